package com.ai.addxavlinkage.utils

import android.content.Context
import com.ai.addx.model.DeviceBean
import com.ai.addxavlinkage.ui.PlatformActivity
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.example.addxavlinkage.R

/**
 * The cameras that work with the linked voice assistant. A camera whose video is not H.264 gets
 * an upgrade button (a child click the activity handles); tapping the row opens the camera's info.
 */
class RvSupportAlexaDevicesAdapter(layoutResId: Int) : BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutResId) {

    /** The page showing the list, which opens a tapped camera. */
    var context: Context? = null

    override fun convert(helper: BaseViewHolder, item: DeviceBean) {
        helper.setText(R.id.tv_device_name, item.deviceName ?: item.serialNumber ?: "")
        // the assistants stream H.264 only
        helper.setGone(R.id.tv_alexa_upgrade, item.defaultCodec != null && !item.defaultCodec.equals("h264", true))
        helper.addOnClickListener(R.id.tv_alexa_upgrade)
        helper.itemView.setOnClickListener { onDeviceSelected1(this, item) }
    }

    companion object {
        @JvmStatic
        fun onDeviceSelected1(adapter: RvSupportAlexaDevicesAdapter, device: DeviceBean) {
            val sn = device.serialNumber ?: return
            (adapter.context as? PlatformActivity)?.getDevices(sn)
        }
    }
}
