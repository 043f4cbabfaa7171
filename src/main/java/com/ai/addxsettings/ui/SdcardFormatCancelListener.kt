/*
 * On click, traces the "sdcardFormatClickCancel" event through the PlaybackTrack tracker. Every
 * action value, 0 or otherwise, records this same event under the same condition.
 */
package com.ai.addxsettings.ui

import android.view.View
import com.ai.addxbase.bluetooth.APDeviceManager
import tracking.TrackManager
import trackers.PlaybackTrack

class SdcardFormatCancelListener(val action: Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            0 -> {
                // Tracing is skipped while APDeviceManager reports an AP connection.
                if (!APDeviceManager.INSTANCE.apConn) {
                    // The !! throws NullPointerException if TrackManager returns no PlaybackTrack
                    // instance.
                    val track =
                        TrackManager.getInstance().getTrackInstance(
                            PlaybackTrack::class.java
                        )!!
                    //记录在重点按钮点击
                    track.trace(
                        "sdcardFormatClickCancel"
                    )
                }
            }
            else -> {
                if (!APDeviceManager.INSTANCE.apConn) {
                    val track =
                        TrackManager.getInstance().getTrackInstance(
                            PlaybackTrack::class.java
                        )!!
                    //记录在重点按钮点击
                    track.trace(
                        "sdcardFormatClickCancel"
                    )
                }
            }

        }
    }
}
