/*
 * Runs one of several fixed actions chosen by the integer given at construction: tagging and
 * reporting a back-button click, reporting a Wi-Fi deletion event with result false, hiding the
 * clicked view, moving an edit field's cursor to its end, or posting guide-page events on the
 * default RxBus. The type never changes per instance, so each behaviour needs its own listener.
 */
package com.a4x.payment.activity

import android.view.View
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNodeFactory
import com.ai.addxbind.devicebind.BindTrack
import com.ai.guard.vicohome.weiget.view.HelperEditText
import com.blankj.rxbus.RxBus
import com.a4x.paymentcore.track.PaymentTracker

class BindFlowClickListener(private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        handleViewClick(v)
    }

    private fun handleViewClick(view: View?) {
        when (type) {
            0 -> {
                Tracker.setTrackNode(view!!, TrackNodeFactory.TrackNode("spmD" to "back_button"))
                PaymentTracker.payClickTrack(view)
            }
            1 -> {}
            2 -> {}

            3 -> BindTrack.TrackEventBuilder(
                "addCamera_setwifi_oldWifi_delete"
            ).with("result", "false").report()


            4 -> {
            }
            5->{
                view?.visibility = View.GONE
            }
            // The clicked view must be a HelperEditText; a null text puts the cursor at position
            // 0.
            6->{
                // Move the cursor to the end of the text
                (view as HelperEditText).setSelection(view.text?.length ?: 0)

            }
            7->{
                RxBus.getDefault().post("guide_page_first_jump")
            }
            8->{
                RxBus.getDefault().post("guide_page_first_complete")
            }

        }
    }
}
