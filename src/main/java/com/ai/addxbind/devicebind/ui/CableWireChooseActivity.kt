/*
 * Lets the user pick one of three camera connection types, then starts the matching bind flow and
 * reports the choice. The three row handlers set the shared fields selectedType and connectionWay,
 * tick one checkbox and enable Next. onNextClick then routes by selectedType, and onStop reports
 * connectionWay as end_way. The companion's start fills BIND_TYPE_IS_AP_CONNECT and
 * PAGE_ACTION_FROM, and onStop reads PAGE_ACTION_FROM back for its report.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.utils.StatusBarUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.base.resmodule.view.MyToolBar
import com.google.android.material.checkbox.MaterialCheckBox

class CableWireChooseActivity: BaseToolBarActivity() {

    private lateinit var deviceBindViewModel: DeviceBindViewModel

    private val pageName = "bind_connection_type_page"
    /**
     * Stays "other" until a row is tapped; each row handler replaces it with wireless_qr, wired_qr
     * or 4G_QR for the onStop report.
     */
    private var connectionWay = "other"

    private var selectedType = 0 //0 未选中，1.wifi拍  2.有线拍  3.4G拍

    override fun getToolBarTitle(): String {
        return ""
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_choose_cable_wire
    }

    override fun init() {
        StatusBarUtils.setStatusBarColor(this, 0xFFF6F7F9.toInt())

        val toolBar: MyToolBar = myToolBar!!

        ChatInfoHelper.setChatInfoIfNeed(toolBar, "cable_wire_choose", ChatInfoCallback(this, 2))

        BindCheckManager.get().initBindCheckIfNeed(CableWireChooseActivity::class.java.name)

        // onNextClick passes this view model to startCableBindFlow, so init must run before Next
        // can be pressed.
        deviceBindViewModel = ViewModelUtils.get(DeviceBindViewModel::class.java, this)

        findViewById<RelativeLayout>(R.id.wifi_title_root).setOnClickListener {
            onWirelessSelected()
        }
        findViewById<RelativeLayout>(R.id.cable_title_root).setOnClickListener {
            onWiredSelected()
        }
        findViewById<RelativeLayout>(R.id.sim4g_title_root).setOnClickListener {
            on4GSelected()
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            onNextClick()
        }

    }

    /**
     * Each row handler ticks its own checkbox and clears the other two, so only one box is ticked
     * at a time, and it enables Next.
     */
    private fun onWirelessSelected() {
        connectionWay = "wireless_qr"
        selectedType = 1

        findViewById<MaterialCheckBox>(R.id.checkbox_wifi).isChecked = true
        findViewById<MaterialCheckBox>(R.id.checkbox_wire).isChecked = false
        findViewById<MaterialCheckBox>(R.id.checkbox_sim4g).isChecked = false
        findViewById<TextView>(R.id.tv_next).isEnabled = true
    }

    private fun onWiredSelected() {
        connectionWay = "wired_qr"
        selectedType = 2

        findViewById<MaterialCheckBox>(R.id.checkbox_wifi).isChecked = false
        findViewById<MaterialCheckBox>(R.id.checkbox_wire).isChecked = true
        findViewById<MaterialCheckBox>(R.id.checkbox_sim4g).isChecked = false
        findViewById<TextView>(R.id.tv_next).isEnabled = true
    }

    private fun on4GSelected() {
        connectionWay = "4G_QR"

        selectedType = 3

        findViewById<MaterialCheckBox>(R.id.checkbox_wifi).isChecked = false
        findViewById<MaterialCheckBox>(R.id.checkbox_wire).isChecked = false
        findViewById<MaterialCheckBox>(R.id.checkbox_sim4g).isChecked = true
        findViewById<TextView>(R.id.tv_next).isEnabled = true
    }

    private fun onNextClick() {
        // The row handlers only set 1 to 3. With 0, Next is disabled again and nothing starts; any
        // other value reaches the else branch, which resets selectedType to 0.
        if(selectedType > 0){
            when (selectedType) {
                1 -> {
                    BindHelper.startWifiApBindFlow(this, false)

                    // The click_type names differ from connectionWay; for example, the Wi-Fi row
                    // reports wifi_QR here but wireless_qr as end_way.
                    reportConnectionClick("wifi_QR")
                }
                2 -> {
                    BindHelper.startCableBindFlow(this, deviceBindViewModel, false)

                    reportConnectionClick("ethernet_QR")
                }
                3 ->{
                    Sim4GInfoCheckActivity.start(this)

                    reportConnectionClick("4G_QR")
                }
                else -> {
                    selectedType = 0
                    return
                }
            }
        }else{
            findViewById<TextView>(R.id.tv_next).isEnabled = false
        }

    }

    private fun reportConnectionClick(click_type: String) {
        // Each click is sent twice: once through reportClick and once as an spm CLK event under
        // this page's spmB.
        BindTrack.reportClick(this, "page_connection_type_click", click_type)

        BindTrack.bindTrack(
            SpmEventType.CLK,
            arrayOf(
                "spmB" to pageName,
                "spmC" to "bind_connection_type_click",
                "click_type" to click_type
            )
        )
    }

    private fun onFeedbackClick() {
        reportConnectionClick("feedback_btn")
    }

    override fun isPaymentFreeActivity(): Boolean {
        // Every call reports a back_btn click before returning false.
        reportConnectionClick("back_btn")
        return false
    }

    override fun onResume() {
        super.onResume()
        BindTrack.bindTrack(
            SpmEventType.PV,
            arrayOf("spmB" to pageName)
        )
    }

    override fun onStart() {
        super.onStart()
        //上报曝光埋点
        BindTrack.reportPage(this, "page_connection_type_view")
    }

    override fun onStop() {
        super.onStop()
        // Sent on every stop. launch_way turns a missing or empty PAGE_ACTION_FROM into other,
        // while launch_button keeps it as an empty string; for example, an empty extra gives
        // launch_way other and launch_button empty.
        BindTrack.TrackEventBuilder("addCamera_find_device_show")
            .with("end_way", connectionWay)
            .with("launch_way", intent.getStringExtra("PAGE_ACTION_FROM")?.takeIf { it.isNotEmpty() } ?: "other")
            .with("launch_button", intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
            .report()
    }

    companion object {
        /**
         * Static entry point that forwards to the private onFeedbackClick, which reports a
         * feedback_btn click.
         */
        @JvmStatic fun onFeedbackClick(a: CableWireChooseActivity) = a.onFeedbackClick()

        fun start(context: BaseActivity, intent: Intent, isApConnect: Boolean, pageFrom: String? = null) {
            // The caller's intent is changed in place, so any extras it already holds carry over
            // to this page.
            intent.setClass(context, CableWireChooseActivity::class.java)
            intent.putExtra("BIND_TYPE_IS_AP_CONNECT", isApConnect)

            // A non-empty pageFrom wins. Otherwise the caller's type decides: BindCameraActivity
            // gives addCamera_find_device_show, ConnResultActivity gives
            // addCamera_connecting_show, and any other caller gives other.
            val pageActionFrom = pageFrom?.takeIf { it.isNotEmpty() }
                ?: run {
                when (context) {
                    is BindCameraActivity -> {
                        "addCamera_find_device_show"
                    }
                    is ConnResultActivity -> {
                        "addCamera_connecting_show"
                    }
                    else -> {
                        "other"
                    }
                }
            }
            intent.putExtra("PAGE_ACTION_FROM", pageActionFrom)

            context.startActivity(intent)
        }
    }
}
