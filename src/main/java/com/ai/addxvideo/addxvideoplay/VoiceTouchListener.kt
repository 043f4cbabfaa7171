/*
 * Drives a hold-to-speak button: every touch event goes to the live view's own handler first, then
 * the tip text and parent interception are updated by phase.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ai.addxvideo.R

class VoiceTouchListener(val liveView: LiveAddxVideoView) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            liveView.handleTouch(v, event)
            if (event.action == MotionEvent.ACTION_DOWN) {
                liveView.findViewById<AppCompatTextView>(R.id.tv_voice_tip).setText(R.string.release_stop)
                // Stops parent views from taking over the gesture while the button is held. The up
                // and cancel branch releases the lock again.
                v?.parent?.requestDisallowInterceptTouchEvent(true)
            } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                liveView.findViewById<AppCompatTextView>(R.id.tv_voice_tip).setText(R.string.hold_speak)
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            }
            // Always consuming the event keeps later move, up and cancel events coming to this
            // listener.
            return true
        }
    }
