package com.a4x.player

import com.a4x.player.internal.LiveSdkLogger

/**
 * Main-thread or background work of an A4xSurfaceRender. With a frame size it records the new
 * rotated size of the stream; without one it releases the render's EGL surface (A4xSurfaceRender
 * runs that off the main thread when it is released).
 */
class CancelScheduler private constructor(
    private val render: A4xSurfaceRender,
    private val width: Int,
    private val height: Int,
    private val release: Boolean
) : Runnable {

    constructor(render: A4xSurfaceRender) : this(render, 0, 0, true)

    constructor(render: A4xSurfaceRender, width: Int, height: Int) : this(render, width, height, false)

    override fun run() {
        if (release) {
            A4xSurfaceRender.releaseSurface(render)
        } else {
            LiveSdkLogger.d("A4xSurfaceRender", "frame size ${width}x$height, render:$render")
        }
    }
}
