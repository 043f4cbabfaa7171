/*
 * Calls the player's preparing() for every message it receives, whatever the message holds.
 */
package com.ai.addxvideo.addxvideoplay

import android.os.Handler
import android.os.Message

internal class PreparingHandler(private val player: VideoPlayer2) : Handler() {
    override fun handleMessage(msg: Message) {
        player.preparing()
    }
}
