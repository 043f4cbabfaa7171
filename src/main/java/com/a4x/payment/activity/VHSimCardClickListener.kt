/*
 * Handles the SIM card screen's buttons by a type fixed at construction. Type 0 tags and reports
 * the thanks button, then shows a leave-confirmation dialog whose cancel side reports a
 * back-button click through BindFlowClickListener type 0, and whose leave side reuses this class
 * with type 3 to jump to the main screen. Types 1 and 2 start payment and open the privacy policy
 * page; every other type retries through the activity.
 */
package com.a4x.payment.activity

import android.view.View
import android.widget.TextView
import com.a4x.payment.R
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNodeFactory
import com.ai.addxbase.ActivityJumper
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.a4x.paymentcore.track.PaymentTracker

class VHSimCardClickListener(val activity: VHSimCardActivity, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Tags and reports the btn_thanks view looked up in the activity rather than the
                // clicked view v, so the event is recorded against that button whichever view
                // fired this listener.
                Tracker.setTrackNode(
                    activity.findViewById<TextView>(R.id.btn_thanks),
                    TrackNodeFactory.TrackNode("spmD" to "thanks_button")
                )
                PaymentTracker.payClickTrack(
                    activity.findViewById<TextView>(R.id.btn_thanks)
                )
                CommonCornerDialog(activity)
                    .setCancelOutside(false)
                    .setTitleText(R.string.secondary_confirm_popup_title)
                    .setMessage(R.string.cam_no_data_plan_admin_user)
                    .setLeftText(R.string.cancel).setLeftClickListener(
                        BindFlowClickListener(0)
                    ).setRightText(R.string.secondary_confirm_popup_leave_btn)
                    .setRightClickListener(
                        VHSimCardClickListener(
                            activity,
                            3
                        )
                    ).apply {
                        // Safe calls skip the dialog tagging and report when it has no window or
                        // decor view.
                        window?.decorView?.apply {
                            Tracker.setTrackNode(
                                this@apply,
                                TrackNodeFactory.TrackNode(
                                    "spmB" to "4g_free_trial_guide_page",
                                    "spmC" to "leave_confirm_alert"
                                )
                            )
                            PaymentTracker.payTrack(this@apply)
                        }
                    }.show()
            }
            1 -> {
                VHSimCardActivity.onPayClick(activity)
            }
            2 -> {
                WebViewActivity.start(
                    activity,
                    AppUrlManager.getInstance().getPrivacyPolicy(),
                    activity.getString(R.string.privacy_policy)
                )
            }
            3 -> {
                ActivityJumper.jumpToMain(activity)
            }
            else -> {
                VHSimCardActivity.onRetryClick(activity)
            }
        }
    }
}
