/*
 * Runs a subscription and free-trial guide page: it reads the recommendation data passed in the
 * launching intent, builds a pay layout and a bottom purchase view from that data and the creative
 * config, then binds the buy button to one of several purchase flows. The order in onCreate
 * matters: the entry source and tracker are set first, the layouts are added, mBottomABUI is
 * assigned, and only then does setupBuyButton query products and attach click listeners that read
 * mBottomABUI. The companion functions take the activity as a parameter and reach its private
 * members. They check network and product readiness, count the subscribe attempt, report tracking
 * events and call startPay. payResult reports the purchase outcome and shows a success or failure
 * dialog.
 */
package com.a4x.payment.activity

import unnamed.BottomOffPayView
import unnamed.PayFreeBottomView as BottomPayABUI
import unnamed.BottomProductPayView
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
import com.a4x.payment.activity.payment.Black5Tracker
import com.a4x.payment.activity.payment.NormalTracker
import com.a4x.payment.activity.payment.PayBottomView
import com.a4x.payment.activity.payment.PayFreeTracker
import com.a4x.payment.fragment.VipContrastFragment
import com.a4x.payment.utils.PaymentUIHelper
import com.a4x.payment.view.BasePayLayout
import com.a4x.payment.view.ImageCarouselPayLayout
import com.a4x.payment.view.NormalPayLayout
import com.a4x.payment.view.VideoImagePayLayout
import com.a4x.payment.viewmodel.PayViewModel
import com.pay.paymentcore.CreativeManage
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayProduct
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.FragmentUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.request.QueryIdEntry
import com.ai.addx.model.response.CreativeResponse
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addx.model.response.cloudsave.VimContrastResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxnet.ApiClient
import com.alibaba.android.arouter.facade.annotation.Route
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import pay.params.PayParams as Options
import app.settings.AppPreferences
import ui.BackgroundColorHelper

/**
 * ARouter registers the activity under this path, so it can be opened by path as well as through
 * buildIntent.
 */
@Route(path = "/payment/free_trail_guide_page")
class PaymentFreeActivity : BaseActivity() {

    /**
     * Stays null until onCreate picks a layout; the start and stop animation calls use safe calls,
     * so they do nothing before that.
     */
    private var payLayout: BasePayLayout? = null

    /**
     * Creative looked up by slot name; it stays null when the slot name is empty, and a null
     * layout picks NormalPayLayout under V4 pay.
     */
    var solution: CreativeResponse.Solution? = null

    /**
     * Assigned in onCreate before setupBuyButton runs; the click handlers and onBuyClick read its
     * toBuyButton, so touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBottomABUI: PayBottomView
    /**
     * Stays -1 until onCreate reads the "source" extra, which defaults to 1. Source 1 drives the
     * purchase-dialog counter and source 2 selects defaultPageList. onResume rereads the extra,
     * which replaces the 3 that onBuyClick sets.
     */
    var mEnterSource: Int = -1
    val mEnterData: ShouldReminderResponse.ShouldReminderData by lazy {
        // This cast runs on first access, and nearly every lazy value below goes through it.
        // buildIntent leaves the extra out when given null; the page then reads empty data.
        intent.getSerializableExtra("recommend_product_data") as? ShouldReminderResponse.ShouldReminderData
            ?: ShouldReminderResponse.ShouldReminderData()
    }
    /**
     * Page keys used when the entry source is 2, or when the enter data has no rotationChartList.
     */
    private var defaultPageList = mutableListOf<String>("cloud_storage", "smart_push", "activity_zone", "video_length")
    /**
     * Starts as {1}; trackClickEvent reports it with toString, so the default gives "[1]".
     */
    var cardShowIds: HashSet<Int> = hashSetOf(1)
    /**
     * Filled once in onCreate; keys for which getPageInfo returns null are skipped.
     */
    private val pageInfos = ArrayList<PaymentUIHelper.PageInfo>()
    var vipContrastData: VimContrastResponse.ContrastData? = null

    /**
     * Falls back to the text "null", which onCreate treats like an empty id and so sends no
     * report.
     */
    private val queryId: String by lazy { mEnterData.queryId ?: "null" }
    /**
     * Empty when the data has no slot name; an empty name skips the creative lookup in onCreate.
     */
    internal val soltName: String by lazy { mEnterData.slotName ?: "" }
    /**
     * Group id used by the non-V4 single-product flow in handleToBuyClick.
     */
    private val mSubscriptionGroupId: String by lazy {
        mEnterData.recommendProduct?.subscriptionGroupId ?: ""
    }
    /**
     * True only for yearFeatureGroup "1", "2" or "3" under V4 pay. For example, "2" gives true and
     * "4" gives false, so this flag and isBlack5Pay can never both be true.
     */
    private val mBottomUIABHited: Boolean by lazy {
        val hit = listOf("1", "2", "3").contains(mEnterData.recommendProductDO?.yearFeatureGroup ?: "")
        hit && PayManager.get().isV4Pay
    }
    /** Read by the product-list callback: whether the A/B bottom UI is shown. */
    fun isBottomUiAbHit(): Boolean = mBottomUIABHited
    /**
     * The black5 flow needs yearFeatureGroup "4" and V4 pay; it picks Black5Tracker,
     * BottomProductPayView and the two-product query.
     */
    private val isBlack5Pay: Boolean by lazy {
        (mEnterData.recommendProductDO?.yearFeatureGroup ?: "") == "4" && PayManager.get().isV4Pay
    }
    /**
     * A plain View that exists only to carry the spmC tracking node for the request-failure toast.
     * It is created and attached to page_root on first access, so that access must come after the
     * content view exists, or findViewById!! throws.
     */
    internal val mRequestNetworkTrackCView: View by lazy {
        val v = View(this)
        Tracker.setTrackNode(v, TrackNodeFactory.TrackNode("spmC" to "server_request_failed_toast"))
        findViewById<ConstraintLayout>(R.id.page_root)!!.addView(v)
        v
    }
    /**
     * Anchor view for the product-load-failure dialog's tracking node; showProductLoadError
     * reports against it.
     */
    private val mProductLoadFailedDialogTrackCView: View by lazy {
        val v = View(this)
        Tracker.setTrackNode(v, TrackNodeFactory.TrackNode("spmC" to "fetch_products_failed_alert"))
        findViewById<ConstraintLayout>(R.id.page_root)!!.addView(v)
        v
    }

    /**
     * Chosen in onCreate; while it is null, gettSoltIdAndSolutionId yields no tracking pairs.
     */
    var mTracker: PayFreeTracker? = null
    /**
     * onCreate fetches several views from this layout with !!, so those ids must exist in it.
     */
    override fun getLayoutId2() = R.layout.activity_payment_free


    /**
     * Insertion-ordered map filled from the creative; it is handed to the pay layout and the
     * bottom view, and it goes into the VipContrastFragment arguments as a Serializable.
     */
    private val colorConfig: LinkedHashMap<String, Any> = linkedMapOf()

    /**
     * Filled with free-trial and pay-type data at the end of onCreate and passed to every startPay
     * call.
     */
    private val freeTrialInfo = Options()
    /**
     * Recomputed on each read from the slot name; when true, the bird page list wins over the
     * entry source.
     */
    private val isBirdTabPage: Boolean get() = soltName == "home_no_1_bird" || soltName == "bird_tab_promo_area"

    companion object {


        /**
         * The recommendation extra is added only when it is non-null; the source is always added.
         */
        fun buildIntent(
            activity: Activity,
            @PaymentTrack.TrackSource entryPoint: Int,
            recommendProductData: ShouldReminderResponse.ShouldReminderData?
        ) = Intent(activity, PaymentFreeActivity::class.java).apply {
            if (recommendProductData != null) {
                putExtra("recommend_product_data", recommendProductData)
            }
            putExtra("source", entryPoint)
        }

        /**
         * Non-V4 buy click. The price box is shared with SingleProductCallback, so it is read at
         * click time and holds whatever the query stored, or "" before that.
         */
        fun handleToBuyClick(
            activity: PaymentFreeActivity,
            selectId: Int,
            price: Ref.ObjectRef<String>
        ) {
            val self = activity
            // Checks run in order: no network gives only a toast, and products not ready gives the
            // retry dialog; neither counts as an attempt.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showShort(R.string.phone_no_net)
            } else if (!self.mBottomABUI.isProductReady()) {
                self.showProductLoadError()
            } else {
                // Incremented before tracking, so the reported subscribe_count includes this
                // click.
                self.subscribeCount++
                PaymentTracker.payClickTrack(
                    self.mBottomABUI.toBuyButton,
                    *self.buildTrackPairs(selectId)
                )
                self.trackClickEvent("subscribe_btn")
                self.showLoadingDialog()
                self.startPay(self.mSubscriptionGroupId, selectId, price.element)
            }
        }

        /**
         * Buys one chosen product; the black5 flow binds it to the new local-market product.
         */
        fun handleProductClick(activity: PaymentFreeActivity, product: ProductList) {
            val self = activity
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showShort(R.string.phone_no_net)
            } else if (!self.mBottomABUI.isProductReady()) {
                self.showProductLoadError()
            } else {
                self.showLoadingDialog()
                self.subscribeCount++
                self.trackClickEvent("subscribe_btn")
                // The display price joins currency and amount, e.g. "USD" and "4.99" give
                // "USD4.99".
                val price = product.currency + product.currentPrice
                self.startPay(
                    product.subscriptionGroupId ?: "",
                    product.productId,
                    price
                )
                PaymentTracker.payClickTrack(
                    self.mBottomABUI.toBuyButton,
                    *self.buildTrackPairs(product.productId)
                )
            }
        }

        /**
         * Opens the privacy policy URL in the in-app web view and reports the click.
         */
        fun openPrivacyPolicy(activity: PaymentFreeActivity) {
            val privacyPolicy = AppUrlManager.getInstance().privacyPolicy
            WebViewActivity.start(activity, privacyPolicy, activity.getString(R.string.privacy_policy))
            activity.trackClickEvent("privacy_policy")
        }

        /**
         * Runs as the retry action of the load-error dialog; it reruns setupBuyButton, which
         * queries products again and rebinds the buy listener.
         */
        fun onCancelClick(activity: PaymentFreeActivity) {
            activity.setupBuyButton()
        }

        /**
         * In the black5 flow this closes the page. Otherwise it tracks the click, stops the layout
         * animation and opens the feature comparison fragment with the color config.
         */
        fun onThanksClick(activity: PaymentFreeActivity) {
            val self = activity
            if (self.isBlack5Pay) {
                self.finish()
            } else {
                self.mTracker?.trackThanksButton(self.findViewById<TextView>(R.id.tv_cancel))
                self.trackClickEvent("thanks_btn")
                self.payLayout?.stopAnimate()
                val args = Bundle()
                args.putSerializable("extra_color_config", self.colorConfig)
                val fragment = VipContrastFragment()
                fragment.arguments = args
                self.jumpToPage(fragment)
            }
        }

        /**
         * China pay flow: it has no network or readiness check and always adds the pay method to
         * the tracking pairs. The flow runs in lifecycleScope, so it is cancelled when the
         * activity is destroyed.
         */
        fun onChinaPayClick(activity: PaymentFreeActivity) {
            val self = activity
            self.subscribeCount++
            self.trackClickEvent("subscribe_btn")
            val ids = self.gettSoltIdAndSolutionId(true)
            PaymentTracker.payClickTrack(self.mBottomABUI.toBuyButton, *ids)
            self.lifecycleScope.launch { self.initChinaPayFlow(this) }
        }

        /**
         * The lists come from setupBuyButton's A/B branch. The chosen list must be non-empty and
         * its first entry must have a productId, because both are read with [0] and !!.
         */
        fun onSubscribeClick(
            activity: PaymentFreeActivity,
            yearlyProductList: ArrayList<ProductList>,
            monthlyProductList: ArrayList<ProductList>
        ) {
            val self = activity
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showShort(R.string.phone_no_net)
            } else if (!self.mBottomABUI.isProductReady()) {
                self.showProductLoadError()
            } else {
                self.showLoadingDialog()
                self.subscribeCount++
                self.trackClickEvent("subscribe_btn")
                if (self.mBottomUIABHited) {
                    // The bottom view's yearly/monthly toggle picks the list; isMonthly is passed
                    // as the inverse of that same toggle.
                    val list = if (self.mBottomABUI.isYearlyProduct()) yearlyProductList else monthlyProductList
                    val selectId = list[0].productId!!
                    val isMonthly = !self.mBottomABUI.isYearlyProduct()
                    self.lifecycleScope.launch { self.onSubscribeClick(list, isMonthly, selectId) }
                    val bottomUi = self.mBottomABUI
                    // Tracks BottomPayABUI's current selection, or -1 when the bottom view is
                    // another type or nothing is selected.
                    val selectedProductId = (bottomUi as? BottomPayABUI)?.getSelectedProduct()?.productId ?: -1
                    PaymentTracker.payClickTrack(
                        self.mBottomABUI.toBuyButton,
                        *self.buildTrackPairs(selectedProductId)
                    )
                } else {
                    // Without the A/B hit, only the monthly list is used, and it is always flagged
                    // monthly.
                    val selectId = monthlyProductList[0].productId!!
                    self.lifecycleScope.launch { self.onSubscribeClick(monthlyProductList, true, selectId) }
                    PaymentTracker.payClickTrack(
                        self.mBottomABUI.toBuyButton,
                        *self.buildTrackPairs(monthlyProductList[0].productId)
                    )
                }
            }
        }
    }


    /**
     * Counts subscribe attempts for this activity instance, across all flows.
     */
    private var subscribeCount = 0
    /**
     * Whole seconds since boot, set in onStart.
     */
    private var pageEnterTime = 0

    /**
     * page_on_time is the current seconds since boot minus pageEnterTime; for example, 5000 minus
     * 4940 reports 60.
     */
    private fun trackClickEvent(clickType: String) {
        PaymentTrack.TrackEvent("subscription_guide_page_click")
            .with("click_type", clickType)
            .with("subscribe_count", subscribeCount)
            .with("card_show_num", cardShowIds.toString())
            .with("page_on_time", SystemClock.elapsedRealtime() / 1000 - pageEnterTime)
            .with("source",PaymentTrack.get().parsePaymentSource(mEnterSource))
            .run {
                // Only entries from source 1 add the stored purchase-dialog count that onCreate
                // increments.
                if (mEnterSource == 1) {
                    val purchaseDialogShowTimes = PreferenceStore.getInstance(getContext()).getInt("key_purchase_dialog_show_times", 0)
                    with("property_show_num", purchaseDialogShowTimes.toString())
                } else {
                    this
                }
            }
            .report()
    }

    /**
     * Reports the tracking anchor, then shows a cancel/retry dialog; retry calls onCancelClick.
     */
    private fun showProductLoadError() {
        PaymentTracker.payTrack(mProductLoadFailedDialogTrackCView)
        CommonCornerDialog(this)
            .setMessage(R.string.payment_get_product_list_error)
            .setLeftText(R.string.cancel)
            .setRightText(R.string.retry2)
            .setRightClickListener { onCancelClick(this) }
            .show()
    }

    /**
     * While VipContrastFragment is on top, the selected product id is left out; otherwise it is
     * added, with -1 standing for null.
     */
    private fun buildTrackPairs(productId: Int?): Array<Pair<String, Any>> {
        val currentTopFragment = FragmentUtils.getCurrentTopFragment(supportFragmentManager)
        val isThePage =  currentTopFragment is VipContrastFragment
        LogUtils.d(tag, "currentTopFragment :${currentTopFragment?.javaClass?.simpleName} ,isThePage :$isThePage")
        return if (isThePage) {
            gettSoltIdAndSolutionId(true)
        } else {
            gettSoltIdAndSolutionId(true) + ("selected_product_id" to (productId ?: -1))
        }
    }

    /**
     * Starts Google Play billing through the helper; it passes the entry source, the slot name,
     * freeTrialInfo and a callback holding this activity.
     */
    internal fun startPay(subscriptionGroupId: String, productId: Int?, price: String?) {
        PayOprationHelper.startGooglePay(
            this,
            productId.toString(),
            subscriptionGroupId,
            true,
            mEnterSource,
            price,
            PayResultCallback(this),
            arrayOf("slot_name" to soltName),
            freeTrialInfo
        )
    }

    /**
     * isPay separates paid purchases from free trials, so the reported type is one of four values,
     * e.g. isPay false and isSuccess true gives "free_trial_success".
     */
    internal fun payResult(isSuccess: Boolean, isPay: Boolean) {
        if (isPay) {
            val type = if (isSuccess) "payment_success" else "payment_failure"
            PaymentTrack.TrackEvent("subscribe_result_alert_show").with("type", type).report()
        } else {
            val type = if (isSuccess) "free_trial_success" else "free_trial_failure"
            PaymentTrack.TrackEvent("subscribe_result_alert_show").with("type", type).report()
        }
        if (isSuccess) {
            CustomLayoutDialog.Builder(this).fullScrren(true).setInterruptBack()
                .layout(R.layout.common_pop_dialog)
                .text(R.id.title_text, GlobalSwap.string(R.string.plan_activated_alert_title, this))
                .text(R.id.content_text, GlobalSwap.string(R.string.plan_activated_alert_descr, this))
                .text(R.id.confirm, GlobalSwap.string(R.string.confirm, this))
                .click(R.id.confirm, PaySuccessClickListener(this))
                .show()
        } else {
            // The failure wording switches to the free-trial strings under China pay.
            val isChinaPay = AppFuntionHelper.isChinaPay()
            CustomLayoutDialog.Builder(this).fullScrren(true).setInterruptBack()
                .layout(R.layout.common_pop_dialog)
                .text(
                    R.id.title_text,
                    GlobalSwap.string(
                        if (isChinaPay) R.string.free_trial_fail_alert_title else R.string.payment_fail_alert_title,
                        this
                    )
                )
                .text(
                    R.id.content_text,
                    GlobalSwap.string(
                        if (isChinaPay) R.string.free_trial_fail_alert_descr else R.string.payment_fail_alert_descr,
                        this
                    )
                )
                .text(R.id.confirm, GlobalSwap.string(R.string.close_btn, this))
                .click(R.id.confirm, PayFailClickListener())
                .show()
        }
    }

    /**
     * Forwards the text to the bottom view, which shows it with the button and product data.
     */
    internal fun setDescriptionText(text: String) {
        mBottomABUI.setBottomPayButtonAndProductData(text)
    }

    // Binds the buy button and queries the products for the current pay flow
    private fun setupBuyButton() {
        if (AppFuntionHelper.isChinaPay()) {
            mBottomABUI.toBuyButton.setOnClickListener { onChinaPayClick(this) }
        } else if (PayManager.get().isV4Pay) {
            if (isBlack5Pay) {
                // The loading dialog is shown before the product check, so the null branch below
                // has to dismiss it.
                showLoadingDialog()
                val localMarketProductOld = mEnterData.localMarketProductOld
                val localMarketProductNew = mEnterData.localMarketProductNew
                val localMarketDeviceNum = mEnterData.localMarketDeviceNum
                if (localMarketProductOld != null && localMarketProductNew != null) {
                    val payProducts = ArrayList<PayProduct>()
                    payProducts.add(
                        PayProduct.createGoogleSubscribe(
                            localMarketProductOld.subscriptionGroupId,
                            localMarketProductOld.productId.toString()
                        )
                    )
                    payProducts.add(
                        PayProduct.createGoogleSubscribe(
                            localMarketProductNew.subscriptionGroupId,
                            localMarketProductNew.productId.toString()
                        )
                    )
                    // Copies are built from the local-market products; the callback fills them,
                    // and the buy click below uses the new one.
                    val oldProductList = ProductList.copy(localMarketProductOld)
                    val newProductList = ProductList.copy(localMarketProductNew)
                    PayManager.get().queryGoogleProductList(
                        this,
                        payProducts,
                        mEnterSource,
                        Black5ProductListCallback(this, oldProductList, newProductList, localMarketDeviceNum)
                    )
                    // In the black5 flow a click always buys the new product.
                    mBottomABUI.toBuyButton.setOnClickListener { handleProductClick(this, newProductList) }
                } else {
                    LogUtils.d(tag, "oldProduct or newProduct is null")
                    dismissLoadingDialog()
                }
            } else if (mBottomUIABHited) {
                val recommendProductList = mEnterData.recommendProductDO?.recommendProductList
                if (recommendProductList != null) {
                    val productList = ArrayList<ProductList>()
                    val monthlyProductList = ArrayList<ProductList>()
                    val yearlyProductList = ArrayList<ProductList>()
                    val payProducts = ArrayList<PayProduct>()
                    if (mBottomUIABHited) {
                        for (product in recommendProductList) {
                            // Monthly entries come from recommendProductList and yearly ones from
                            // recommendProductYearList; payProducts and productList collect both
                            // for one query.
                            PayViewModel.addProductToList(product, payProducts, productList, monthlyProductList)
                        }
                        val recommendProductYearList = mEnterData.recommendProductDO?.recommendProductYearList
                        if (recommendProductYearList != null) {
                            for (product in recommendProductYearList) {
                                PayViewModel.addProductToList(product, payProducts, productList, yearlyProductList)
                            }
                        }
                    } else {
                        for (product in recommendProductList) {
                            PayViewModel.addProductToList(product, payProducts, productList, monthlyProductList)
                        }
                    }
                    showLoadingDialog()
                    PayManager.get().queryGoogleProductList(
                        this,
                        payProducts,
                        mEnterSource,
                        AbProductListCallback(this, yearlyProductList, monthlyProductList, productList)
                    )
                    // This listener holds the same list objects that the callback fills, so a
                    // click sees the queried data.
                    mBottomABUI.toBuyButton.setOnClickListener {
                        onSubscribeClick(this, yearlyProductList, monthlyProductList)
                    }
                }
            }
        } else {
            // A mutable box shared by the listener and SingleProductCallback, so a price the query
            // stores later still reaches the click.
            val price = Ref.ObjectRef<String>()
            price.element = ""
            // A missing recommended product falls back to id 0.
            val productId = mEnterData.recommendProduct?.productId ?: 0
            mBottomABUI.toBuyButton.setOnClickListener { handleToBuyClick(this, productId, price) }
            showLoadingDialog()
            PayManager.get().queryGoogleProduct(
                this,
                PayProduct.createGoogleSubscribe(mSubscriptionGroupId, productId.toString()),
                mEnterSource,
                SingleProductCallback(this, price)
            )
        }
    }

    /**
     * Handles a result for request code 0 whose extras carry the product, the group and the price;
     * a productId of 0 ends it without paying.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == RESULT_OK) {
            val productId = data?.getIntExtra("productId", 0)
            val subscriptionGroupId = data?.getStringExtra("subscriptionGroupId") ?: ""
            val price: String? = data?.getStringExtra("price")
            if (productId == 0) return
            startPay(subscriptionGroupId, productId, price)
        }
    }

    /**
     * With isAddMethod it appends pay_method, using the text "null" when the helper returns null.
     */
    fun gettSoltIdAndSolutionId(isAddMethod: Boolean = false): Array<Pair<String, Any>> {
        val pairs = mTracker?.gettSoltIdAndSolutionId() ?: arrayOf()
        return if (isAddMethod) pairs + ("pay_method" to (PayOprationHelper.getPayMethodType() ?: "null")) else pairs
    }

    /**
     * Marks the page as the comparison page and switches the source to 3, then clicks the buy
     * button, which runs the listener setupBuyButton bound for the current flow.
     */
    fun onBuyClick() {
        mEnterSource = 3
        Tracker.setTrackNode(this, TrackNodeFactory.PageTrackNode(this, "spmB" to "vip_feature_compare_page"))
        mBottomABUI.toBuyButton.performClick()  //跳转后立马点击购买
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default of 1 makes an entry without a source count as a purchase-dialog showing.
        mEnterSource = intent.getIntExtra("source", 1)
        if (mEnterSource == 1) {
            // One entry from source 1 raises the stored count by one, e.g. 2 becomes 3.
            val count = PreferenceStore.getInstance(getContext()).getInt("key_purchase_dialog_show_times", 0) + 1
            PreferenceStore.getInstance(getContext()).put("key_purchase_dialog_show_times", count)
        }
        // The tracker must exist before any tracking pairs are built; init receives the enter
        // data.
        mTracker = if (isBlack5Pay) Black5Tracker() else NormalTracker()
        mTracker?.init(this, mEnterData)

        val queryId = queryId
        // The tier-reminder report runs only for a real query id, not for an empty one or the
        // "null" fallback.
        if (queryId.isNotEmpty() && queryId != "null") {
            val queryIdEntry = QueryIdEntry()
            queryIdEntry.queryId = queryId
            GlobalSwap.execute(ApiClient.getInstance().reportVipTierReminder(queryIdEntry))
        }

        // Comparison data loads asynchronously in lifecycleScope while the rest of onCreate builds
        // the page.
        lifecycleScope.launch { loadVipContrastPageData() }

        // Page keys: the bird slot names get the fixed bird list, source 2 gets the default list,
        // and any other source uses the server rotation list, falling back to the default.
        if (isBirdTabPage) {
            val brandIdentificationLabelList = mutableListOf(
                "bird_receive_alerts",
                "bird_identify_species",
                "bird_wiki",
                "bird_custom_alert_zones",
                "bird_record_duration",
                "bird_cloud_storage"
            )
            brandIdentificationLabelList.forEach {
                PaymentUIHelper.getPageInfo(this, it)?.let { pageInfo ->
                    pageInfos.add(pageInfo)
                }
            }
        } else if (mEnterSource == 2) {
            defaultPageList.forEach {
                PaymentUIHelper.getPageInfo(this, it)?.let { pageInfo ->
                    pageInfos.add(pageInfo)
                }
            }
        } else {
            (mEnterData.rotationChartList ?: defaultPageList).forEach {
                PaymentUIHelper.getPageInfo(this, it)?.let { pageInfo ->
                    pageInfos.add(pageInfo)
                }
            }
        }

        LogUtils.d(tag, "soltId---->${soltName}")
        if (soltName.isNotEmpty()) {
            // Looks up the creative for this slot and adds its color settings to colorConfig.
            solution = CreativeManage.getInstance(this).getCreative(soltName);
            colorConfig.putAll(PaymentUIHelper.findColorConfigs(solution))
        }


        val isSub = PaymentUIHelper.isSubscribed(mEnterData.recommendProductDO)
        val freeTrialDay = mEnterData.recommendProductDO?.freeTrialDay
        // Under V4, the creative's layout key picks a carousel or video-image layout; a null or
        // unknown key gives the normal layout.
        payLayout = if (PayManager.get().isV4Pay) {
            when (solution?.layout) {
                null -> NormalPayLayout(getContext(), isSub, freeTrialDay, isBirdTabPage)
                CreativeResponse.ConfigFieldKeys.IMAGE_CAROUSEL -> ImageCarouselPayLayout(getContext())
                CreativeResponse.ConfigFieldKeys.VIDEO_IMAGE -> VideoImagePayLayout(getContext())
                else -> NormalPayLayout(getContext(), isSub, freeTrialDay, isBirdTabPage)
            }
        } else {
            //V3版本全走普通布局
            NormalPayLayout(getContext(), isSub, freeTrialDay, isBirdTabPage)
        }
        // The layout is attached before it is configured, so initLayout works on a view that is
        // already in the hierarchy.
        findViewById<LinearLayout>(R.id.pay_layout_container)!!.addView(payLayout)

        // An empty Solution is passed when no creative was found.
        payLayout?.setPageIfs(pageInfos, solution ?: CreativeResponse.Solution())
        payLayout?.setViewPageSelectApi(ViewPageSelectApi(this))
        payLayout?.initLayout(this, supportFragmentManager, colorConfig)


        // Bottom view choice follows the same flags as setupBuyButton: black5, then the A/B hit,
        // then the default view.
        mBottomABUI =
            when {
                isBlack5Pay -> BottomProductPayView()
                mBottomUIABHited -> BottomPayABUI()
                else -> BottomOffPayView()
            }
        if (mBottomABUI is BottomPayABUI) (mBottomABUI as BottomPayABUI).setColorConfig(colorConfig)
        val rootLayout = findViewById<LinearLayout>(R.id.ll_payment_bottom)
        mBottomABUI.initBottomView(this, rootLayout)
        // Colors the buy button; componentColor may be missing from the map, and then null is
        // passed.
        BackgroundColorHelper.changeBackgroundColor(mBottomABUI.toBuyButton, GlobalSwap.dp(100f), colorConfig["componentColor"])

        findViewById<TextView>(R.id.tv_privacy)!!.setOnClickListener { openPrivacyPolicy(this) }
        // Must run after mBottomABUI is assigned, because it binds listeners on its toBuyButton.
        setupBuyButton()
        postPageDelay()
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { onThanksClick(this) }
        // Filled after setupBuyButton but before any click can call startPay; for example,
        // freeTrialDay 7 sets freeTrial true, and 0 or a missing value sets it false.
        freeTrialInfo.freeTrial = (mEnterData.recommendProductDO?.freeTrialDay ?: 0) != 0
        freeTrialInfo.freeTrialDay = mEnterData.recommendProductDO?.freeTrialDay ?: 0
        freeTrialInfo.payType = mEnterData.payType
        // A missing pay type in the enter data falls back to the stored preference.
        if (freeTrialInfo.payType == null){
            freeTrialInfo.payType =  AppPreferences.getInstance(MyApp.getInstance()).getPayTypeInfo()
        }
        // Prebuilds the pay-card web view ahead of use.
        PayCardWebViewActivity.tryPreBuildWebView()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes this activity's app-status listener when it is destroyed.
        AppUtils.unregisterAppStatusChangedListener(this)
    }


    override fun onResume() {
        super.onResume()
        // Rereads the source on every resume and reports a page view through the chosen tracker.
        mEnterSource = intent.getIntExtra("source", 1)
        mTracker?.trackPagePV()
    }

    override fun onStart() {
        super.onStart()
        // When a fragment is present, the enter time is not reset, so page_on_time keeps counting
        // from the earlier start.
        val havFragment = FragmentUtils.haveFragment(supportFragmentManager)
        if (havFragment) return
        pageEnterTime = (SystemClock.elapsedRealtime() / 1000).toInt()

    }

    override fun onStop() {
        super.onStop()
        // Stops the layout animation while the page is hidden.
        payLayout?.stopAnimate()
    }

    /**
     * Starts the layout animation right away; nothing here is delayed.
     */
    fun postPageDelay() {
        payLayout?.startAnimate()
    }
    /**
     * Stops the layout animation right away, the same as onStop does.
     */
    fun removeDelay() {
        payLayout?.stopAnimate()
    }

}
