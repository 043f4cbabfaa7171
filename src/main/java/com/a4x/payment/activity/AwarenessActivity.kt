/*
 * Shows a subscription purchase page with a collapsing header, a looping feature banner, one tab
 * holding AwarenessV2Fragment and a pay button at the bottom. The fragment reports tier data
 * through onEnd. onEnd stores trial eligibility and days, fills payParams.payType, relabels the
 * button and rebuilds the banner from feature keys chosen by device type. Tapping the button runs
 * handleGoPayClick, which asks the server which devices may buy the selected product. It then
 * either pays at once, shows a dialog, or opens PayDialogActivity, whose choice comes back through
 * onActivityResult. Both pay paths share payParams, and scrolling the app bar fades the toolbar
 * and swaps icon and text colors.
 */
package com.a4x.payment.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope

import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.a4x.payment.fragment.AwarenessV2Fragment
import com.a4x.payment.fragment.TierLoadCallback
import com.a4x.payment.utils.PaymentUIHelper
import com.a4x.payment.utils.PaymentUIHelper.PageInfo
import com.a4x.payment.view.AutoHeightViewPager
import com.a4x.payment.view.NonSwipeableViewPager
import com.a4x.payment.viewmodel.PayViewModel
import com.pay.paymentcore.PayApiClient
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback
import com.a4x.paymentcore.model.request.ProductEntry
import com.a4x.paymentcore.model.response.ProductCycleDuration
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.ViewUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.ToolBarActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.base.resmodule.view.BannerIndicator
import com.gyf.immersionbar.ImmersionBar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import pay.params.PayParams

import app.settings.AppPreferences

class AwarenessActivity : ToolBarActivity(), AppBarLayout.OnOffsetChangedListener ,TierLoadCallback{
    /**
     * First tab of the tab layout, kept so applyThemeColors can recolor the title inside its
     * custom view.
     */
    private var firstTab: TabLayout.Tab? = null
    /**
     * Read by onLoadButtonState (the trial label shows only at 0) and passed to the limit dialog
     * and PayDialogActivity; the tab listener resets it to 0.
     */
    var currentAwareness = 0
    private var awarenessFragment: AwarenessV2Fragment? = null
    /**
     * Last vertical offset handled by onOffsetChanged, so repeated callbacks with the same offset
     * skip the recoloring.
     */
    private var lastOffset: Int? = null
    /**
     * Null until the fragment calls onEnd; onLoadButtonState shows trial labels only when it is
     * exactly false.
     */
    private var freeTrialEligible :Boolean?=null

    /**
     * Trial length in days from onEnd; 30 and 0 get special button labels in onLoadButtonState.
     */
    private var freeTrialDays: Int? = null
    /**
     * Banner feature keys; onEnd may replace these four defaults according to the device types,
     * and each key is turned into a PageInfo for the banner.
     */
    private val featureKeys = mutableListOf(
        "cloud_storage",
        "smart_push",
        "activity_zone",
        "video_length"
    )
    /**
     * Banner pages rebuilt by onEnd from featureKeys; keys without page info are skipped, so this
     * can be shorter than featureKeys.
     */
    private val pageInfos = ArrayList<PageInfo>()
    /**
     * Shared by both pay paths; onEnd sets payType and handleGoPayClick sets the trial fields
     * before startGooglePay reads it.
     */
    private val payParams = PayParams()

    companion object{
        fun buildIntent(activity: Activity): Intent{
            val intent = Intent(activity, AwarenessActivity::class.java)
            return intent
        }

        fun start(activity: Activity){
            activity.startActivity(buildIntent(activity))
        }

        // Runs the pay flow: a network check, a device-eligibility request, then a choice between
        // paying directly, showing a dialog or opening the device picker.
        internal fun handleGoPayClick(activity: AwarenessActivity) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showShort(R.string.phone_no_net)
                return
            }
            // With no selected product the click does nothing; the product is fetched again below
            // because productId itself may be null.
            val currentProduct = activity.awarenessFragment?.getV2CurrentProduct() ?: return
            val productId = activity.awarenessFragment?.getV2CurrentProduct()?.productId
            val subscriptionGroupId = activity.awarenessFragment?.getV2CurrentProduct()?.subscriptionGroupId ?: ""
            val currentProductList = activity.awarenessFragment?.getV2CurrentProductList()

            val price = "${currentProduct.currency} ${currentProduct.currentPrice}"
            // 0 for monthly products, 1 for any other billing cycle
            val isMonthOrYear =
                if (currentProduct.localBillingCycleDuration == ProductCycleDuration.Monthly.cycleDuration) 0 else 1
            val params = activity.payParams
            // Becomes true only when eligibility is exactly false; a null eligibility (onEnd not
            // called yet) gives false.
            params.freeTrial = activity.freeTrialEligible == false
            params.freeTrialDay = activity.freeTrialDays

            // A null product id skips tracking, the loading dialog and the request.
            productId?.let {

                // The click is tracked with the button's current tag, which onLoadButtonState sets
                // to free_trial, subscribe or pay.
                activity.findViewById<AppCompatTextView>(R.id.go_pay).apply {
                    PaymentTracker.payClickTrack(
                        this,
                        "selected_product_id" to productId,
                        "button_state" to tag,
                        "pay_method" to PayOprationHelper.payMethodType
                    )
                }

                LogUtils.i(activity.tag, "current selected product$productId")

                // The dialog is dismissed only after the await returns and the coroutine is still
                // active.
                activity.showLoadingDialog()
                activity.lifecycleScope.launch {
                    val result = GlobalSwap.await(PayApiClient.sInstance.getPurchaseDevice(ProductEntry().apply {
                        this.productId = productId
                    }))
                    // If the lifecycle scope was cancelled while waiting, for example because the
                    // activity was destroyed, the coroutine stops before touching dialogs or
                    // views.
                    if (!isActive) return@launch
                    activity.dismissLoadingDialog()
                    // A result code of 0 means success; a null result or any other code falls to
                    // the network-low toast below.
                    if (result != null && result.result == 0) {
                        if (result.data?.availableForPurchase == false) {
                            // The limit dialog wins over every other branch, even for unlimited
                            // products.
                            PaymentUIHelper.showReachedLimitsDialog(activity, activity.currentAwareness)
                            return@launch
                        } else if (PayViewModel.isUnlimited(currentProduct)) {
                            // Unlimited products skip the device count and pay directly.
                            activity.startPay(productId, subscriptionGroupId, price)
                        } else {
                            // A null device list has no size, so it falls to the else branch
                            // together with two or more devices.
                            when (result.data?.deviceList?.size) {
                                0 -> {
                                    PaymentUIHelper.showNoDeviceDialog(activity, )
                                }

                                // With exactly one device its serial number is stored before
                                // paying; a null serial number is skipped, leaving the stored list
                                // empty.
                                1 -> {
                                    val list = java.util.ArrayList<String>()
                                    result.data?.deviceList?.apply {
                                        forEach {
                                            it.serialNumber?.apply { list.add(this) }
                                        }
                                    }
                                    AppPreferences.getInstance(activity).setVIPSNList(list)
                                    activity.startPay(productId, subscriptionGroupId, price)
                                }

                                else -> {
                                    if (!NetworkUtils.isNetworkAvailable(activity.activity)) {
                                        ToastUtils.showShort(R.string.phone_no_net)
                                        return@launch
                                    } else if (currentProductList.isNullOrEmpty()) {
                                        ToastUtils.showShort(R.string.phone_no_net)
                                        return@launch
                                    } else
                                        activity.startActivityForResult(
                                            PayDialogActivity.buildIntent(
                                                activity,
                                                activity.currentAwareness,
                                                result,
                                                currentProductList,
                                                "",
                                                activity.freeTrialEligible,
                                                activity.freeTrialDays,
                                                isMonthOrYear
                                            ), 0
                                        )
                                }
                            }
                        }
                    } else {
                        // Accessing this lazy view the first time adds it to the bottom area, so
                        // the failure is tracked under its own node.
                        PaymentTracker.payTrack(activity.mRequestNetworkTrackCView)
                        ToastUtils.showShort(R.string.network_low)
                    }
                }
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_awareness
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is set up, so the card-payment web view can be built ahead of
        // use.
        PayCardWebViewActivity.tryPreBuildWebView()
        // Store purchases that were paid but never verified are verified and finished first
        PayManager.get().dealUnPurchasedGooglePay(this)
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        super.initView()

        // When isErrorLayout reports true, none of the views, listeners or adapters below are set
        // up, so handleGoPayClick cannot be reached.
        if (isErrorLayout(findViewById(R.id.error_page), false)) {
            return
        }

        // Track nodes form a hierarchy: the page (spmB), the bottom area (spmC) and the pay button
        // (spmD) within it.
        Tracker.setTrackNode(
            this,
            TrackNodeFactory.PageTrackNode(
                this,
                "spmB" to "vip_purchase_product_page"
            )
        )

        findViewById<LinearLayout>(R.id.ll_go_pay).apply {
            Tracker.setTrackNode(this, TrackNodeFactory.TrackNode("spmC" to "bottom_area"))
        }
        findViewById<AppCompatTextView>(R.id.go_pay).apply {
            Tracker.setTrackNode(this, TrackNodeFactory.TrackNode("spmD" to "pay_button"))
        }

        ImmersionBar.setTitleBar(activity, findViewById<Toolbar>(R.id.tb_payment_title))

        // The activity receives offset changes to fade the toolbar, and the layout listener is
        // registered again on each tab selection.
        findViewById<AppBarLayout>(R.id.abl_payment_bar)!!.addOnOffsetChangedListener(this)
        findViewById<AppBarLayout>(R.id.abl_payment_bar)!!.viewTreeObserver.addOnGlobalLayoutListener(AwarenessLayoutListener(this, true))

        val adapter = PagerAdapter(supportFragmentManager)

        // The fragment gets this activity as its TierLoadCallback, so it reports results through
        // onEnd.
        awarenessFragment = AwarenessV2Fragment().apply {
            addListeners(this@AwarenessActivity)
        }

        // The view pager exists in the layout at this point, so addFragment also notifies the
        // adapter.
        adapter.addFragment(awarenessFragment!!)
        findViewById<NonSwipeableViewPager>(R.id.vp_payment_context)!!.adapter = adapter
        findViewById<TabLayout>(R.id.tab_payment_layout)!!
            .setupWithViewPager(findViewById(R.id.vp_payment_context))
        findViewById<TabLayout>(R.id.tab_payment_layout)!!.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Selecting the tab restarts the banner, expands the app bar without animation and
            // resets the button to the first tab's state.
            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<BannerIndicator>(R.id.indicator)!!.startAutoScroll()
                findViewById<AppBarLayout>(R.id.abl_payment_bar)!!.setExpanded(true, false)
                findViewById<AppBarLayout>(R.id.abl_payment_bar)!!.viewTreeObserver.addOnGlobalLayoutListener(AwarenessLayoutListener(this@AwarenessActivity, true))
                currentAwareness = 0
                onLoadButtonState()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        firstTab = findViewById<TabLayout>(R.id.tab_payment_layout)?.getTabAt(0)
        firstTab?.setCustomView(R.layout.item_awarenessv2_tab)

        findViewById<ImageView>(R.id.ic_toolbar_left)!!.setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.go_pay)!!.setOnClickListener {
            handleGoPayClick(this)
        }
    }

    /**
     * Dark font means black status-bar text, tab title, tab indicator and back icon; otherwise
     * these are white over the header image.
     */
    private fun applyThemeColors(darkFont: Boolean) {

        getStatusBarConfig()
            .statusBarDarkFont(darkFont)
            .init()

        firstTab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTextColor(
            ContextCompat.getColor(this, if (darkFont) R.color.black else R.color.white)
        )

        findViewById<TabLayout>(R.id.tab_payment_layout)!!.apply {
            setSelectedTabIndicatorColor( ContextCompat.getColor(this@AwarenessActivity, if (darkFont) R.color.black else R.color.white))
        }
        findViewById<ImageView>(R.id.ic_toolbar_left)?.setColorFilter(
            ContextCompat.getColor(this, if (darkFont) R.color.black else R.color.white)
        )
    }

    /**
     * True lets the header scroll and collapse until only its minimum height stays; false clears
     * all flags so the header stays fixed.
     */
    fun banAppBarScroll(canScroll: Boolean) {
        val child = findViewById<AppBarLayout>(R.id.abl_payment_bar)!!.getChildAt(0)
        val params = child.layoutParams as AppBarLayout.LayoutParams
        if (canScroll) {
            params.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            child.layoutParams = params
        } else {
            params.scrollFlags = 0
            child.layoutParams = params
        }
    }

    /**
     * Pays with the same fixed arguments as onActivityResult; a successful result is handled by
     * payResultListener.
     */
    private fun startPay(productId: Int?, subscriptionGroupId: String, price: String) {
        PayOprationHelper.startGooglePay(
            this,
            productId.toString(),
            subscriptionGroupId,
            true,
            0, price, payResultListener, payParams = payParams
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the PayDialogActivity launch in handleGoPayClick are handled here, and
        // only when the user confirmed.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            val productId = data?.getIntExtra("productId", 0)
            val subscriptionGroupId = data?.getStringExtra("subscriptionGroupId") ?: ""
            val price = data?.getStringExtra("price")
            // A missing productId extra defaults to 0 and stops here without paying.
            if (productId == 0) return
            PayOprationHelper.startGooglePay(
                this,
                productId.toString(),
                subscriptionGroupId,
                true,
                0, price, payResultListener, payParams = payParams
            )
        }
    }


    /**
     * Called by the fragment after the tier list loads; data is the trial-eligibility flag that
     * onLoadButtonState reads.
     */
    override fun onEnd(data: Boolean, dataBean : TierListResponseV4.DataBean?,freeTrialDaysCount: Int?) {
        LogUtils.d(tag,"onEnd ====== data:${data}")
        this.freeTrialEligible = data
        this.freeTrialDays = freeTrialDaysCount

        val types = dataBean?.deviceTypeList
        payParams.payType = dataBean?.payType
        // The button is relabeled before the banner is rebuilt, using the trial values stored just
        // above.
        onLoadButtonState()
        featureKeys.apply {
            val deviceTypeList = types
            if (deviceTypeList != null) {
                // Types 1 with 0 or 2 give a five-key mixed list; type 1 alone gives six bird
                // keys; any other list, or a null one, keeps the current keys.
                when {
                    deviceTypeList.contains(1) && (deviceTypeList.contains(0) || deviceTypeList.contains(2)) -> {
                        clear()
                        addAll(
                            listOf(
                                "bird_identify",
                                "cloud_storage",
                                "smart_push",
                                "activity_zone",
                                "video_length"
                            )
                        )
                    }

                    deviceTypeList.contains(1) -> {
                        clear()
                        addAll(
                            listOf(
                                "bird_receive_alerts",
                                "bird_identify_species",
                                "bird_wiki",
                                "bird_custom_alert_zones",
                                "bird_record_duration",
                                "bird_cloud_storage"
                            )
                        )
                    }
                }
            }
        }
        pageInfos.apply {
            clear()
            featureKeys.forEach { key ->
                PaymentUIHelper.getAwarenessPageInfo(this@AwarenessActivity, key)?.let { pageInfo ->
                    add(pageInfo)
                }
            }
        }
            // A new LoopPagerAdapter is set on each call, and the indicator is told the real page
            // count so its dots match pageInfos rather than the endless count.
            findViewById<AutoHeightViewPager>(R.id.vp_payment_banner)!!.apply {
                adapter = LoopPagerAdapter(pageInfos, activity)
            }
            findViewById<BannerIndicator>(R.id.indicator)!!
                    .setUpWidthViewPager(findViewById(R.id.vp_payment_banner), pageInfos.size, true)

    }

    /**
     * Sets both the label and the tag; the tag is later sent as button_state when the pay click is
     * tracked.
     */
    fun onLoadButtonState(){
        // Example: not eligible, tab 0 and 7 days gives the day-count trial label with tag
        // free_trial; 0 days gives subscribe; null days gives the long trial label.
        if (freeTrialEligible == false && currentAwareness == 0) {
            findViewById<AppCompatTextView>(R.id.go_pay).apply {
                tag = "free_trial"
                freeTrialDays?.let {
                    when(it) {
                        30 -> {
                            text = GlobalSwap.resConfig(R.string.start_free_trial_button).configWith(R.string.free_trial_period_one_month_all_capital)
                        }
                        0 -> {
                            setText(R.string.vip_subscribe_now)
                            tag = "subscribe"
                        }
                        else -> {
                            // A negative day count leaves the text unchanged, while the tag stays
                            // free_trial.
                            if (it > 0) {
                                text = GlobalSwap.resConfig(R.string.start_free_trial_button).configWith(
                                    GlobalSwap.resConfig(R.string.free_trial_period_days_count_all_capital).configWith(it.toString()))
                            }
                        }
                    }
                } ?: setText(R.string.free_trial_btn_long)
            }
        } else if (AppFuntionHelper.isChinaPay()) {
            findViewById<AppCompatTextView>(R.id.go_pay)!!.setText(R.string.payment_to_buy)
            findViewById<AppCompatTextView>(R.id.go_pay)!!.tag = "pay"
        } else {
            findViewById<AppCompatTextView>(R.id.go_pay)!!.setText(R.string.vip_subscribe_now)
            findViewById<AppCompatTextView>(R.id.go_pay)!!.tag = "subscribe"
        }
    }

    /**
     * Example: a scroll range of 400 and an offset of -200 give alpha 127, so dark colors and an
     * opaque toolbar; an offset of -100 gives 63, so light colors and background alpha 126.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        LogUtils.d(tag, "verticalOffset ================ $verticalOffset")
        if (lastOffset != null && lastOffset == verticalOffset) return
        lastOffset = verticalOffset
        val alphaRange = kotlin.math.abs(verticalOffset).toFloat() / appBarLayout!!.totalScrollRange
        val alpha = (alphaRange * 255).toInt()

        if(alpha > 100){
            applyThemeColors(true)
            findViewById<Toolbar>(R.id.tb_payment_title)!!.setBackgroundColor(Color.argb(255, 255, 255, 255))
        } else {
            applyThemeColors(false)
            // At alpha 100 or below the background alpha is doubled, so it reaches at most 200
            // before switching to opaque white.
            findViewById<Toolbar>(R.id.tb_payment_title)!!.setBackgroundColor(Color.argb(alpha * 2, 255, 255, 255))
        }



    }

    /**
     * Pages are built on demand for any position; the real page count must not be 0 because the
     * position is taken modulo it.
     */
    class LoopPagerAdapter(
        private val pageInfo: List<PageInfo>,
        private val context: Context
    ) : androidx.viewpager.widget.PagerAdapter() {

        private val heights = ArrayList<Int>()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_awareness_banner, container, false)
            val img = itemView.findViewById<ImageView>(R.id.image)!!
            // Maps the endless position onto a real page, for example position 9 with 4 pages
            // shows page 1.
            val loopPosition = position % pageInfo.size
            img.setImageResource(pageInfo[loopPosition].image)
            itemView.findViewById<TextView>(R.id.content)!!.setText(pageInfo[loopPosition].content)
            itemView.findViewById<TextView>(R.id.title_item)!!.setText(pageInfo[loopPosition].title)
            container.addView(itemView)
            heights.add(itemView.measuredHeight)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as? View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Pages are the inflated item views themselves, so identity comparison is enough.
            return view === `object`
        }

        // effectively endless so the banner can loop
        override fun getCount(): Int {
            return Int.MAX_VALUE
        }
    }
    /**
     * Inner class so it can look up the content view pager on the activity before notifying.
     */
    inner class PagerAdapter constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val fragments = ArrayList<Fragment>()

        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
            // Without the view pager in the layout, the fragment is only stored and no
            // notification is sent.
            if (findViewById<NonSwipeableViewPager>(R.id.vp_payment_context) == null)
                return
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    /**
     * On success under V4 pay it opens the VIP service page, carrying this page as the referrer
     * track node, and closes the purchase page; other results leave the page open.
     */
    private val payResultListener = object : SingleResultCallback {
        override fun onResult(result: PayResult) {
            if (result.isSuccess() && PayManager.get().isV4Pay()) {
                startActivity(
                    Tracker.putReferrerTrackNode(
                        Intent(this@AwarenessActivity, VipServiceActivity::class.java),
                        this@AwarenessActivity.window.decorView
                    )
                )
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d(tag, "onResume --->awarenessActivity")
        // A page view is tracked on every resume, including returns from the pay dialog and the
        // payment screens.
        pvTrack()
    }


    override fun onPause() {
        super.onPause()
        LogUtils.d(tag, "onPause --->awarenessActivity")
    }
    fun pvTrack(){
        LogUtils.i("SnowplowTrackHandler", "${ViewUtils.isDialogShowing(this)}isDialogShow")
            PaymentTracker.payPVTrack(
                activity, "pay_method" to PayOprationHelper.payMethodType)

        findViewById<LinearLayout>(R.id.ll_go_pay).apply {
            PaymentTracker.payTrack(this)
        }
    }
    /**
     * Created on first access and then attached to the bottom area, so failure toasts are tracked
     * under their own spmC node; later accesses reuse the same view.
     */
    private val mRequestNetworkTrackCView : View by lazy {
        val view = View(this)
        Tracker.setTrackNode(view, TrackNodeFactory.TrackNode("spmC" to "server_request_failed_toast"))
        findViewById<LinearLayout>(R.id.ll_go_pay)!!.addView(view)
        view
    }
}
