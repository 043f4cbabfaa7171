/*
 * Shows a free-trial expiry reminder for a device, tagged for tracking as the home-page device
 * block's reminder node.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxvideo.R

class FreeLicenseLimitView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

  init {
    LayoutInflater.from(context).inflate(R.layout.free_license_limit_layout, this)
    Tracker.setTrackNode(this, TrackNodeFactory.TrackNode(
      "spmB" to "home_page",
      "spmC" to "device_block",
      "spmD" to "free_trial_expire_reminder",
    ))
  }


  fun updateUI(bean: DeviceBean?) {
    // A null bean leaves the current text unchanged.
    bean?.let {
      val remainDays = bean.freeLicenseRemainDays()
      // Zero days uses the fixed "expires today" text; otherwise, for 3 days, "3" is filled into
      // the configured reminder string.
      val tips = if (remainDays == 0) {
        context.getString(R.string.awareness_trial_expire_today_reminder)
      } else {
        GlobalSwap.resConfig(R.string.awareness_trial_expire_reminder).configWith("$remainDays")
      }
      findViewById<TextView>(R.id.tv_free_license_tips).text = tips!!
    }
  }
}
