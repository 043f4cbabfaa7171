/*
 * Routes clicks on the third-party SIM card screen by the index fixed at construction: 0 and 1
 * delegate to the screen's back and skip handlers, 2 starts the official SIM install screen for a
 * result, and any other index jumps to the main screen. Both continue branches tag their button
 * with an spmD track node and then report the click.
 */
package com.a4x.payment.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import com.a4x.payment.R
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.paymentcore.track.PaymentTracker
import com.ai.addxbase.ActivityJumper

class ThirdPartSimCardClickListener(private val activity: ThirdPartSimCardActivity, val clickIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickIndex) {
            0 -> ThirdPartSimCardActivity.onBackClick(activity)
            1 -> ThirdPartSimCardActivity.onSkipClick(activity)
            2 ->{
                val button = activity.findViewById<Button>(R.id.vh_continue)
                // Set first, so the node is already on the button when payClickTrack runs.
                Tracker.setTrackNode(
                    button,
                    TrackNodeFactory.TrackNode("spmD" to "install_official_card_btn")
                )
                PaymentTracker.payClickTrack(activity.findViewById<Button>(R.id.vh_continue))
                activity.startActivityForResult(Intent(activity, InstallVhSimActivity::class.java), 1000)
            }
            else -> {
                val button = activity.findViewById<Button>(R.id.third_part_continue)
                Tracker.setTrackNode(
                    button,
                    TrackNodeFactory.TrackNode("spmD" to "continue_own_card_btn")
                )
                PaymentTracker.payClickTrack(activity.findViewById<Button>(R.id.third_part_continue))
                ActivityJumper.jumpToMain(activity)
            }
        }
    }
}
