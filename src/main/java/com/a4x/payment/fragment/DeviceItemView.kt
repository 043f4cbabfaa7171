/*
 * Builds one row view from a PaySupportDevice. It loads the icon with Glide and shows online or
 * offline status text. Offline status views are dimmed, and the device name and userSn are filled
 * in.
 */
package com.a4x.payment.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.a4x.payment.R
import com.ai.addx.model.PaySupportDevice
import com.ai.addxbase.util.AppFuntionHelper
import com.bumptech.glide.Glide

/**
 * The null parent means layout params from the XML root are ignored, and the caller is expected to
 * add the returned view itself.
 */
@SuppressLint("InflateParams")
fun buildDeviceItem(activity: Context, item: PaySupportDevice): View {
    return LayoutInflater.from(activity)
        .inflate(R.layout.item_device_support_manager, null, false)
        .apply {
            // The KIWIBIT build loads the icon with no placeholder, while other builds show the
            // big camera placeholder until Glide finishes.
            if (AppFuntionHelper.isKIWIBIT()) {
                Glide.with(context)
                    .load(item.icon)
                    .into(findViewById<ImageView>(R.id.iv_logo)!!)
            } else {
                Glide.with(context)
                    .load(item.icon)
                    .placeholder(R.mipmap.ic_camera_place_holder_big)
                    .into(findViewById<ImageView>(R.id.iv_logo)!!)
            }
            // Each !! throws NullPointerException if the inflated layout lacks that id.
            findViewById<TextView>(R.id.tv_device_statue)!!.setText(
                if (item.onLine()) R.string.online else R.string.offline
            )
            // The status icon and status text share one rule: online gives alpha 1, offline gives
            // 0.3.
            findViewById<ImageView>(R.id.iv_image_statue)!!.alpha =
                if (item.onLine()) 1F else 0.3F
            findViewById<TextView>(R.id.tv_device_statue)!!.alpha = if (item.onLine()) 1F else 0.3F
            findViewById<TextView>(R.id.tv_device_name)!!.text = item.deviceName
            findViewById<TextView>(R.id.tv_location_name)!!.setText(item.userSn)
        }

}
