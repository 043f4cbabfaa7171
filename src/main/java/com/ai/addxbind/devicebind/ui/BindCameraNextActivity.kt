/*
 * Shows a reset-device instruction page in the device binding flow, with tappable highlighted key
 * points in the power and reset instructions. In the cable-AP bind type, tapping next shows a
 * loading dialog, arms a five-second timeout and restarts a DeviceSearcher search with this
 * activity as listener. A search callback whose device has the same deviceUserSn as
 * BleWifiManager's bind item hands off to BindHelper.jumpToBindFlow. If the timeout fires first,
 * OtherErrorActivity opens with connect_failed_desc set to -2. The dialog, listener and timeout
 * are cleared on stop and destroy, so a search only runs while the page is visible.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import androidx.annotation.StringRes
import com.a4x.payment.activity.BindFlowClickListener
import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.utils.SpanUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import kotlinx.android.synthetic.main.activity_add_device_3.*

/**
 * 1.点击"下一步"后开始扫描待绑定设备,开始扫描，转圈动画
 * 2.在一定时间内扫描到设备后需要跳转到绑定流程
 */
class BindCameraNextActivity : BaseToolBarActivity(), DeviceSearcher.SearchListener {

    private lateinit var deviceBindViewModel: DeviceBindViewModel
    private val pageName = "bind_reset_device_page"
    // Set in onRestart and read in onStart, so returning to this page reports "back_click" instead
    // of the launch source; once set it stays true for this activity instance.
    private var restarted = false // 是否恢复
    // Reads the extra written by start(); a null or empty value becomes "unknown".
    private val mPageFrom by lazy {
        val from = intent.getStringExtra("PAGE_ACTION_FROM")
        if (from.isNullOrEmpty()) "unknown" else from
    }


    override fun getToolBarTitle(): String = ""

    override fun getLayoutId2(): Int = R.layout.activity_add_device_3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ChatInfoHelper.setChatInfoIfNeed(myToolBar, "scan_sound_way") {
            ADDXBind.getActivityManager().pushActivity(this, intent)
        }
        deviceBindViewModel = ViewModelUtils.get(DeviceBindViewModel::class.java, this)
        power_desc.apply {
            movementMethod = LinkMovementMethod.getInstance()
            // A zero highlight color drops the tinted background that LinkMovementMethod would
            // draw on the tapped span.
            highlightColor = 0
            text = buildHighlightedText(R.string.double_click_power_button, R.string.change_net_device_power_des_key_point)
        }

        plug_desc.apply {
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = 0
            text = buildHighlightedText(R.string.long_press_reset_button, R.string.add_device_power_des_key_point)
        }
        heard_voice.setOnCheckedChangeListener(BindPageCheckListener(this, 3))
        heard_scan_qr.setOnClickListener(BindCameraNextClickListener(this, 2))
        tv_next.setOnClickListener(BindCameraNextClickListener(this, 1))
        have_problem.setOnClickListener { BindCameraNextRunnable(this, 1).run() }
    }

    // Posted on tv_next by onNextClick and cancelled by handleDeviceFound or clearResource. It
    // unregisters the listener so a late discovery cannot also start the bind flow. The extra is
    // written into this activity's own intent, which is then passed on to the error page.
    val timeoutRunnable = Runnable {
        dismissLoadingDialog()
        DeviceSearcher.get().removeListener(this)
        intent.putExtra("connect_failed_desc", -2)
        OtherErrorActivity.start(this, intent)
    }

    // Loads the full text and its key-point substring, then lets SpanUtils color the substring
    // with the theme color and make it clickable through BindFlowClickListener(1).
    private fun buildHighlightedText(@StringRes textId: Int, @StringRes highlightId: Int): SpannableString {
        val text = getString(textId)
        val subString = getString(highlightId)
        val spannableString = SpannableString(text)
        return SpanUtils.adapterSpanString(spannableString, text, subString, resources.getColor(R.color.theme_color), true, BindFlowClickListener(1))
    }

    override fun onDestroy() {
        super.onDestroy()
        clearResource()
    }

    override fun onRestart() {
        super.onRestart()
        restarted = true
    }


    override fun onStart() {
        super.onStart()
        if (restarted) {
            BindTrack.reportPage(this, "page_reset_device_view", "back_click")
        } else {
            BindTrack.reportPage(this, "page_reset_device_view", mPageFrom)
        }
    }


    override fun onResume() {
        super.onResume()
        BindTrack.bindTrack(SpmEventType.PV, "spmB" to pageName)
    }

    override fun onStop() {
        super.onStop()
        // Clearing here means leaving the page, for example into the bind flow, cancels the
        // pending timeout so the error page cannot open afterwards.
        clearResource()
    }

    private fun clearResource() {
        dismissLoadingDialog()
        DeviceSearcher.get().removeListener(this)
        tv_next.removeCallbacks(timeoutRunnable)
    }

    // Both search callbacks go through handleDeviceFound; a null bindItem from onLoadedInfo is
    // ignored there.
    override fun onLoadedInfo(list: List<BindDeviceModel>, bindItem: BindDeviceModel?) {
        handleDeviceFound(bindItem)
    }

    override fun onChange(list: List<BindDeviceModel>, data: BindDeviceModel) {
        handleDeviceFound(data)
    }

    // Search errors are not handled here, so a failed search ends only when timeoutRunnable fires.
    override fun onDiscoverError(errorCode: Int, errorMsg: String, additionalInfo: Map<String, String>) {

    }

    // onNextClick starts the search only when the bind item is non-null, so matching is by
    // deviceUserSn against that item.
    private fun handleDeviceFound(foundDevice: BindDeviceModel?) {
        // 设备未找到
        if (foundDevice == null) return

        // 设备不匹配当前绑定项
        if (BleWifiManager.INSTANCE.mBindItem?.deviceUserSn != foundDevice.deviceUserSn) return

        // 跳转到绑定流程并清理
        with(BleWifiManager.INSTANCE) {
            setCurrentItem(foundDevice)
            BindHelper.jumpToBindFlow(this@BindCameraNextActivity, foundDevice, deviceBindViewModel)
            // Unregistering and cancelling after the jump keeps a later onChange from launching
            // the bind flow again and stops the timeout from opening the error page.
            DeviceSearcher.get().removeListener(this@BindCameraNextActivity)
            tv_next.removeCallbacks(timeoutRunnable)
        }
    }

    private fun trackClick(clickType: String) {
        BindTrack.reportClick(this, "page_reset_device_click", clickType)
        // Each click is reported twice: once as a page click and once as an SPM click event.
        BindTrack.bindTrack(SpmEventType.CLK, "spmB" to pageName, "spmC" to "bind_reset_device_click", "click_type" to clickType)
    }

    // Handles back: in the cable-AP flow it opens BindCameraActivity with the same intent and
    // returns true; otherwise it returns false.
    override fun isPaymentFreeActivity(): Boolean {
        trackClick("back_btn")
        if (ADDXBind.isInCableAPBindFlow) {
            BindCameraActivity.start(this, intent)
            return true
        }
        return false
    }

    companion object {
        @JvmStatic internal fun onHelpClick(a: BindCameraNextActivity) {
            a.trackClick("help_btn")
            a.intent.putExtra("connect_failed_desc", -2)
            OtherErrorActivity.start(a, a.intent)
        }

        @JvmStatic internal fun onNextClick(a: BindCameraNextActivity) {
            a.trackClick("next_btn")
            when (ADDXBind.bindType) {
                ADDXBind.BindType.CABLE_AP -> {
                    // Without a bind item, the tap is tracked but no search starts.
                    BleWifiManager.INSTANCE.mBindItem ?: return
                    a.showLoadingDialog()
                    // Removing before posting makes repeated taps restart the five-second window
                    // instead of queueing a second timeout.
                    a.tv_next.removeCallbacks(a.timeoutRunnable)
                    a.tv_next.postDelayed(a.timeoutRunnable, 5000)
                    DeviceSearcher.get().clearAllDataAndRequest()
                    DeviceSearcher.get().addListener(a)
                }
                else -> {
                    // Other bind types just close this page.
                    a.finish()
                }
            }
        }

        @JvmStatic internal fun onFeedbackClick(a: BindCameraNextActivity) = a.trackClick("feedback_btn")

        /**
         * Reuses the caller's intent, so its extras reach this page, and stores source as
         * PAGE_ACTION_FROM for mPageFrom.
         */
        fun start(context: Context, intent: Intent, source: String) {
            intent.setClass(context, BindCameraNextActivity::class.java)
            intent.putExtra("PAGE_ACTION_FROM", source)
            context.startActivity(intent)
        }
    }

}
