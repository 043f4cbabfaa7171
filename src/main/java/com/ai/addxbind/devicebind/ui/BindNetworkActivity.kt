package com.ai.addxbind.devicebind.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxnet.HttpSubscriber
import com.belvovia.common.utils.ViewModelUtils

/**
 * After a bind, shows how well the camera hears the Wi-Fi it has joined (the signal level that the
 * server reports for it) before the bind flow goes on.
 */
class BindNetworkActivity : BaseToolBarActivity() {

    companion object {
        /** The signal level is known ("strong", "good", "weak" or "" when unknown). */
        @JvmStatic
        fun onNetworkResult(activity: BindNetworkActivity, level: String) = activity.showLevel(level)

        /** Next: the bind goes on as after any Wi-Fi check. */
        @JvmStatic
        fun onConnectClick(activity: BindNetworkActivity) =
            ChatInfoHelper.onBindSuccessAfterWifiJudge(activity, activity.deviceBean)

        /** Signal levels 3 and up are strong, 2 good, anything lower weak. */
        @JvmStatic
        fun levelName(signalLevel: Int?): String = when {
            signalLevel == null -> ""
            signalLevel >= 3 -> "strong"
            signalLevel == 2 -> "good"
            else -> "weak"
        }
    }

    private var deviceBean: DeviceBean? = null

    override fun getToolBarTitle(): String = ""

    override fun getLayoutId(): Int = R.layout.activity_network_detail

    override fun initData() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener(MultiTargetClickListener(this, 5))
        deviceBean = intent.getSerializableExtra("DEVICE_BEAN") as? DeviceBean
        showLevel(levelName(deviceBean?.signalLevel))
        val sn = intent.getStringExtra("DEVICE_SERIAL_NO") ?: deviceBean?.serialNumber ?: return
        // The level is asked again, since the camera has only just reported it.
        ViewModelUtils.get(DeviceBindViewModel::class.java, this)
            .getSingleDevice(sn, object : HttpSubscriber<GetSingleDeviceResponse?>() {
                override fun doOnNext(response: GetSingleDeviceResponse?) {
                    val bean = response?.data ?: return
                    if (response.result < 0) return
                    deviceBean = bean
                    onNetworkResult(this@BindNetworkActivity, levelName(bean.signalLevel))
                }
            })
    }

    private fun showLevel(level: String) {
        val text = when (level) {
            "strong" -> getString(R.string.strong)
            "good" -> getString(R.string.good)
            "weak" -> getString(R.string.weak)
            else -> getString(R.string.no_wifi_signal)
        }
        findViewById<TextView>(R.id.wifi_level_text).text = getString(R.string.wifi_state, text)
        // A weak signal gets the note that the camera may stream poorly.
        findViewById<View>(R.id.wifi_desc_text).visibility = if (level == "weak") View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.wifi_level_icon).isSelected = level == "strong" || level == "good"
    }
}
