package com.ai.addxbase

/**
 * Whether MagicPix is offered for recorded videos; answered by AppContextHolder.
 */
object VideoRecordsUtil {
    @JvmStatic
    fun getInstance(): AppContextHolder = AppContextHolder.getInstance()
}
