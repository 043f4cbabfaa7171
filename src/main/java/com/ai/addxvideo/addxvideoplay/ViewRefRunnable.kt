/*
 * Runs one step of a thumbnail transition on the view: index 0 starts it and any other index ends
 * it, both passing the same ref.
 */
package com.ai.addxvideo.addxvideoplay

import kotlin.jvm.internal.Ref

class ViewRefRunnable(private val view: AddxBaseVideoView, private val ref: Ref.ObjectRef<*>, private val index: Int) : Runnable {
    override fun run() = when (index) {
        0 -> AddxBaseVideoView.startThumbTransition(view, ref)
        else -> AddxBaseVideoView.onThumbTransitionEnd(view, ref)
    }
}
