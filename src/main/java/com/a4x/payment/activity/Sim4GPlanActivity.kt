/*
 * Lists 4G data plans and starts payment for the chosen one. initData builds a Sim4gProductPage
 * around the selectedProductList LiveData, wires the purchase-record and pay buttons, shows a
 * loading dialog and queries the products, passing this activity to Sim4GPlanResultCallback.
 * setPayButtonState and setProductExplainToUI write results into the pay button and the
 * explanation text; both are internal and not called within this class. freeTrial and payParams
 * are shared state: setPayButtonState fills them, and both pay paths read them at tap time.
 * Tracking nodes are attached to the page in onCreate, to the bottom area in initData and to the
 * pay button on each tap.
 */
package com.a4x.payment.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.a4x.payment.dialog.ChoosePayDeviceHelper
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.ApiResponse
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.payClickTrack
import com.a4x.paymentcore.track.paySPMCTrack
import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.CommonSettingItemView
import com.alibaba.fastjson.JSON
import pay.params.PayParams as Options
import app.payment.sim4g.Sim4gProductPage

class Sim4GPlanActivity : BaseToolBarActivity() {

    /**
     * Set in initData; reading it before then throws because it is lateinit.
     */
    lateinit var sim4GProvider: Sim4gProductPage
    internal lateinit var productContainer: ViewGroup
    /**
     * Read once, when the activity instance is constructed.
     */
    private val isChinaPay: Boolean = AppFuntionHelper.isChinaPay()

    override fun getLayoutId2(): Int {
        return R.layout.activity_sim4g_plan
    }

    /**
     * Returns the common payment parameters with the current pay method added.
     */
    override fun getTrackParams(): MutableMap<String, Any?> {
        val update = PaymentTrack.get().getPayCommon(
                mutableMapOf(
                        "pay_method" to PayOprationHelper.getPayMethodType()
                ))
        return update
    }

    override fun getPageSpm(): String {
        return "4g_vip_purchase_page"
    }

    override fun initData() {
        sim4GProvider = Sim4gProductPage(selectedProductList)
        // The cast throws if the view found is not a ViewGroup.
        productContainer = GlobalSwap.id(R.id.product_container, this) as ViewGroup
        val dataUsage4gTip = findViewById<TextView>(R.id.data_usage_4g_tip)!!
        dataUsage4gTip.text = GlobalSwap.resConfig(R.string.data_usage_4g_tip)
                .appendAppName().configAppName()
        findViewById<CommonSettingItemView>(R.id.cs_awareness_purchase_record)!!
                .setOnClickListener({
                    // The record click of this page's listener: the Flutter purchase record page.
                    Sim4GPlanClickListener(this, 0).onClick(it)
                })
        findViewById<TextView>(R.id.go_pay)!!.setOnClickListener {
            // An empty or not-yet-loaded list makes the tap do nothing, so no track and no payment
            // starts before products arrive.
            val productList = selectedProductList.value
            if (productList.isNullOrEmpty()) return@setOnClickListener

            Tracker.setTrackNode(it, TrackNode("spmD" to "pay_button"))
            // Only the first product's id is tracked, while the whole list is passed to the
            // payment dialog.
            it.payClickTrack(
                    "selected_product_id" to productList[0].productId,
                    "button_state" to if (freeTrial) "free_trial" else "subscribe",
                    "pay_method" to PayOprationHelper.getPayMethodType(),
            )
            // freeTrial and payParams are read when the button is tapped, so they carry whatever
            // setPayButtonState last wrote.
            ChoosePayDeviceHelper.startPayWithDialog(this, productList, 4, freeTrial, payParams)
        }
        showLoadingDialog()
        // The second argument is the negation of isChinaPay; the 4 matches the value passed to
        // startPayWithDialog.
        PayManager.get().querySim4gV4ProductsAndDesc(this, !isChinaPay, 4, Sim4GPlanResultCallback(this))
        val trackNode = TrackNode(
                "spmB" to "4g_vip_purchase_page",
                "spmC" to "bottom_area"
        )
        // Tags the bottom pay area with this page's spmB and the bottom_area spmC; onPageVisible
        // reports this same view.
        Tracker.setTrackNode(findViewById<LinearLayout>(R.id.ll_go_pay), trackNode)
    }

    override fun onPageVisible() {
        super.onPageVisible()
        // Sends a track for the bottom pay area each time the page becomes visible.
        findViewById<View>(R.id.ll_go_pay)!!.paySPMCTrack()
    }

    override fun getToolBarTitle(): String = GlobalSwap.string(R.string.data_plan_4g_title, this)

    /**
     * One instance per activity, filled by setPayButtonState and handed to every payment start.
     */
    private val payParams = Options()
    /**
     * Starts false and is not set elsewhere in this class; it chooses the button label, the
     * tracked button_state and the flag passed to startPayWithDialog.
     */
    internal var freeTrial: Boolean = false
    /**
     * Shared with sim4GProvider; both pay paths read its current value.
     */
    var selectedProductList: MutableLiveData<List<ProductList>> = MutableLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it is in place before the base class runs its setup.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        super.onCreate(savedInstanceState)
        Tracker.setTrackNode(this, PageTrackNode(this, "spmB" to "4g_vip_purchase_page"))
        PayCardWebViewActivity.tryPreBuildWebView()
    }

    internal fun setPayButtonState(result: ApiResponse<TierListResponseV4.DataBean>) {
        // Only code 0 enables the button; any other code disables it and leaves payParams as they
        // were. For example, code 0 with null data gives payType 0, freeTrialDay 7,
        // tierServiceType 1, and a label chosen by freeTrial.
        if (result.code == 0) {
            LogUtils.d(tag, "SUCCESS " + JSON.toJSONString(result.data ?: ""))
            val payType = result.data?.payType ?: 0
            payParams.payType = payType
            payParams.freeTrial = freeTrial
            payParams.freeTrialDay = 7
            payParams.tierServiceType = 1
            payParams.serviceName = GlobalSwap.string(R.string.data_plan_4g_title)
            findViewById<TextView>(R.id.go_pay)!!.isEnabled = true
            findViewById<TextView>(R.id.go_pay)!!.text = if (freeTrial) {
                GlobalSwap.string(R.string.seven_day_free_trial_btn, getContext())
            } else {
                GlobalSwap.string(R.string.vip_subscribe_now, getContext())
            }
        } else {
            findViewById<TextView>(R.id.go_pay)!!.isEnabled = false
        }
    }

    internal fun setProductExplainToUI(explains: List<String>?) {
        // each explanation line is prefixed with "-" and separated by a blank line
        val explain = explains?.joinToString("\n\n-", "-")
        val tvExplain = findViewById<TextView>(R.id.tv_awareness_product_explain)!!
        tvExplain.movementMethod = LinkMovementMethod.getInstance()
        // A highlight color of 0 is fully transparent, so tapping the link leaves no highlight.
        tvExplain.highlightColor = 0
        // The privacy policy string inside the text is marked in the theme color.
        tvExplain.text = SpanUtils.getSingleSpan(explain, getString(R.string.privacy_policy),
                tvExplain.resources.getColor(R.color.theme_color)) {
        }
    }

    companion object {
        /** The pay button's click: pays for the selected product; nothing is selected, nothing happens. */
        internal fun onPayClick(activity: Sim4GPlanActivity, v: View?) {
            val productList = activity.selectedProductList.value
            // Also returns when the view is null; otherwise it takes the same steps as the go_pay
            // listener in initData.
            if (productList.isNullOrEmpty() || v == null) return
            Tracker.setTrackNode(v, TrackNode("spmD" to "pay_button"))
            v.payClickTrack(
                    "selected_product_id" to productList[0].productId,
                    "button_state" to if (activity.freeTrial) "free_trial" else "subscribe",
                    "pay_method" to PayOprationHelper.getPayMethodType(),
            )
            ChoosePayDeviceHelper.startPayWithDialog(activity, productList, 4, activity.freeTrial, activity.payParams)
        }

        fun start(context: Context) {
            val intent = Intent(context, Sim4GPlanActivity::class.java)
            // Opens the page with no extras.
            context.startActivity(intent)
        }

        fun startByTrackView(context: Context, view: View) {
            val intent = Intent(context, Sim4GPlanActivity::class.java)
            // Attaches the tapped view's track node to the intent as the referrer.
            Tracker.putReferrerTrackNode(intent, view)
            context.startActivity(intent)
        }
    }
}
