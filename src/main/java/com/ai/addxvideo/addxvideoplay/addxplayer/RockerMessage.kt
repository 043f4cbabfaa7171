package com.ai.addxvideo.addxvideoplay.addxplayer

/**
 * Messages about the pan-tilt head; RockerEntry is the camera's answer to "current position"
 * ("x,y"), which is saved with a new preset.
 */
class RockerMessage {
    class RockerEntry {
        var coordinate: String? = null
    }
}
