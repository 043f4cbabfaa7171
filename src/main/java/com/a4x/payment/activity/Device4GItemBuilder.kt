/*
 * Inflates one list row for a device that supports 4G and fills it from a PaySupportDevice: Glide
 * loads the device icon, and the row shows the online state, device name, user serial and ICCID.
 * The row is inflated without a parent, so the caller must add it to its own container.
 */
package com.a4x.payment.activity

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

@SuppressLint("InflateParams")
fun build4GDeviceItem(activity: Context, item: PaySupportDevice): View {
    val itemView = LayoutInflater.from(activity).inflate(R.layout.item_device_support_4g_manager, null, false)

    // KIWIBIT builds load the icon with no placeholder. Every other build shows the large camera
    // placeholder until Glide finishes.
    if (AppFuntionHelper.isKIWIBIT()) {
        Glide.with(itemView.context)
            .load(item.icon)
            .into(itemView.findViewById<ImageView>(R.id.iv_logo)!!)
    } else {
        Glide.with(itemView.context)
            .load(item.icon)
            .placeholder(R.mipmap.ic_camera_place_holder_big)
            .into(itemView.findViewById<ImageView>(R.id.iv_logo)!!)
    }
    itemView.findViewById<TextView>(R.id.tv_device_statue)!!
        .setText(if (item.onLine()) R.string.online else R.string.offline)
    // Offline devices still show their status text, but it is faded to 30% opacity. Online devices
    // show it at full opacity.
    itemView.findViewById<TextView>(R.id.tv_device_statue)!!
        .setAlpha(if (item.onLine()) 1f else 0.3f)
    itemView.findViewById<TextView>(R.id.tv_device_name)!!.text = item.deviceName
    itemView.findViewById<TextView>(R.id.tv_user_sn)!!.text = item.getUserSn()
    itemView.findViewById<TextView>(R.id.tv_iccid)!!.text = item.iccid
    return itemView
}
