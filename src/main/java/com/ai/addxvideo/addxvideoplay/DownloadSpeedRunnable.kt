package com.ai.addxvideo.addxvideoplay

/**
 * Shows the stream's receive speed (bytes per second) on the view, in whole KB/s; posted to the
 * main thread. kind is kept for the callers' numbering and is 0 for the speed label.
 */
class DownloadSpeedRunnable(
    private val speed: Long,
    private val view: AddxBaseVideoView,
    private val kind: Int
) : Runnable {
    override fun run() {
        view.tvDownloadSpeed?.text = "${speed / 1024}K/s"
    }
}
