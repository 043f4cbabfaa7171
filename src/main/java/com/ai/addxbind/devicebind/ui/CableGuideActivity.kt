/*
 * Shows a guide screen in one of two modes, cable-connection instructions or a
 * device-without-network notice, chosen by the IS_NOT_NET_PAGE extra and redrawn whenever a new
 * intent arrives. Ticking the checkbox marks the next button selected, and proceeding runs
 * goToNextStep, which reads BleWifiManager's current bind item and opens the cable bind flow,
 * reopens this screen in no-network mode, or shows a loading dialog while listening to
 * DeviceSearcher. Search results reach onChange, which makes the same decision for the matching
 * userSn, and findDeviceSuccess lets only one result act until the screen resumes. A 50-second
 * handler timeout only dismisses the loading dialog.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.checkbox.MaterialCheckBox

class CableGuideActivity : BaseToolBarActivity(), DeviceSearcher.SearchListener {

    /**
     * Sent as spmB in every page-view and click event from this screen.
     */
    private val pageName = "bind_ethernet_guide_page"
    val mHandler = Handler(Looper.getMainLooper())

    private val viewModel: DeviceBindViewModel by lazy { ViewModelUtils.get(DeviceBindViewModel::class.java, this) }
    private val isRebindWifi by lazy {
        intent.getBooleanExtra("IS_REBIND_WIFI", false)
    }

    /**
     * Only closes the loading dialog; the dialog's dismiss listener in turn removes this runnable,
     * so either path ends the pending timeout.
     */
    val timeoutRunnable = Runnable {
        dismissLoadingDialog()
    }

    /** true-设备无网络页面 false-连线引导页面 */
    private var notNetPage = false
    /**
     * Set in onChange before navigating, so later search results for the same device are ignored;
     * onResume clears it so a search started after returning can act again.
     */
    var findDeviceSuccess = false

    override fun isPaymentFreeActivity(): Boolean {
        // Each call records a back_btn click before answering false.
        trackClick("back_btn")
        return false
    }

    override fun getToolBarTitle(): String {
        return ""
        }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_cable_guide
    }

    override fun initData() {
        with(getMyToolBar()!!) {
            ChatInfoHelper.setChatInfoIfNeed(this, "connect_way", CableGuideRunnable(this@CableGuideActivity, 0))
        }
        BindCheckManager.get().initBindCheckIfNeed(CableGuideActivity::class.java.name)
        // A missing intent or extra falls back to the cable-guide mode.
        notNetPage = intent?.getBooleanExtra("IS_NOT_NET_PAGE", false) ?: false

        findViewById<TextView>(R.id.tv_next).setOnClickListener(CableGuideClickListener(this, 0))
        // The next button's selected state mirrors this checkbox, and onNextClicked reads that
        // state to decide between proceeding and showing a confirmation dialog.
        findViewById<MaterialCheckBox>(R.id.ensure_cable_connected_cb)
            .setOnCheckedChangeListener { _, isChecked ->
                findViewById<TextView>(R.id.tv_next).isSelected = isChecked
            }

        findViewById<TextView>(R.id.checkbox_text).setOnClickListener {
            trackClick("feedback_btn")
        }
        refreshContent()
    }

    override fun onStart() {
        super.onStart()
        BindTrack.reportPage(this, "page_ethernet_guide_show")
    }

    override fun onResume() {
        super.onResume()
        findDeviceSuccess = false
        BindTrack.bindTrack(SpmEventType.PV, "spmB" to pageName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // showSearchDialog registers this activity with the shared DeviceSearcher, so it is
        // removed here to stop callbacks after destruction.
        DeviceSearcher.get().removeListener(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An absent extra on the new intent switches the screen back to guide mode.
        notNetPage = intent.getBooleanExtra("IS_NOT_NET_PAGE", false)
        refreshContent()
    }

    private fun trackClick(clickType: String) {
        BindTrack.bindTrack(SpmEventType.CLK,
            "spmB" to pageName,
            "spmC" to "bind_ethernet_guide_click",
            "click_type" to clickType)
    }

    /**
     * The two modes swap the animated image and the no-network icon using INVISIBLE, so both keep
     * their layout space and the page does not shift.
     */
    private fun refreshContent() {
        val globalSwap = GlobalSwap
        if (notNetPage) {
            findViewById<TextView>(R.id.title_text).setText(R.string.ethernet_internet_failed_title)
            findViewById<TextView>(R.id.context_text)
                .setText(globalSwap.resConfig(R.string.ethernet_internet_failed_content).configDevice())
            findViewById<TextView>(R.id.checkbox_text).setText(R.string.ethernet_internet_failed_check_box)
            findViewById<SimpleDraweeView>(R.id.camera_voice).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.nonet_ic).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.title_text).setText(R.string.ethernet_wire_connect_title)
            findViewById<TextView>(R.id.context_text)
                .setText(globalSwap.resConfig(R.string.ethernet_wire_connect_content).configDevice())
            findViewById<TextView>(R.id.checkbox_text).setText(R.string.ethernet_wire_connect_check_box)
            findViewById<SimpleDraweeView>(R.id.camera_voice).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.nonet_ic).visibility = View.INVISIBLE

            // A res-scheme URI whose path is the resource id lets Fresco load the bundled
            // animation, which then plays automatically.
            val imageUri = Uri.Builder().scheme("res")
                .path(R.mipmap.git_cable_guide.toString()).build()
            val animatedFrescoController = Fresco.newDraweeControllerBuilder()
                .setUri(imageUri).setAutoPlayAnimations(true).build()
            findViewById<SimpleDraweeView>(R.id.camera_voice).controller = animatedFrescoController
        }
    }

    private fun showSearchDialog() {
        showLoadingDialog().setOnDismissListener { mHandler.removeCallbacks(timeoutRunnable) }
        // Clearing any pending timeout before posting keeps repeated taps from stacking timers;
        // the delay is 50 * 1000 = 50,000 ms.
        mHandler.removeCallbacks(timeoutRunnable)
        mHandler.postDelayed(timeoutRunnable, 50 * 1000L)
        DeviceSearcher.get().addListener(this)
    }

    private fun jumpToBindFlow() {
        // Cancels the timeout first; without a bind item it returns and nothing is opened.
        mHandler.removeCallbacks(timeoutRunnable)
        val bindItem = BleWifiManager.INSTANCE.mBindItem ?: return
        BindHelper.jumpToCableBindFlow(this, bindItem, viewModel)
    }

    /**
     * Example: in guide mode, an item with cable enabled but no network reopens this screen
     * through start with notNetPage true, reusing the current intent; an item without cable
     * enabled waits for a search result instead.
     */
    private fun goToNextStep() {
        // The cable QR flow skips every bind-item check and goes straight to the QR code screen.
        if (ADDXBind.isInCableQRBindFlow) {
            AddDeviceQRCodeActivity.start(this, this.intent)
            return
        }

        val bindItem = BleWifiManager.INSTANCE.mBindItem ?: return
        if (notNetPage) {
            if (bindItem.isNetoworkEnabled()) {
                jumpToBindFlow()
            } else {
                showSearchDialog()
            }
        } else {
            if (bindItem.cableEnabled()) {
                if (bindItem.isNetoworkEnabled()) {
                    jumpToBindFlow()
                } else {
                    start(this, true, this.intent)
                }
            } else {
                showSearchDialog()
            }
        }
    }

    override fun onChange(total: List<BindDeviceModel>, data: BindDeviceModel) {
        // Only updates for the device already held as BleWifiManager's bind item are considered.
        if (data.userSn != BleWifiManager.INSTANCE.mBindItem?.userSn) return
        if (findDeviceSuccess) return

        if (notNetPage) {
            if (data.isNetoworkEnabled()) {
                // The fresher model is handed to BleWifiManager before jumpToBindFlow, which reads
                // BleWifiManager's mBindItem.
                BleWifiManager.INSTANCE.setCurrentItem(data)
                findDeviceSuccess = true
                dismissLoadingDialog()
                jumpToBindFlow()
            }
        } else {
            // In no-network mode a result without network is ignored, so the dialog stays until a
            // later matching result or the timeout.
            if (data.cableEnabled()) {
                BleWifiManager.INSTANCE.setCurrentItem(data)
                findDeviceSuccess = true
                dismissLoadingDialog()
                if (data.isNetoworkEnabled()) {
                    jumpToBindFlow()
                } else {
                    start(this, true, this.intent)
                }
            }
        }
    }

    /**
     * Discovery errors are not handled here; the loading dialog closes only through the timeout or
     * a matching result.
     */
    override fun onDiscoverError(errorCode: Int, errorMsg: String, errInfo: Map<String, String>) {
    }

    override fun onLoadedInfo(all: List<BindDeviceModel>, remove: BindDeviceModel?) {
    }

    companion object {
        @JvmStatic internal fun onNextClicked(a: CableGuideActivity, view: View) {
            // An unselected button means the checkbox is unticked, so a dialog asks for
            // confirmation, worded differently per mode.
            if (view.isSelected) {
                a.trackClick("next_btn")
                a.goToNextStep()
            } else {
                CommonCornerDialog(a)
                    .setMessage(if (a.notNetPage) R.string.ethernet_wire_connect_confirm_window
                    else R.string.ethernet_wire_connect_check_box)
                    .setRightClickListener(CableGuideClickListener(a, 2))
                    .show()
            }
        }

        /**
         * Proceeds from the confirmation dialog even though the checkbox was never ticked.
         */
        @JvmStatic internal fun onConfirmDialogClicked(a: CableGuideActivity) {
            a.trackClick("confirm_dialog_btn")
            a.goToNextStep()
        }

        @JvmStatic internal fun onFeedbackClicked(a: CableGuideActivity) = a.trackClick("help_btn")

        /** The companion itself, for callers that name it. */
        val LAUNCHER
            get() = this
        val launcher
            get() = this

        fun start(context: Activity, notNetPage: Boolean? = false, intent: Intent) {
            // The passed intent is redirected to this activity, so its other extras are carried
            // over; a null notNetPage is stored as false.
            intent.setClass(context, CableGuideActivity::class.java)
            intent.putExtra("IS_NOT_NET_PAGE", notNetPage ?: false)
            context.startActivity(intent)
        }
    }

}
