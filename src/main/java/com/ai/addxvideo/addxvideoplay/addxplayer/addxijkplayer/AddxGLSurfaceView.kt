package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer

import android.content.Context
import android.opengl.GLSurfaceView

/**
 * The surface an IjkPlayer draws its decoded video on; the video view makes one per start.
 */
class AddxGLSurfaceView(context: Context) : GLSurfaceView(context)
