package com.ai.addxbase

/**
 * The live-view resolution chosen per camera; kept by VideoSharePreManager.
 */
object LiveRatioManager {
    @JvmStatic
    fun getInstance(): VideoSharePreManager = VideoSharePreManager.getInstance()
}
