package com.ai.addxvideo.addxvideoplay.addxplayer

/** Outcome of a command of BaseAddxVideoPlayer: its result, or an error code and message. */
interface PlayerCallback {
    fun completed(callbackObj: Any?)

    fun error(code: Int?, errorMsg: String?, e: Throwable?)
}
