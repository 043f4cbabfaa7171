package com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer

import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer

/**
 * Base of the players that decode a camera's stream with ijkplayer instead of WebRTC. Such a
 * player gets its data source and an AddxGLSurfaceView from the video view before it starts
 * (see AddxBaseVideoView.startInternal); LiveManagerInstance hands out WebRTC players only.
 */
abstract class IjkPlayer : AddxPlayer {
    companion object {
        /** Player state before anything was started. */
        const val IDLE = 0
    }
}
