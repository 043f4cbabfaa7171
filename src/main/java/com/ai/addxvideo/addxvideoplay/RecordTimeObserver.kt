/*
 * Formats each elapsed-seconds value pushed to it into the view's record time label.
 */
package com.ai.addxvideo.addxvideoplay

import com.ai.addxnet.HttpSubscriber

// Shows the elapsed recording seconds as mm:ss
class RecordTimeObserver internal constructor(private val view: AddxBaseVideoView) : HttpSubscriber<Long>() {
    override fun doOnNext(aLong: Long?) {
        if (aLong != null) {
            // For 125 s this gives 02:05; past 99 minutes the minutes field grows wider than two
            // digits.
            val minutes = aLong / 60
            val seconds = aLong % 60
            view.recordTimeText?.text = String.format("%02d:%02d", minutes, seconds)
        }
    }
}
