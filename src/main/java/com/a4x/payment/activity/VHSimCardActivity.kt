/*
 * Runs the 4G SIM free-trial guide screen. initViews lays the page out edge to edge, tints the
 * three feature icons with the theme colour, gives each button a VHSimCardClickListener with a
 * numeric code, and then starts the product query. The PayViewModel result fills product_container
 * through Sim4gProductPage, which shares the activity's selectedProductList LiveData. onPayClick
 * reads that list: if it holds products, it fills payParams and opens the device-choice pay
 * dialog; if not, it shows a retry alert. mPayViewModel, sim4GProvider and tvToBuy must all be
 * assigned in initViews before queryFreeTrialProducts runs.
 */
package com.a4x.payment.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData
import androidx.core.view.WindowInsetsCompat
import app.payment.sim4g.Sim4gProductPage
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.a4x.payment.dialog.ChoosePayDeviceHelper
import com.a4x.payment.viewmodel.PayViewModel
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.payClickTrack
import com.a4x.paymentcore.track.paySPMCTrack
import com.a4x.paymentcore.track.payTrack
import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import pay.params.PayParams

class VHSimCardActivity : BaseSimCardActivity() {

    companion object {
        /**
         * Used as a list index, so the click event reports the product id of the first selected
         * product only.
         */
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun onPayClick(activity: VHSimCardActivity) {
            LogUtils.d(activity.tag, "selectedProductList:${activity.selectedProductList.value}")
            val selectedProductList = activity.selectedProductList.value
            // isNullOrEmpty covers two cases: the LiveData has no value yet, or it holds an empty
            // list. Both lead to the failure alert.
            if (!selectedProductList.isNullOrEmpty()) {
                // The spmD node is attached before payClickTrack, so the click event on the buy
                // view carries "pay_button".
                Tracker.setTrackNode(
                    activity.tvToBuy,
                    TrackNode("spmD" to "pay_button")
                )
                payClickTrack(
                    activity.tvToBuy,
                    "selected_product_id" to selectedProductList[DEFAULT_FLAG].productId,
                    "pay_method" to PayOprationHelper.payMethodType
                )
                activity.payParams.apply {
                    // freeTrial is true only when no product has been received yet. The same
                    // negated flag goes to startPayWithDialog below.
                    freeTrial = !activity.isHaveReceiveProduct
                    freeTrialDay = 7
                    tierServiceType = 1
                    // Without recommendProductData, payType falls back to 0.
                    payType = activity.recommendProductData?.payType ?: 0
                    // All five fields are overwritten on each click, so values from an earlier
                    // attempt are replaced.
                    serviceName = GlobalSwap.string(R.string.data_plan_4g_title)
                }
                ChoosePayDeviceHelper.startPayWithDialog(
                    activity,
                    selectedProductList,
                    5,
                    !activity.isHaveReceiveProduct,
                    activity.payParams
                )
            } else {
                // This view is detached and exists only to carry the page and alert spm nodes for
                // this event. It is created lazily on the first failure.
                payTrack(activity.productLoadFailedTrackView)
                // The retry button receives code 4. Cancel has no listener and only closes the
                // alert.
                CommonCornerDialog(activity).setMessage(R.string.payment_get_product_list_error)
                    .setLeftText(R.string.cancel)
                    .setRightText(R.string.retry2)
                    .setRightClickListener(VHSimCardClickListener(activity, 4))
                    .show()
            }
        }

        @JvmStatic
        fun onRetryClick(activity: VHSimCardActivity) {
            // Runs the same path as the first load, including the loading dialog.
            activity.queryFreeTrialProducts()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vh_simcard
    }

    private lateinit var topTextTitle: TextView
    private lateinit var tvToBuy: View
    private lateinit var sim4GProvider: Sim4gProductPage
    /**
     * Public and passed to Sim4gProductPage, so both the product views and onPayClick work on this
     * one instance.
     */
    var selectedProductList = MutableLiveData<List<ProductList>>()
    private lateinit var mPayViewModel: PayViewModel
    /**
     * Resolved on first use, which happens during initViews when the icons are tinted.
     */
    private val themeColor by lazy {
        ContextCompat.getColor(
            this.getContext(),
            R.color.theme_color
        )
    }
    /**
     * getDrawable returns a nullable value. The !! calls in initViews assume all three resources
     * exist.
     */
    private val unLimitedDataDrawable by lazy { ContextCompat.getDrawable(this, R.mipmap.sim_unlimited_data_icon) }
    private val maximumSpeedDrawable by lazy { ContextCompat.getDrawable(this, R.mipmap.sim_maximum_speed_icon) }
    private val multiCarrierDrawable by lazy { ContextCompat.getDrawable(this, R.mipmap.sim_multi_carrier_icon) }

    private val productLoadFailedTrackView: View by lazy {
        View(this).apply {
            Tracker.setTrackNode(
                this,
                TrackNode("spmB" to "4g_free_trial_guide_page", "spmC" to "fetch_products_failed_alert")
            )
        }
    }

    /**
     * One instance per activity. Each pay click refills it before it is passed on.
     */
    private val payParams = PayParams()

    override fun getPageSpm(): String {
        return "4g_free_trial_guide_page"
    }

    override fun getPageParams(): MutableMap<String, Any?> {
        // Starts from the common payment params and adds the current pay method, keeping insertion
        // order.
        return PaymentTrack.get().getPayCommon(LinkedHashMap()).apply {
            put("pay_method", PayOprationHelper.payMethodType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page node is set before super.onCreate, so it is in place before the base class
        // builds the page.
        Tracker.setTrackNode(
            this,
            PageTrackNode(this, "spmB" to "4g_free_trial_guide_page")
        )
        window.statusBarColor = Color.TRANSPARENT
        // With decor fitting turned off, content draws behind the system bars. The layout_area
        // inset listener then restores room at the bottom.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)

        // false asks for light status bar icons, to suit the transparent bar over this page.
        windowInsetsController.isAppearanceLightStatusBars = false

        super.onCreate(savedInstanceState)

        PayCardWebViewActivity.tryPreBuildWebView()
    }

    override fun initViews() {
        super.initViews()
        // The view model must exist before queryFreeTrialProducts is called at the end of this
        // method.
        mPayViewModel = ViewModelUtils.get(PayViewModel::class.java, this)

        findViewById<LinearLayout>(R.id.layout_area)
            .also { Tracker.setTrackNode(it, TrackNode("spmC" to "bottom_area")) }
            .apply {
                paySPMCTrack(this)
            }

        topTextTitle = findViewById(R.id.top_text_title)
        sim4GProvider = Sim4gProductPage(selectedProductList)
        topTextTitle.text = sim4GProvider.freeTrialReceiveTitle(this, isHaveReceiveProduct)
        // Only the bottom padding follows the system bars; the insets are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout_area)) { v, insets ->
            val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Left, top and right padding stay as they are, and only the bottom takes the bar
            // inset. For example, a 48px navigation bar gives a bottom padding of 48px.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, barInsets.bottom)
            insets
        }

        // The app name fills both format arguments of the tip string.
        findViewById<TextView>(R.id.tv_plan_desc)!!.text =
            getContext().getString(
                R.string.data_usage_4g_tip,
                AppUtils.getAppName(),
                AppUtils.getAppName()
            )
        DrawableCompat.setTintList(unLimitedDataDrawable!!, ColorStateList.valueOf(themeColor))
        DrawableCompat.setTintList(maximumSpeedDrawable!!, ColorStateList.valueOf(themeColor))
        DrawableCompat.setTintList(multiCarrierDrawable!!, ColorStateList.valueOf(themeColor))
        findViewById<ImageView>(R.id.iv_unlimited_data)!!.background = unLimitedDataDrawable
        findViewById<ImageView>(R.id.iv_maximum_speed)!!.background = maximumSpeedDrawable
        findViewById<ImageView>(R.id.iv_multi_carrier)!!.background = multiCarrierDrawable
        findViewById<TextView>(R.id.btn_thanks)!!.setOnClickListener(VHSimCardClickListener(this, 0))
        tvToBuy = findViewById(R.id.tv_to_buy)
        tvToBuy.setOnClickListener(VHSimCardClickListener(this, 1))
        findViewById<TextView>(R.id.tv_privacy)!!.setOnClickListener(VHSimCardClickListener(this, 2))
        LogUtils.d(tag, "productId----->${productId}")
        findViewById<TextView>(R.id.tv_vh_price)!!.visibility = View.GONE
        queryFreeTrialProducts()
    }

    private fun queryFreeTrialProducts() {
        showLoadingDialog()
        // The observer is bound to this activity's lifecycle. Each emission closes the loading
        // dialog and rebuilds the views, and payResult!! throws if a null value is emitted.
        mPayViewModel.mFreeTrail4GProductsData.observe(this) { payResult ->
            dismissLoadingDialog()
            val productContainer = findViewById<ViewGroup>(R.id.product_container)!!
            sim4GProvider.freeTrialProductViews(
                this,
                productContainer, payResult!!, isHaveReceiveProduct, productId
            )
            sim4GProvider.freeTrialPayButton(this, tvToBuy, isHaveReceiveProduct, payResult)
        }
        // The observer is registered before the query starts, so it is already listening when the
        // result is posted.
        mPayViewModel.query4GFreeTrialProducts(this, productList, yearProductList, halfYearProductList)
    }

}
