/*
 * Runnable whose actionId fixes both the type target must have and the UI step: refresh the zone
 * list, show a wake-up dialog, or restyle a progress bar.
 */
package com.ai.addxsettings.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.ai.addxsettings.R

class SettingsActionRunnable(
    private val target: Any,
    private val actionId: Int
) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> {
                (target as ZoneActivity).adapter.notifyDataSetChanged()
            }
            1 -> {
                val activity = target as DeviceBaseInfoActivity
                activity.deviceSettingHelper.showWakeUpDialog("RETRY_START_SD")
            }
            else -> {
                // Any actionId other than 0 or 1 needs target to be a ProgressBar with
                // LinearLayout.LayoutParams, or these casts throw.
                val pb = target as ProgressBar
                pb.minHeight = pb.resources.getDimensionPixelSize(R.dimen.dp_4)
                val lp = pb.layoutParams as LinearLayout.LayoutParams
                lp.bottomMargin = pb.resources.getDimensionPixelSize(R.dimen.dp_12)
                // Reassigning the params applies the new bottom margin.
                pb.layoutParams = lp
                pb.progressDrawable = pb.resources.getDrawable(R.drawable.sd_card_progress_kb)
            }
        }
    }
}
