/*
 * Runs the free-trial and subscription guide page. The page carousel, the bottom purchase area and
 * the buy-button wiring all come from one ShouldReminderData, passed to the constructor or
 * restored from saved state. onViewCreated runs the setup in order: restore the data, then
 * initView collects page infos and the creative solution. Those two decide which BasePayLayout is
 * built. The bottom UI (mBottomABUI) is created before either the China-pay click handler is
 * installed or loadGoogleProducts queries store products and installs the purchase handler. Every
 * purchase path ends in startGooglePay or requestChinaPayFree, and clicks and page views are
 * tracked through PaymentTrack and PaymentTracker with slot and solution fields.
 */
package com.a4x.payment.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.a4x.payment.activity.PaymentFreeActivity
import com.a4x.payment.activity.payment.PaymentBottomContract
import com.a4x.payment.utils.PaymentUIHelper
import com.a4x.payment.view.BasePayLayout
import com.a4x.payment.view.ImageCarouselPayLayout
import com.a4x.payment.view.NormalPayLayout
import com.a4x.payment.view.VideoImagePayLayout
import com.pay.paymentcore.CreativeManage
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayProduct
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.FragmentUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.response.CreativeResponse
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addx.model.response.cloudsave.VimContrastResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import sim.ui.PageSelectListener
import pay.params.PayParams

/**
 * The no-arg constructor is the one used when the system recreates the fragment. In that case
 * mRecommendProductData and mEnterSource come only from the bundle read in onViewCreated, and none
 * of the lazy fields below may be touched before then.
 */
class PaymentFreeFragment() : BaseFragment() {
    /**
     * Marks the recommendation container's yearFeatureGroup as "1" right away, the same step the
     * restore path in onViewCreated repeats.
     */
    constructor(
        data: ShouldReminderResponse.ShouldReminderData,
        enterSource: Int
    ) : this() {
        mRecommendProductData = data;
        mRecommendProductData.recommendProductDO?.yearFeatureGroup = "1";
        mEnterSource = enterSource;
    }

    /**
     * Page start time in whole seconds of elapsedRealtime, set in onStart and subtracted in
     * trackClick to give page_on_time.
     */
    private var pageStartTime: Int = 0
    lateinit var baseActivity: BaseActivity
    /**
     * Count of buy clicks in this fragment's life, incremented before trackClick so the first
     * click reports subscribe_count 1.
     */
    private var subscribeCount: Int = 0

    /**
     * Null until onViewCreated builds it, which is why every animation call goes through a safe
     * call.
     */
    private var payLayout: BasePayLayout? = null
    lateinit var mRecommendProductData: ShouldReminderResponse.ShouldReminderData
    /**
     * Set in onViewCreated before any buy-button listener is installed; loadGoogleProducts and the
     * click handlers call getToBuyButton on it, so they must not run earlier.
     */
    lateinit var mBottomABUI: PaymentBottomContract
    /**
     * Creative solution for the slot, loaded in initView; it picks the pay layout type and
     * supplies solution_id for tracking.
     */
    internal var mSolution: CreativeResponse.Solution? = null

    var vipContrastData: VimContrastResponse.ContrastData? = null
        internal set

    /**
     * Carousel positions the user has shown, seeded with 1; selections add to it, repeats
     * collapse, and trackClick reports its string form.
     */
    private val cardShowNums: HashSet<Int> = hashSetOf(1)
    /**
     * Filled only by initView and handed to payLayout in onViewCreated.
     */
    private val pageInfos: ArrayList<PaymentUIHelper.PageInfo> = arrayListOf()

    /**
     * Stays -1 unless the constructor or the saved bundle sets it; the values 1 and 2 choose extra
     * behaviour in initView, trackClick and onViewCreated.
     */
    var mEnterSource: Int = -1

    val mSupportAllCamera: Boolean by lazy {
        AppFuntionHelper.isSupportSettingAll()
    }

    /**
     * With mSupportAllCamera, uses products; otherwise uses purchaseProducts, falling back to
     * products when that is null. A missing container gives an empty list, which makes the V4
     * branch of loadGoogleProducts return early.
     */
    private val mProductList: List<ShouldReminderResponse.RecommendProduct> by lazy {
        (if (mSupportAllCamera) mRecommendProductData.recommendProductDO?.products
        else mRecommendProductData.recommendProductDO?.purchaseProducts
                ?: mRecommendProductData.recommendProductDO?.products).orEmpty()
    }


    /**
     * Without mSupportAllCamera, keeps only yearly products whose own yearFeatureGroup is "1"; a
     * null list becomes empty.
     */
    private val mYearProductList: List<ShouldReminderResponse.RecommendProduct> by lazy {
        (if (mSupportAllCamera) mRecommendProductData.recommendProductDO?.yearProducts
        else mRecommendProductData.recommendProductDO?.yearProducts?.filter {
            it.yearFeatureGroup == "1"
        }).orEmpty()
    }

    /**
     * Page names used by initView when neither the bird slot nor source 2 applies.
     */
    private val rotationChartList: List<String> by lazy {
        if (mSupportAllCamera) listOf("cloud_storage")
        else listOf("cloud_storage")
    }

    /**
     * Lazy, so it reads whichever data object is in place at first use, the restored one included.
     */
    private val queryId: String by lazy { mRecommendProductData.queryId.orEmpty() }

    private val soltId: String by lazy { mRecommendProductData.sslotId.orEmpty() }

    /**
     * productId of the first entry in products, or -1 when there is no products list; used only by
     * the non-V4 purchase path.
     */
    private val mProductId: Int by lazy {
        mRecommendProductData.recommendProductDO?.products?.get(0)?.productId ?: -1
    }
    private val mSubscriptionGroupId: String by lazy {
        mRecommendProductData.recommendProductDO?.products?.get(0)?.subscriptionGroupId ?: ""
    }
    /**
     * The four carousel pages used when mEnterSource is 2.
     */
    internal val pageNames = mutableListOf(
        "cloud_storage",
        "smart_push",
        "activity_zone",
        "video_length"
    )
    /**
     * Filled at the end of onViewCreated with free-trial and pay-type info, then passed to every
     * startGooglePay call.
     */
    private val payTrackParams = PayParams();

    internal val isPaymentFreeBottomUIOn: Boolean by lazy {
        AppFuntionHelper.paymentFreeBottomUiOn()
    }

    // True when the vip contrast page is currently shown on top of this fragment
    private fun isVipContrastTop(): Boolean {
        val currentTopFragment = FragmentUtils.getCurrentTopFragment(childFragmentManager)
        val isThePage = currentTopFragment is VipContrastFragment
        LogUtils.d(
            TAG,
            "currentTopFragment :" + currentTopFragment?.javaClass?.simpleName + " ,isThePage :" + isThePage
        )
        return isThePage
    }

    /**
     * Leaves out selected_product_id while VipContrastFragment is on top; otherwise appends it,
     * with -1 for a null id.
     */
    private fun buildPayTrackPairs(selectedProductId: Int?): Array<Pair<String, Any>> {
        return if (isVipContrastTop()) {
            gettSoltIdAndSolutionId()
        } else {
            gettSoltIdAndSolutionId() +
                    ("selected_product_id" to (selectedProductId ?: -1))
        }
    }

    /**
     * A view that is never shown and only carries the spmC node, so it can be passed as a tracking
     * source. It is lazy because requireContext needs an attached fragment.
     */
    internal val mRequestNetworkTrackCView: View by lazy {
        View(requireContext()).also {
            Tracker.setTrackNode(it, TrackNode("spmC" to "network_error_popup"))
        }
    }

    private val mProductLoadFailedDialogTrackCView: View by lazy {
        View(requireContext()).also {
            Tracker.setTrackNode(it, TrackNode("spmC" to "network_error_popup"))
        }
    }

    /**
     * Reports subscribe_result_alert_show with one of four types, for example isPayment false and
     * success true gives free_trial_success. It then shows a full-screen result dialog whose
     * confirm button goes to PlanActivatedConfirmListener or PayFailedConfirmListener.
     */
    internal fun payResult(success: Boolean, isPayment: Boolean) {
        if (isPayment) {
            PaymentTrack.TrackEvent("subscribe_result_alert_show")
                .with("type", if (success) "payment_success" else "payment_failure")
                .report()
        } else {
            PaymentTrack.TrackEvent("subscribe_result_alert_show")
                .with("type", if (success) "free_trial_success" else "free_trial_failure")
                .report()
        }
        if (success) {
            CustomLayoutDialog.Builder(baseActivity)
                .fullScrren(true)
                .setInterruptBack()
                .layout(R.layout.common_pop_dialog)
                .text(R.id.title_text, GlobalSwap.string(R.string.plan_activated_alert_title, requireContext()))
                .text(R.id.content_text, GlobalSwap.string(R.string.plan_activated_alert_descr, requireContext()))
                .text(R.id.confirm, GlobalSwap.string(R.string.confirm, requireContext()))
                .click(R.id.confirm, PlanActivatedConfirmListener())
                .show()
        } else {
            // On failure the title and description switch on isChinaPay: the free_trial_fail
            // strings under China pay, the payment_fail strings otherwise.
            CustomLayoutDialog.Builder(requireContext())
                .fullScrren(true)
                .setInterruptBack()
                .layout(R.layout.common_pop_dialog)
                .text(
                    R.id.title_text,
                    GlobalSwap.string(
                        if (AppFuntionHelper.isChinaPay()) R.string.free_trial_fail_alert_title
                        else R.string.payment_fail_alert_title,
                        requireContext()
                    )
                )
                .text(
                    R.id.content_text,
                    GlobalSwap.string(
                        if (AppFuntionHelper.isChinaPay()) R.string.free_trial_fail_alert_descr
                        else R.string.payment_fail_alert_descr,
                        requireContext()
                    )
                )
                .text(R.id.confirm, GlobalSwap.string(R.string.close_btn, requireContext()))
                .click(R.id.confirm, PayFailedConfirmListener())
                .show()
        }
    }

    /**
     * Forwards the text to the bottom UI's pay button and product area.
     */
    internal fun setDescriptionText(text: String) {
        mBottomABUI.setBottomPayButtonAndProductData(text)
    }

    /**
     * Only reorders the arguments to match startGooglePay's signature.
     */
    internal fun startPay(productId: Int?, subscriptionGroupId: String, price: String?) {
        startGooglePay(subscriptionGroupId, productId, price)
    }

    /**
     * Two store paths. Under V4 pay, every monthly product, plus the yearly ones when the bottom
     * UI flag is on, is queried as one list, and the mirrored ProductList entries are kept per
     * period for the click handler. Otherwise a single subscription built from
     * mSubscriptionGroupId and mProductId is queried, and its price goes into a shared holder.
     */
    private fun loadGoogleProducts() {
        if (PayManager.get().isV4Pay()) {
            // With no products there is nothing to query and no buy listener is installed by this
            // branch.
            if (mProductList.isEmpty()) return
            val queryProducts = ArrayList<ProductList>()
            val yearQueryProducts = ArrayList<ProductList>()
            val allQueryProducts = ArrayList<ProductList>()
            val payProducts = ArrayList<PayProduct>()
            // Each product goes both into payProducts for the store query and into queryProducts
            // and allQueryProducts, with productId, maxDeviceNum as deviceNum and
            // subscriptionGroupId copied over.
            mProductList.forEach {
                payProducts.add(
                    PayProduct.createGoogleSubscribe(
                        it.subscriptionGroupId,
                        "${it.productId}"
                    )
                )
                val product = ProductList()
                product.productId = it.productId
                product.deviceNum = it.maxDeviceNum
                product.subscriptionGroupId = it.subscriptionGroupId
                queryProducts.add(product)
                allQueryProducts.add(product)
            }
            // Yearly products are queried only when the bottom UI flag is on; otherwise
            // yearQueryProducts stays empty.
            if (isPaymentFreeBottomUIOn) mYearProductList.forEach {
                payProducts.add(
                    PayProduct.createGoogleSubscribe(
                        it.subscriptionGroupId,
                        "${it.productId}"
                    )
                )
                val product = ProductList()
                product.productId = it.productId
                product.deviceNum = it.maxDeviceNum
                product.subscriptionGroupId = it.subscriptionGroupId
                yearQueryProducts.add(product)
                allQueryProducts.add(product)
            }
            // The loading dialog goes up before the async query; ProductListResultListener gets
            // the fragment and all three lists.
            showLoadingDialog()
            PayManager.get().queryGoogleProductList(
                baseActivity,
                payProducts,
                mEnterSource,
                ProductListResultListener(this, yearQueryProducts, queryProducts, allQueryProducts)
            )
            // Checks run in order: no network gives a toast, products not ready opens the retry
            // dialog, and only then does a purchase start.
            mBottomABUI.getToBuyButton().setOnClickListener {
                if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                    ToastUtils.showShort(R.string.phone_no_net)
                } else if (!mBottomABUI.isProductReady()) {
                    showProductLoadFailedDialog()
                } else {
                    showLoadingDialog()
                    subscribeCount++
                    trackClick("subscribe_btn")
                    // With the bottom UI flag on, an unlimited product from PaymentFreeBottomView
                    // takes priority, unless the comparison page is on top.
                    if (isPaymentFreeBottomUIOn) {
                        val ab3UnlimitProduct = (mBottomABUI as? PaymentFreeBottomView)?.getAb3UnlimitProduct()
                        // Its price string joins currency and current price, for example "USD" and
                        // "4.99" give "USD4.99". The early return keeps the coroutine path from
                        // also running.
                        if (ab3UnlimitProduct != null && !isVipContrastTop()) {
                            startGooglePay(
                                ab3UnlimitProduct.subscriptionGroupId ?: "",
                                ab3UnlimitProduct.productId,
                                "${ab3UnlimitProduct.currency}${ab3UnlimitProduct.currentPrice}"
                            )
                            PaymentTracker.payClickTrack(
                                mBottomABUI.getToBuyButton(),
                                *buildPayTrackPairs(ab3UnlimitProduct.productId),
                                        ("pay_method" to PayOprationHelper.getPayMethodType())
                            )
                            return@setOnClickListener
                        }
                        // The first entry of the yearly or monthly list supplies the id. isMonthly
                        // is the inverse of the yearly choice, so SubscribeClickCoroutine gets the
                        // list that matches it.
                        val productList = if (mBottomABUI.isYearlyProduct()) yearQueryProducts else queryProducts
                        val productId = productList[0].productId!!
                        val isMonthly = !mBottomABUI.isYearlyProduct()
                        lifecycleScope.launch {
                            SubscribeClickCoroutine(this@PaymentFreeFragment, productList, isMonthly, productId)()
                        }
                        // The tracked id can differ from the one subscribed, because it comes from
                        // the bottom view's current selection, or -1 when none is selected.
                        val selectedProductId =
                            (mBottomABUI as? PaymentFreeBottomView)?.getSelectedProduct()?.productId ?: -1
                        PaymentTracker.payClickTrack(
                            mBottomABUI.getToBuyButton(),
                            *buildPayTrackPairs(selectedProductId),
                                    ("pay_method" to PayOprationHelper.getPayMethodType())
                        )
                    } else {
                        // With the flag off, only the monthly list is used and it is always passed
                        // as monthly.
                        val productId = queryProducts[0].productId!!
                        lifecycleScope.launch {
                            SubscribeClickCoroutine(this@PaymentFreeFragment, queryProducts, true, productId)()
                        }
                        PaymentTracker.payClickTrack(
                            mBottomABUI.getToBuyButton(),
                            *buildPayTrackPairs(queryProducts[0].productId),
                                    ("pay_method" to PayOprationHelper.getPayMethodType())
                        )
                    }
                }
            }
        } else {
            // A mutable holder shared by this click listener and PriceResultListener, so a click
            // reads whatever price the holder has at that moment.
            val price = Ref.ObjectRef<String>()
            price.element = ""
            // The listener is installed before the query here, so the network and product-ready
            // checks guard clicks made while loading.
            mBottomABUI.getToBuyButton().setOnClickListener {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShort(R.string.phone_no_net)
                } else if (!mBottomABUI.isProductReady()) {
                    showProductLoadFailedDialog()
                } else {
                    subscribeCount++
                    PaymentTracker.payClickTrack(
                        mBottomABUI.getToBuyButton(),
                        *buildPayTrackPairs(mProductId),
                                ("pay_method" to PayOprationHelper.getPayMethodType())
                    )
                    trackClick("subscribe_btn")
                    showLoadingDialog()
                    // Uses the fixed first product from mProductId and mSubscriptionGroupId, not a
                    // user selection.
                    startGooglePay(mSubscriptionGroupId, mProductId, price.element)
                }
            }
            showLoadingDialog()
            PayManager.get().queryGoogleProduct(
                baseActivity,
                PayProduct.createGoogleSubscribe(mSubscriptionGroupId, "$mProductId"),
                mEnterSource,
                PriceResultListener(this, price)
            )
        }
    }

    internal fun getSoltId(): String {
        return soltId
    }

    /**
     * page_on_time is current seconds minus pageStartTime; for example, elapsedRealtime 125000 ms
     * gives 125, and with a start of 100 it reports 25.
     */
    private fun trackClick(clickType: String) {
        val event = PaymentTrack.TrackEvent("subscription_guide_page_click")
            .with("click_type", clickType)
            .with("subscribe_count", subscribeCount)
            .with("card_show_num", "${cardShowNums}")
            .with(
                "page_on_time",
                (SystemClock.elapsedRealtime() / 1000) - pageStartTime
            )
            .with("source", PaymentTrack.get().parsePaymentSource(mEnterSource))

        // Only for source 1, it attaches the purchase-dialog counter that onViewCreated increments
        // each time the view is created.
        if (mEnterSource == 1) {
            event.with(
                "property_show_num",
                PreferenceStore.getInstance(context).getInt("key_purchase_dialog_show_times", 0)
                    .toString()
            )
        }
        event.report()
    }

    /**
     * solution_id here may be null when there is no creative, unlike gettSoltIdAndSolutionId,
     * which substitutes "default_asset"; the result goes to BirdTabRefreshResultListener.
     */
    private fun startGooglePay(subscriptionGroupId: String, productId: Int?, price: String?) {
        PayOprationHelper.startGooglePay(
            baseActivity,
            productId.toString(),
            subscriptionGroupId,
            true,
            mEnterSource,
            price,
            BirdTabRefreshResultListener(),
            arrayOf(
                "slot_name" to getSoltId(),
                "source" to "bird_tab_promo_area",
                "solution_id" to mSolution?.solutionId,
                "spmB" to "free_trial_guide_page"
            ),
            payTrackParams
        )
    }

    /**
     * Tracks the popup first, then offers a retry that reruns loadGoogleProducts, which queries
     * the store and installs the buy listener again.
     */
    private fun showProductLoadFailedDialog() {
        PaymentTracker.payTrack(mProductLoadFailedDialogTrackCView)
        CommonCornerDialog(baseActivity)
            .setMessage(R.string.payment_get_product_list_error)
            .setLeftText(R.string.cancel)
            .setRightText(R.string.retry2)
            .setRightClickListener { loadGoogleProducts() }
            .show()
    }

    /**
     * Both branches post a PV with spmB, slot, source, solution_id and pay_method; the only
     * difference is query_id.
     */
    private fun trackPageView(queryId: String?) {
        // query_id is sent only when queryId parses as an Int, for example "42" is sent as 42
        // while "abc" or an empty id leaves it out.
        if (queryId?.toIntOrNull() != null) {
            val params = PaymentTrack.get().getPayCommon(LinkedHashMap()).apply {
                put("spmB", "free_trial_guide_page")
                put("query_id", queryId?.toIntOrNull())
                putAll(mapOf<String, Any>(*gettSoltIdAndSolutionId()).mapValues {  it.value ?: "null" })
                put("pay_method", PayOprationHelper.getPayMethodType())
            }
            Tracker.postTrack(View(requireContext()), SpmEventType.PV, params)
        } else {
            val params = PaymentTrack.get().getPayCommon(LinkedHashMap()).apply {
                put("spmB", "free_trial_guide_page")
                putAll(mapOf<String, Any>(*gettSoltIdAndSolutionId()).mapValues {  it.value ?: "null" })
                put("pay_method", PayOprationHelper.getPayMethodType())
            }
            Tracker.postTrack(View(requireContext()), SpmEventType.PV, params)
        }
    }

    /**
     * Shared base of most tracking calls, with the source fixed to bird_tab_promo_area.
     */
    fun gettSoltIdAndSolutionId(): Array<Pair<String, Any>> {
        val slot_name = getSoltId()
        val source = "bird_tab_promo_area"
        // Falls back to "default_asset" so the tracked value is never null.
        val solution_id = mSolution?.solutionId ?: "default_asset"
        return arrayOf<Pair<String, Any>>(
            "slot_name" to slot_name,
            "source" to source,
            "solution_id" to solution_id
        )
    }

    /**
     * Must run before payLayout is built, since it fills pageInfos and mSolution. Each call
     * appends to pageInfos rather than replacing it.
     */
    public fun initView() {
        // The bird promo slot gets its own six pages; getPageInfo results that are null are
        // skipped in every branch.
        if (getSoltId() == "bird_tab_promo_area") {
            val pageNames = mutableListOf(
                "bird_receive_alerts",
                "bird_identify_species",
                "bird_wiki",
                "bird_custom_alert_zones",
                "bird_record_duration",
                "bird_cloud_storage"
            )
            for (pageName in pageNames) {
                context?.let {
                    PaymentUIHelper.getPageInfo(it, pageName)?.let { it1 -> pageInfos.add(it1) }
                }
            }
        } else if (mEnterSource == 2) {
            // Source 2 uses the four pageNames entries.
            for (rotationChartName in pageNames) {
                PaymentUIHelper.getPageInfo(requireContext(), rotationChartName)
                    ?.let { pageInfos.add(it) }
            }
        } else {
            // Any other case uses rotationChartList.
            for (rotationChartName in rotationChartList) {
                PaymentUIHelper.getPageInfo(requireContext(), rotationChartName)
                    ?.let { pageInfos.add(it) }
            }
        }


        LogUtils.d(TAG, "soltId---->" + getSoltId())
        // With an empty slot, mSolution stays null and the layout choice falls back to
        // NormalPayLayout.
        if (getSoltId().isNotEmpty()) mSolution =
            CreativeManage.getInstance(requireContext()).getCreative(getSoltId())

    }

    /**
     * Pauses the carousel animation while the page is hidden.
     */
    override fun onInvisible() {
        super.onInvisible()
        payLayout?.stopAnimate()
    }

    /**
     * Restarts the animation and reports another page view on each return to visibility, in
     * addition to the one from onViewCreated.
     */
    override fun onVisible() {
        super.onVisible()
        payLayout?.startAnimate()
        trackPageView(queryId)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payment_free
    }

    /**
     * Only request code 0 with RESULT_OK is handled; the extras name the product to buy.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // A missing productId extra reads as 0, so the id check below starts nothing.
            val productId = data?.getIntExtra("productId", 0)
            val subscriptionGroupId = data?.getStringExtra("subscriptionGroupId") ?: ""
            val price = data?.getStringExtra("price")
            if (productId != 0) {
                startGooglePay(subscriptionGroupId, productId, price)
            }
        }
    }

    /**
     * Removes this fragment from AppUtils' app status listeners once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils.unregisterAppStatusChangedListener(this)
    }

    /**
     * Starts payLayout's animation straight away, if the layout exists yet.
     */
    fun postPageDelay() {
        payLayout?.startAnimate()
    }

    fun removeDelay() {
        payLayout?.stopAnimate()
    }

    /**
     * Keys "data" and "enterSource" must match the reads in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("data", mRecommendProductData)
        outState.putInt("enterSource", mEnterSource)
    }

    /**
     * While a child fragment is present the previous start time is kept, so page_on_time keeps
     * counting across the comparison page.
     */
    override fun onStart() {
        super.onStart()
        if (FragmentUtils.haveFragment(childFragmentManager)) {
            return
        }
        pageStartTime = (SystemClock.elapsedRealtime() / 1000).toInt()
    }

    override fun onStop() {
        super.onStop()
        payLayout?.stopAnimate()
    }

    /**
     * Order matters: data restore and initView come before any lazy field or layout use, and
     * mBottomABUI must exist before the buy-button wiring below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var bundle = savedInstanceState
        // A saved bundle replaces the constructor data and re-applies yearFeatureGroup = "1" to
        // the restored container.
        if (bundle != null) {
            if (bundle.getSerializable("data") != null) {
                mRecommendProductData = bundle.getSerializable("data") as ShouldReminderResponse.ShouldReminderData
                mRecommendProductData.recommendProductDO?.yearFeatureGroup = "1"
                mEnterSource = bundle.getInt("enterSource")
            }
        }
        // Casts without a check; the host activity must be a BaseActivity.
        baseActivity = activity as BaseActivity
        initView()


        Tracker.setTrackNode(
            requireView().findViewById<ConstraintLayout>(R.id.page_root),
            TrackNode("spmB" to "free_trial_guide_page", "spmC" to "bottom_area")
        )
        Tracker.setTrackNode(
            requireView().findViewById<TextView>(R.id.tv_cancel),
            TrackNode("spmD" to "thanks_button")
        )

        // For source 1, increments the stored purchase-dialog show count by one, for example 2
        // becomes 3, and trackClick later reads that count.
        if (mEnterSource == 1) {
            val count = PreferenceStore.getInstance(context)
                .getInt("key_purchase_dialog_show_times", 0) + 1
            PreferenceStore.getInstance(context)
                .put("key_purchase_dialog_show_times", count)
        }
        trackPageView(queryId)
        val isSubscribed = PaymentUIHelper.isSubscribed(mRecommendProductData.recommendProductDO)
        val freeTrialDay = mRecommendProductData.recommendProductDO?.freeTrialDay ?: 0
        // Outside V4 pay, the layout is always NormalPayLayout. Under V4 pay, the solution's
        // layout key picks it: IMAGE_CAROUSEL gives ImageCarouselPayLayout, VIDEO_IMAGE gives
        // VideoImagePayLayout, and a missing or other key gives NormalPayLayout.
        payLayout = if (PayManager.get().isV4Pay()) {
            when {
                mSolution?.layout == null -> NormalPayLayout(requireContext(), isSubscribed, freeTrialDay)
                mSolution?.layout == CreativeResponse.ConfigFieldKeys.IMAGE_CAROUSEL -> ImageCarouselPayLayout(
                    requireContext()
                )
                mSolution?.layout == CreativeResponse.ConfigFieldKeys.VIDEO_IMAGE -> VideoImagePayLayout(
                    requireContext()
                )
                else -> NormalPayLayout(requireContext(), isSubscribed, freeTrialDay)
            }
        } else {
            NormalPayLayout(requireContext(), isSubscribed, freeTrialDay)
        }


        // The layout is added to the container before it receives pages, a page listener and
        // initLayout.
        requireView().findViewById<LinearLayout>(R.id.pay_layout_container)!!.addView(payLayout)
        payLayout?.setPageIfs(pageInfos, mSolution ?: CreativeResponse.Solution())
        // Every carousel page selection records its position for card_show_num.
        payLayout?.setViewPageSelectApi(object : PageSelectListener {
            override fun onPageSelected(position: Int) {
                cardShowNums.add(position)
            }
        })
        payLayout?.initLayout(requireActivity(), childFragmentManager, null)

        // loadVipContrastPageData is launched in lifecycleScope, so it is cancelled with the
        // fragment's lifecycle.
        lifecycleScope.launch { loadVipContrastPageData() }

        // The bottom UI flag chooses between PaymentFreeBottomView and PaymentFreeBottomOffView;
        // only the former provides an unlimited product and a selected product to the click
        // handler.
        mBottomABUI =
            if (isPaymentFreeBottomUIOn) PaymentFreeBottomView() else PaymentFreeBottomOffView()
        mBottomABUI.initBottomViewWithData(
            baseActivity,
            this@PaymentFreeFragment,
            mRecommendProductData,
            requireView().findViewById<LinearLayout>(R.id.ll_payment_bottom)
        )
        requireView().findViewById<TextView>(R.id.tv_privacy)!!
            .setOnClickListener { _: View? ->
                WebViewActivity.start(
                    requireContext(),
                    AppUrlManager.getInstance().privacyPolicy,
                    getString(R.string.privacy_policy)
                )
                trackClick("privacy_policy")
            }
        requireView().findViewById<TextView>(R.id.tv_privacy)!!.setPadding(
            0, DensityUtils.dp2px(10f), 0,
            DensityUtils.dp2px(8f)
        )
        lifecycleScope.launch {
            loadVipContrastPageData()
        }

        // Under China pay the buy button claims the free plan through requestChinaPayFree and no
        // store query runs; otherwise loadGoogleProducts installs the purchase listener.
        if (AppFuntionHelper.isChinaPay()) {
            mBottomABUI.getToBuyButton().setOnClickListener {
                subscribeCount++
                trackClick("subscribe_btn")

                PaymentTracker.payClickTrack(
                    mBottomABUI.getToBuyButton(),
                    *gettSoltIdAndSolutionId()
                )

                lifecycleScope.launch {
                    requestChinaPayFree(this@PaymentFreeFragment)
                }
            }
        } else {
            loadGoogleProducts()
        }
        postPageDelay()


        // The cancel view is hidden, so its listener fires only if the view is made visible
        // elsewhere.
        requireView().findViewById<TextView>(R.id.tv_cancel)!!.visibility = View.GONE


        // Stops the animation before opening VipContrastFragment, which also resets what
        // isVipContrastTop reports.
        requireView().findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            PaymentTracker.payClickTrack(
                it,
                *gettSoltIdAndSolutionId()
            )
            trackClick("thanks_btn")
            payLayout?.stopAnimate()
            jumpToPage(VipContrastFragment())
        }

        // freeTrial is true for any nonzero trial length, for example 7 days gives true and 0
        // gives false; freeTrialDay takes the same value read earlier.
        val freeTrialDay1: Int =
            mRecommendProductData.recommendProductDO?.freeTrialDay ?: 0
        payTrackParams.freeTrial = freeTrialDay1 != 0
        payTrackParams.freeTrialDay = freeTrialDay
        payTrackParams.payType = mRecommendProductData.payType

    }

    companion object {
        /**
         * The buy button of the non-V4 page: subscribes at the price the holder has at click
         * time, once the network and the product are there.
         */
        @JvmStatic
        fun onPriceSubscribeClick(fragment: PaymentFreeFragment, price: Ref.ObjectRef<*>) {
            // Same checks and steps as the non-V4 listener in loadGoogleProducts, with the price
            // read from the holder when clicked.
            with(fragment) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showShort(R.string.phone_no_net)
                } else if (!mBottomABUI.isProductReady()) {
                    showProductLoadFailedDialog()
                } else {
                    subscribeCount++
                    PaymentTracker.payClickTrack(
                        mBottomABUI.getToBuyButton(),
                        *buildPayTrackPairs(mProductId),
                        ("pay_method" to PayOprationHelper.getPayMethodType())
                    )
                    trackClick("subscribe_btn")
                    showLoadingDialog()
                    // The holder is untyped here, so its content is cast to a nullable String.
                    startGooglePay(mSubscriptionGroupId, mProductId, price.element as String?)
                }
            }
        }

        /** The product-load error dialog's retry: queries the store products again. */
        @JvmStatic
        fun onRetryClick(fragment: PaymentFreeFragment) {
            // Reruns both the query and the buy-listener setup for the current pay mode.
            fragment.loadGoogleProducts()
        }

        /** "No thanks": tracked, then the plan comparison page opens over this one. */
        @JvmStatic
        fun onThanksClick(fragment: PaymentFreeFragment) {
            // Uses the same cancel view that carries the thanks_button track node.
            val view = fragment.requireView().findViewById<TextView>(R.id.tv_cancel)!!
            PaymentTracker.payClickTrack(view, *fragment.gettSoltIdAndSolutionId())
            fragment.trackClick("thanks_btn")
            fragment.payLayout?.stopAnimate()
            fragment.jumpToPage(VipContrastFragment())
        }

        /** The buy button under China pay: claims the free plan. */
        @JvmStatic
        fun onChinaPayClick(fragment: PaymentFreeFragment) {
            // The counter goes up before trackClick, so the event reports the count including this
            // click.
            fragment.subscribeCount++
            fragment.trackClick("subscribe_btn")
            PaymentTracker.payClickTrack(fragment.mBottomABUI.getToBuyButton(), *fragment.gettSoltIdAndSolutionId())
            fragment.lifecycleScope.launch {
                requestChinaPayFree(fragment)
            }
        }

        /** The privacy policy link: opens the policy page. */
        @JvmStatic
        fun onPrivacyPolicyClick(fragment: PaymentFreeFragment) {
            WebViewActivity.start(
                fragment.requireContext(),
                AppUrlManager.getInstance().privacyPolicy,
                fragment.getString(R.string.privacy_policy)
            )
            fragment.trackClick("privacy_policy")
        }

        /**
         * The buy button of the product page: its listener (set once the product lists are
         * loaded) holds these same yearly and monthly lists, so the click goes through it.
         */
        @JvmStatic
        fun onSubscribeClick(
            fragment: PaymentFreeFragment,
            yearlyProductList: ArrayList<ProductList>,
            monthlyProductList: ArrayList<ProductList>
        ) {
            // Runs the listener currently on the buy button, whichever path installed it.
            fragment.mBottomABUI.getToBuyButton().performClick()
        }

        /**
         * Builds the intent that starts PaymentFreeActivity; the data extra is added only when
         * non-null, while the source extra is always added.
         */
        fun buildIntent(
            context: Activity,
            @PaymentTrack.TrackSource source: Int,
            data: ShouldReminderResponse.ShouldReminderData?
        ): Intent {
            return Intent(
                context,
                PaymentFreeActivity::class.java
            ).apply {
                data?.let { putExtra("recommend_product_data", it) }
                putExtra("source", source)
            }
        }
    }

}
