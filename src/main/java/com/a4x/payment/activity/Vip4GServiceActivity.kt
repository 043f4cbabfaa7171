/*
 * Shows the user's 4G data plan service page: the tier title, the period text and a row per active
 * device, plus buttons that open plan web pages or the device manager. Whenever the page resumes,
 * and when the device manager fragment closes, it requests the VIP user service info on a worker
 * dispatcher, then updates the views on the lifecycle scope. The loaded data is cached in vipData,
 * which is the only thing the manage button passes on. Tracking nodes are attached once at view
 * setup and re-sent when a new intent arrives.
 */
package com.a4x.payment.activity

import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.FragmentCloseListener
import com.a4x.payment.R
import com.a4x.payment.fragment.VipManagerFragment
import com.pay.paymentcore.PayApiClient
import com.pay.paymentcore.PayManager
import com.a4x.paymentcore.model.request.VipRequest
import com.a4x.paymentcore.model.response.VipServiceResponse
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 套餐服务页
 */
class Vip4GServiceActivity : BaseToolBarActivity(), FragmentCloseListener {
    /**
     * Non-null only after a successful load (result 0) that lists at least one device in any of
     * the active, not-in-tier or third-party lists; while null the manage button does nothing.
     */
    private var vipData: VipServiceResponse.DataBean? = null
    override fun getToolBarTitle(): String {
        return ""
    }

    override fun getPageParams(): MutableMap<String, Any?> {
        // Starts from the common payment parameters in an insertion-ordered map, then tags the
        // page as the 4g variant.
        val params: MutableMap<String, Any?> = PaymentTrack.get().getPayCommon(LinkedHashMap())
        params["vip_type"] = "4g"
        return params
    }

    override fun getPageName(): String {
        return "my_service_page"
    }

    override fun initViews() {
        // Builds the tracking hierarchy: the page node (spmB), the content area (spmC) and the
        // change plan button (spmD) beneath it.
        Tracker.setTrackNode(this, TrackNodeFactory.PageTrackNode(this, "spmB" to "my_service_page"))
        Tracker.setTrackNode(findViewById<FrameLayout>(R.id.content), TrackNodeFactory.TrackNode("spmC" to "bottom_area"))
        PaymentTracker.payTrack(findViewById<FrameLayout>(R.id.content))
        Tracker.setTrackNode(findViewById<TextView>(R.id.tv_change_plan), TrackNodeFactory.TrackNode("spmD" to "change_plan_button"))
        // White title and white back icon over a fully transparent toolbar, since
        // setBackgroundColor(0) is transparent ARGB.
        myToolBar
            .setTitle(GlobalSwap.string(R.string.data_plan_4g_title,this))
            .setTitleColor(Color.WHITE)
            .apply {
                leftImageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
                setBackgroundColor(0)
            }
        findViewById<TextView>(R.id.vip_detail_4g)!!.setOnClickListener {//查看资费
            // Opens the plan detail web page, built from the current language and a fixed path.
            WebViewActivity.start(this, title = null, url =
                GlobalSwap.getProductBaseWwwUrl(
                    AppUrlManager.getInstance().language,
                    "/service/fourg-plan-detail.html"
                )
            )
        }
        findViewById<TextView>(R.id.tv_change_plan)!!.setOnClickListener {//切换
            // Opens the plan switch web page, built the same way as the detail link.
            WebViewActivity.start(this, title = null, url = GlobalSwap.getProductBaseWwwUrl(
                AppUrlManager.getInstance().language,
                "/service/fourg-plan.html"
            )
            )
        }
        findViewById<TextView>(R.id.device_manager)!!.setOnClickListener {//管理
            // Skipped when no usable data has loaded yet, so the manager is only opened with a
            // cached response.
            vipData?.let { it1 ->
                VipManagerFragment.start(
                    this,
                    2,
                    it1
                )
            }
        }

    }

    companion object Launcher{
        const val defaultState = 0

        /** The device manager button: opens the manager once the plan's devices have loaded. */
        internal fun onServiceClick(activity: Vip4GServiceActivity) {
            activity.vipData?.let { VipManagerFragment.start(activity, 2, it) }
        }
        fun start(context: Context) {
            context.startActivity(Intent(context, Vip4GServiceActivity::class.java))
        }
    }
    override fun getLayoutId() = R.layout.activity_vip_4g_service

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent status bar and no system window fitting let the layout draw behind the
        // status bar; light status bars are turned off so its icons stay light.
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false
    }
    /**
     * Reloads the page only when the closing fragment is the device manager, whose changes may
     * alter the device lists.
     */
    override fun onFragmentClosed(name: String) {
        if(name == VipManagerFragment::class.java.name){
            lifecycleScope.launch {
                showLoadingDialog()
                // The request runs on the worker dispatcher; awaiting it brings execution back to
                // the lifecycle scope before any view is touched.
                val address = async(DispatcherProvider.worker()) {
                    GlobalSwap.await(
                        PayApiClient.sInstance
                            .getVipUserServiceInfo(VipRequest(1))
                    )
                }.await()
                // Any non-zero result, or a null response, hides the manage button and clears
                // vipData.
                if(address?.result == 0) {
                    // Example: no active devices but one not-in-tier device still shows the manage
                    // button and caches the data, while the list below shows the empty view.
                    if (address.data?.serviceActiveDevice?.activeDeviceList.isNullOrEmpty() && address.data?.notInTierDeviceList.isNullOrEmpty() && address.data?.notInTierDeviceThirdPartyList.isNullOrEmpty()) {
                        vipData = null
                        // INVISIBLE rather than GONE keeps the button's space in the layout.
                        findViewById<TextView>(R.id.device_manager)!!.visibility = View.INVISIBLE
                    }else{
                        findViewById<TextView>(R.id.device_manager)!!.visibility = View.VISIBLE
                        vipData = address.data
                    }
                }else{
                    // Request failed or returned an error
                    vipData = null
                    findViewById<TextView>(R.id.device_manager)!!.visibility = View.INVISIBLE
                }
                // 先清空列表
                findViewById<LinearLayout>(R.id.support_device_list)!!.removeAllViews()
                // When there is no active service, the title and period text keep whatever they
                // showed before.
                if(address?.data?.serviceActiveDevice != null) {
                    findViewById<TextView>(R.id.vip_title)!!.apply {
                        text = address.data?.serviceActiveDevice?.tierNameKey?.let {
                            GlobalSwap.stringValue(it, activity)
                        } ?: ""
                    }
                    findViewById<TextView>(R.id.vip_content)!!.apply {
                        // A missing state or end time falls back to an empty string and 0 before
                        // the period text is built.
                        text = PayManager.get().getPeriodTips(address.data?.serviceActiveDevice?.subscriptionState?:"", address.data?.serviceActiveDevice?.endTime?:0)
                    }
                }
                // Empty or missing active list shows the empty view; otherwise one row per device
                // is added in list order.
                if (address?.data?.serviceActiveDevice?.activeDeviceList.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.vip_empty_root)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.support_device_list)!!.visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.vip_empty_root)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.support_device_list)!!.visibility = View.VISIBLE

                    // 添加数据到 support_device_list
                    address?.data?.serviceActiveDevice?.activeDeviceList?.let { devices ->
                        for (device in devices) {
                            val deviceView = build4GDeviceItem(this@Vip4GServiceActivity, device)
                            findViewById<LinearLayout>(R.id.support_device_list)!!.addView(deviceView)
                        }
                    }
                }
                // Runs after the views are updated, so the loading dialog covers the whole
                // refresh.
                dismissLoadingDialog()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A reused instance gets no new setup, so the page view and payment tracking are sent
        // again here.
        PaymentTracker.payPVTrack(this, "vip_type" to "4g")
        PaymentTracker.payTrack(findViewById<FrameLayout>(R.id.content))
    }

    override fun onResume() {
        super.onResume()
        // Same load and render sequence as after the manager closes; it runs on every resume, so
        // returning from the web pages or the manager also refreshes the data.
        lifecycleScope.launch {
            showLoadingDialog()
            val address = async(DispatcherProvider.worker()) {
                GlobalSwap.await(
                    PayApiClient.sInstance
                        .getVipUserServiceInfo(VipRequest(1))
                )
            }.await()
            // Success requires result 0; a null response fails this check through the safe call.
            if(address?.result ==0) {
                if (address.data?.serviceActiveDevice?.activeDeviceList.isNullOrEmpty() && address.data?.notInTierDeviceList.isNullOrEmpty() && address.data?.notInTierDeviceThirdPartyList.isNullOrEmpty()) {
                    vipData = null
                    findViewById<TextView>(R.id.device_manager)!!.visibility = View.INVISIBLE
                }else{
                    findViewById<TextView>(R.id.device_manager)!!.visibility = View.VISIBLE
                    vipData = address.data
                }
            }else{
                // Request failed or returned an error
                vipData = null
                findViewById<TextView>(R.id.device_manager)!!.visibility = View.INVISIBLE
            }
            // 先清空列表
            findViewById<LinearLayout>(R.id.support_device_list)!!.removeAllViews()
            if(address?.data?.serviceActiveDevice != null) {
                findViewById<TextView>(R.id.vip_title)!!.apply {
                    text = address.data?.serviceActiveDevice?.tierNameKey?.let {
                        GlobalSwap.stringValue(it, activity)
                    } ?: ""
                }
                findViewById<TextView>(R.id.vip_content)!!.apply {
                    text = PayManager.get().getPeriodTips(address.data?.serviceActiveDevice?.subscriptionState?:"", address.data?.serviceActiveDevice?.endTime?:0)
                }
            }
            // An active service with an empty device list still updates the title and period text,
            // but shows the empty view.
            if (address?.data?.serviceActiveDevice?.activeDeviceList.isNullOrEmpty()) {
                findViewById<TextView>(R.id.vip_empty_root)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.support_device_list)!!.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.vip_empty_root)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.support_device_list)!!.visibility = View.VISIBLE

                // 添加数据到 support_device_list
                address?.data?.serviceActiveDevice?.activeDeviceList?.let { devices ->
                    for (device in devices) {
                        val deviceView = build4GDeviceItem(this@Vip4GServiceActivity, device)
                        findViewById<LinearLayout>(R.id.support_device_list)!!.addView(deviceView)
                    }
                }
            }
            // Hides the dialog shown at the start of this load.
            dismissLoadingDialog()
        }

    }

}
