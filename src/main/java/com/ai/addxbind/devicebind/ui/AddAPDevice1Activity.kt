/*
 * Lets the user choose between the Wi-Fi bind and the local AP bind. The FROM_WIFI_DEVICE extra,
 * which only startFromWifi sets, decides where each button goes. With the extra, the Wi-Fi button
 * enters the bind flow and the AP button opens AddAPDevice2Activity with the same flag. Without
 * it, the Wi-Fi button hands over to the device-manager Wi-Fi tab. onCreate registers a bind check
 * under the class name and onDestroy clears it, so the two must stay paired; with the flag set,
 * onStop reports which button ended the page.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.belvovia.common.utils.StatusBarUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.blankj.rxbus.RxBus

class AddAPDevice1Activity : BaseToolBarActivity() {
    companion object {
        /** The companion itself, for callers that name it. */
        val LAUNCHER
            get() = this

        /**
         * Launches without the extra, so fromWifi reads false and onStop reports nothing.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AddAPDevice1Activity::class.java))
        }

        fun startFromWifi(context: Context) {
            val intent = Intent(context, AddAPDevice1Activity::class.java)
            intent.putExtra("FROM_WIFI_DEVICE", true)
            context.startActivity(intent)
        }
    }

    /**
     * Read once, on first use; a missing extra gives false.
     */
    private val fromWifi by lazy {
        intent.getBooleanExtra(
            "FROM_WIFI_DEVICE", false
        )
    }

    // How the page was left; reported in onStop
    private var endWay: String = "other"

    override fun getLayoutResId(): Int = R.layout.activity_add_ap_device_1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatInfoHelper.setChatInfoIfNeed(
            myToolBar, "ap_first_page"
        )

        StatusBarUtils.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        // Keyed by the class name so that clearIfNeed in onDestroy removes the same entry.
        BindCheckManager.get().initBindCheckIfNeed(this::class.java.name)

        findViewById<TextView>(R.id.connect_wifi_bind).setOnClickListener {
            if (fromWifi) {
                // endWay changes only on flagged taps; the non-Wi-Fi branches leave it at "other".
                endWay = "wireless"
                // If no bind item is held, the tap does nothing beyond setting endWay.
                BleWifiManager.INSTANCE.mBindItem?.let {
                    BindHelper.jumpToBindFlow(this, it, ViewModelUtils.get(DeviceBindViewModel::class.java, this), false)
                }
            } else {
                // Without the flag, the bind state is cleared and an RxBus event asks the device
                // manager to switch to its Wi-Fi tab.
                BlankFinishActivity.clearBind(this)
                RxBus.getDefault().post(Any(), "CHANGE_DEVICEMANAGER_SELECTION_TAB_TO_WIFI")
            }
        }

        findViewById<TextView>(R.id.connect_ap_bind).setOnClickListener {
            // The bind type is set before either start, so the next page always runs under
            // LOCAL_AP.
            ADDXBind.bindType = ADDXBind.BindType.LOCAL_AP
            if (fromWifi) {
                endWay = "apDirect"
                AddAPDevice2Activity.startFromWifi(this)
            } else {
                AddAPDevice2Activity.start(this)
            }

        }

        ViewModelUtils.get(DeviceBindViewModel::class.java, this).queryBindCode(this)
    }


    override fun onDestroy() {
        BindCheckManager.get().clearIfNeed(this::class.java.name)
        super.onDestroy()
    }

    override fun getToolBarTitle(): String = ""

    override fun onStop() {
        super.onStop()
        // This runs on every stop, including when AddAPDevice2Activity covers the page, so endWay
        // holds the last choice tapped. For example, a PAGE_ACTION_FROM of null or "" gives
        // launch_way "other", while launch_button is sent as "".
        if (fromWifi) {
            val launchWay = intent.getStringExtra("PAGE_ACTION_FROM") ?: ""
            BindTrack.TrackEventBuilder("addCamera_find_device_show").with(
                "launch_way", launchWay.takeIf { it.isNotEmpty() } ?: "other"
            ).with("launch_button", intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
                .with("end_way", endWay).report()
        }
    }

}
