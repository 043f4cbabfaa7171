package com.ai.addxvideo.addxvideoplay

import android.view.View

class StartBtnAction(
    private val view: AddxBaseVideoView
) : () -> Unit {
    // Hides the start button and the record/shot bar once they have been shown long enough during playback
    override fun invoke() {
        // Nothing is hidden while paused, or before START_SHOW_SPAN ms have passed since
        // mShowStartTimeSpan.
        if (view.isPlaying() && (System.currentTimeMillis() - view.mShowStartTimeSpan >= view.START_SHOW_SPAN)) {
            view.startBtn?.visibility = View.INVISIBLE
            view.mRecordAndShotLL?.visibility = View.INVISIBLE
        }
    }
}
