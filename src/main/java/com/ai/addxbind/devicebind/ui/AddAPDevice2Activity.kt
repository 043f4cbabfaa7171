/*
 * Second step of the AP bind: one button either starts a direct AP connection or moves on to
 * AddDevice1Activity. The FROM_WIFI_DEVICE extra, which only startFromWifi sets, picks the route
 * and also gates the report in onStop. With the extra, each tap cancels any pending request held
 * in apSocketManager before asking BindHelper.connectApDirect for a new one, so at most one
 * request is held at a time.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.belvovia.common.utils.StatusBarUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel

class AddAPDevice2Activity : BaseToolBarActivity() {
    companion object {
        /** The "connect to the camera's hotspot" button. */
        @JvmStatic
        fun onNextClick(activity: AddAPDevice2Activity) {
            activity.findViewById<TextView>(R.id.connect_ap_bind).performClick()
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, AddAPDevice2Activity::class.java))
        }

        fun startFromWifi(context: Context) {
            val intent = Intent(context, AddAPDevice2Activity::class.java)
            intent.putExtra("FROM_WIFI_DEVICE", true)
            context.startActivity(intent)
        }
    }

    // Pending AP direct connection, cancelled before a new attempt
    private var apSocketManager: APSocketManager.CancellableRequest? = null

    /**
     * Read once, on first use; an absent extra means false.
     */
    private val fromWifi by lazy {
        intent.getBooleanExtra(
            "FROM_WIFI_DEVICE", false
        )
    }

    // How the page was left; reported in onStop
    private var endWay: String = "back"

    override fun getLayoutResId(): Int = R.layout.activity_add_ap_device_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatInfoHelper.setChatInfoIfNeed(
            myToolBar, "ap_first_page"
        )

        StatusBarUtils.setStatusBarColor(this, 0xFFF6F7F9.toInt())

        findViewById<TextView>(R.id.connect_ap_bind).setOnClickListener {
            if (fromWifi) {
                endWay = "apConnect"
                // Cancelling first means a repeated tap never leaves the earlier request
                // uncancelled when its reference is replaced.
                apSocketManager?.cancel()
                apSocketManager = BindHelper.connectApDirect(this)
            } else {
                // Without the flag, the bind type is set here before AddDevice1Activity starts.
                ADDXBind.bindType = ADDXBind.BindType.LOCAL_AP
                AddDevice1Activity.start(this)
            }
        }


        // The bind code is queried on every create, whichever route the button later takes.
        ViewModelUtils.get(DeviceBindViewModel::class.java, this).queryBindCode(this)
    }

    override fun getToolBarTitle(): String = ""

    override fun onStop() {
        super.onStop()
        // endWay stays "back" unless the connect button was tapped with the flag set. A missing or
        // empty PAGE_ACTION_FROM gives launch_way "other" but an empty launch_button.
        if (fromWifi) {
            val launchWay = intent.getStringExtra("PAGE_ACTION_FROM") ?: ""
            BindTrack.TrackEventBuilder("addCamera_bindmode_compare_show").with(
                "launch_way", launchWay.takeIf { it.isNotEmpty() } ?: "other"
            ).with("launch_button", intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
                .with("end_way", endWay).report()
        }
    }
}
