/*
 * Builds one list-row view for a PaySupportDevice, showing its logo, online or offline status,
 * device name and userSn. The logo loads through Glide. Status styling uses one of two modes: a
 * theme colour tint when day/night mode is supported, or alpha dimming otherwise.
 */
package com.a4x.payment.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.a4x.payment.R
import com.ai.addx.model.PaySupportDevice
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.bumptech.glide.Glide

@SuppressLint("InflateParams")
fun buildDeviceItem(activity: Context, item: PaySupportDevice): View {
    // Inflated with no parent and attachToRoot false, so the caller must add the returned view to
    // a container itself.
    val view = LayoutInflater.from(activity).inflate(R.layout.item_device_support_manager, null, false)

    // On KIWIBIT builds the logo loads with no placeholder, so the ImageView stays empty until
    // Glide finishes. Other builds show the camera placeholder meanwhile.
    if (AppFuntionHelper.isKIWIBIT()) {
        Glide.with(view.context).load(item.icon).into(view.findViewById<ImageView>(R.id.iv_logo)!!)
    } else {
        Glide.with(view.context)
            .load(item.icon)
            .placeholder(R.mipmap.ic_camera_place_holder_big)
            .into(view.findViewById<ImageView>(R.id.iv_logo)!!)
    }

    view.findViewById<TextView>(R.id.tv_device_statue)!!.setText(if (item.onLine()) R.string.online else R.string.offline)

    // Themed builds tint the status by color; otherwise offline devices are dimmed
    if (AppFuntionHelper.supportDayNightMode()) {
        // Online picks primary and offline picks tertiary, and the same colour is applied to both
        // the icon tint and the label text.
        val color = GlobalSwap.colorInt(if (item.onLine()) R.color.primary else R.color.tertiary)
        val colorStateList: ColorStateList = ColorStateList.valueOf(color)
        view.findViewById<ImageView>(R.id.iv_image_statue)!!.imageTintList = colorStateList
        view.findViewById<TextView>(R.id.tv_device_statue)!!.setTextColor(color)
    } else {
        // For example, an offline device gets alpha 0.3 on both the icon and the label, while an
        // online one stays at 1.
        view.findViewById<ImageView>(R.id.iv_image_statue)!!.alpha = if (item.onLine()) 1f else 0.3f
        view.findViewById<TextView>(R.id.tv_device_statue)!!.alpha = if (item.onLine()) 1f else 0.3f
    }

    view.findViewById<TextView>(R.id.tv_device_name)!!.setText(item.deviceName)
    // The location line shows userSn exactly as it is.
    view.findViewById<TextView>(R.id.tv_location_name)!!.setText(item.userSn)

    return view
}
