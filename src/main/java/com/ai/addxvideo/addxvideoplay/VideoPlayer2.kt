package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.media.MediaPlayer
import java.util.WeakHashMap

/**
 * The media player of one screen (for example the preview of a doorbell tone): getInstance gives
 * the screen's player, made on first use; pause stops what it plays when the screen leaves the
 * foreground. PreparingHandler reports the preparing step.
 */
class VideoPlayer2 private constructor() {
    private val mediaPlayer = MediaPlayer()
    private val handler = PreparingHandler(this)
    private var playWhenPrepared = false

    /** True from the request to play until the clip is ready. */
    var isPreparing = false
        private set

    /** Plays the clip at url from its start. */
    fun play(url: String) {
        handler.sendEmptyMessage(0)
        playWhenPrepared = true
        mediaPlayer.reset()
        mediaPlayer.setDataSource(url)
        mediaPlayer.setOnPreparedListener {
            isPreparing = false
            if (playWhenPrepared) {
                it.start()
            }
        }
        mediaPlayer.prepareAsync()
    }

    fun preparing() {
        isPreparing = true
    }

    fun pause() {
        playWhenPrepared = false
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
    }

    companion object {
        private val players = WeakHashMap<Context, VideoPlayer2>()

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): VideoPlayer2? = players.getOrPut(context) { VideoPlayer2() }
    }
}
