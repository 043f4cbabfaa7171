/*
 * Runs a one-time discount offer check on the home screen and shows either a full-screen discount
 * dialog or a countdown banner inside the CameraFragment. startDiscountCheck fetches the offer
 * under a mutex and stores it in discountInfo, then picks the dialog if the server asks for it,
 * otherwise the banner. Both views use queryProductInfo, which queries the monthly and annual
 * subscriptions from Google Play billing once and caches the pair. Taps go to the companion's
 * handlers, which track the event and either close the banner on the server or start the annual
 * purchase through startPayment.
 */
package com.ai.guard.vicohome.modules

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.utils.PaymentUIHelper
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayProduct
import com.pay.paymentcore.SingleResultCallback
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SpanUtils
import com.ai.addx.model.DiscountAlertRequest
import com.ai.addx.model.DiscountBannerRequest
import com.ai.addx.model.PayMarketDiscountResponse
import com.ai.addx.model.request.BaseEntry
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxnet.ApiClient
import com.ai.guard.vicohome.GiveAMarkHelper
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.home.CameraFragment
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Used as a process-wide singleton through get(), so bannerChecked, discountInfo and the product
 * cache persist across activities.
 */
class PayDisacountHelper {
    /**
     * Set once the dialog is shown or the banner path has run; every later startDiscountCheck then
     * returns at once.
     */
    private var bannerChecked = false
    var discountInfo: PayMarketDiscountResponse.Data? = null

    /**
     * Serializes overlapping startDiscountCheck calls so only one discountAlert request is in
     * flight and bannerChecked is read after the previous call has finished.
     */
    private val discountMutex: Mutex = Mutex()
    private var cachedProductPair: Pair<GoogleProduct, GoogleProduct>? = null
    /**
     * A null offer counts as "no dialog", which sends the caller to the banner path.
     */
    private fun shouldShowDialog(info: PayMarketDiscountResponse.Data?) = info?.shouldShowAlert == true

    //是否已经准备好显示折扣弹框
    private fun uiPreparedToShowDialog(activity: AppCompatActivity): Boolean {
        // Only a HomeActivity whose current fragment is the CameraFragment qualifies, and only
        // while GiveAMarkHelper.mCanShowNow allows it.
        val fragment = (activity as? HomeActivity)?.getCurrentFragment()
        return fragment is CameraFragment && GiveAMarkHelper.mCanShowNow
    }


    fun startDiscountCheck(activity: AppCompatActivity) {
        if (!AppFuntionHelper.IsVicohome()) {
            return
        }
        activity.lifecycleScope.launch {
            discountMutex.withLock {
                // return@launch inside withLock still releases the mutex, because withLock unlocks
                // in a finally block.
                if (bannerChecked) return@launch
                if (discountInfo == null) {
                    val data =
                        GlobalSwap.await(ApiClient.getInstance().discountAlert(BaseEntry())) as PayMarketDiscountResponse?

                    LogUtils.d("PayDisacountHelper", "startDiscountCheck " + JSON.toJSONString(data))

                    // A null response or nonzero result leaves discountInfo null, so a later call
                    // fetches again.
                    if (data == null || data.result != 0) {
                        return@launch
                    }

                    data.data?.apply {
                        discountInfo = this
                    } ?: return@launch
                }


                // When the dialog is wanted but the UI is not ready, nothing is shown and
                // bannerChecked stays false, so a later call retries the dialog; the banner is
                // never used as a fallback here.
                if (shouldShowDialog(discountInfo)) {
                    //折扣弹框优先于横幅
                    if (uiPreparedToShowDialog(activity)) {
                        // showDiscountDialog suspends on the product query while the mutex is
                        // held, so concurrent callers wait. bannerChecked is set even if that
                        // query fails and no dialog appears.
                        showDiscountDialog(activity)
                        bannerChecked = true
                    }

                } else {
                    showBannerIfCan(activity)
                    // Marked checked whether or not showBannerIfCan actually displayed anything,
                    // so the banner is attempted only once.
                    bannerChecked = true
                }
            }
        }
    }


    fun showBannerIfCan(activity: AppCompatActivity) {
        if (discountInfo?.shouldShowBanner != true) {
            return
        }

        // The fragment is looked up by its class name used as the tag; without that tag nothing is
        // shown.
        val fragment =
            activity.supportFragmentManager.findFragmentByTag(CameraFragment::class.java.name) as? CameraFragment
        if (fragment == null) {
            LogUtils.d("PayDisacountHelper", "showBanner fragment null")
            return
        }
        val root = fragment.view?.findViewById<ConstraintLayout>(R.id.root_user_banner) ?: return

        // inValidTime is compared in epoch seconds. A missing value counts as 0 and always hides
        // the banner. For example, inValidTime 1000 with now at 1001 s gives -1, so the banner is
        // hidden.
        if ((discountInfo?.inValidTime ?: 0L) - System.currentTimeMillis() / 1000 < 0) {
            root.visibility = View.GONE
            return
        }
        // Launched in the fragment's scope, so the countdown loop below is cancelled when the
        // fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            val productPair = queryProductInfo()
            // On a failed product query the banner is left untouched and only a failure event is
            // tracked.
            productPair ?: run {
                GlobalSwap.expFullTrack(
                    *arrayOf("spmD" to "promo_plus_banner_price_info_failed"),
                    extra = bannerTrackParams()
                )
                return@launch
            }

            val tvHour = root.findViewById<TextView>(R.id.userbanner_time_hour)
            val tvMin = root.findViewById<TextView>(R.id.userbanner_time_mins)
            val tvSecond = root.findViewById<TextView>(R.id.userbanner_time_second)

            // initBannerView makes the banner visible first; buildBannerCooldownTime then suspends
            // until the offer expires.
            initBannerView(productPair, root, fragment, activity)
            buildBannerCooldownTime(tvHour, tvMin, tvSecond, root)

        }

    }

    /**
     * The savings percentage compares the annual price (second) with the monthly price (first),
     * using micro units from billing.
     */
    private fun initBannerView(
        productPair: Pair<GoogleProduct, GoogleProduct>,
        root: ConstraintLayout,
        fragment: CameraFragment,
        activity: AppCompatActivity
    ) {
        //折扣
        val discount = PaymentUIHelper.calculateSavingsPercentage(
            productPair.second.priceMicro,
            productPair.first.priceMicro
        )

        val discountTitle =
            GlobalSwap.ResConfig(R.string.promo_banner_first_title_discount_android, activity)
                .configWith(discount.toString())
        val productName =
            GlobalSwap.string(R.string.promo_banner_first_title_product_name, activity)

        //中文时商品名在前
        val title = if (LanguageUtils.getSupportLocalBySaveLocal().language == "zh")
            "$productName$discountTitle"
        else
            "$discountTitle $productName"

        //折扣部分高亮
        val span = SpanUtils.getSingleSpan(title, discountTitle, 0xFFFF4663.toInt())
        root.findViewById<TextView>(R.id.user_banner_title).text = span

        GlobalSwap.expFullTrack(extra = bannerTrackParams())
        root.visibility = View.VISIBLE


        //关闭图标
        root.findViewById<View>(R.id.user_banner_close)
            .setOnClickListener {
                // The companion handlers get this helper explicitly because they live outside the
                // instance.
                onBannerCloseClick(root, this, activity)
            }
        //其它位置
        root.setOnClickListener {
            onBannerClick(this, activity, productPair, root)
        }
    }


    private suspend fun buildBannerCooldownTime(
        tvHour: TextView,
        tvMin: TextView,
        tvSecond: TextView,
        root: ConstraintLayout
    ) {
        // Starts at 1 so the loop body runs at least once.
        var leftTimes: Long = 1
        coroutineScope {
            // The loop stops after the first negative reading. The last values shown are therefore
            // 00:00:00, and the next tick exits.
            while (isActive && leftTimes >= 0) {
                val currentTimeMillis = System.currentTimeMillis()
                 leftTimes =
                    (discountInfo?.inValidTime ?: 0L) - currentTimeMillis / 1000
                // Delays to the next whole-second boundary. For example, at ...250 ms it waits 750
                // ms, so the displayed seconds tick in step with the clock.
                val leftMills = 1000 - currentTimeMillis % 1000
                if (leftTimes >= 0) {
                    // For example, 3725 s left shows 01, 02 and 05. The hours field is not capped,
                    // so offers longer than 99 hours show three digits.
                    tvHour.text = String.format(Locale.US, "%02d", leftTimes / 3600)
                    tvMin.text = String.format(Locale.US, "%02d", (leftTimes % 3600) / 60)
                    tvSecond.text = String.format(Locale.US, "%02d", leftTimes % 60)
                }
                delay(leftMills)
            }

            // This runs only when the loop ends normally. If the scope is cancelled, delay throws
            // and the banner's visibility is left as it was.
            if (leftTimes <= 0) {
                root.visibility = View.GONE
            }
        }
    }


    /**
     * 显示折扣弹框
     */
    private suspend fun showDiscountDialog(activity: AppCompatActivity) {
        // If the billing query fails, no dialog is shown and no alert-shown report is sent; only a
        // failure event is tracked.
        val productResult = queryProductInfo() ?: run {
            GlobalSwap.expFullTrack(
                *arrayOf("spmD" to "promo_plus_window_price_info_failed"),
                extra = dialogTrackParams()
            )
            return
        }
        val monthly = productResult.first
        val yearly = productResult.second

        //折扣
        val discount = PaymentUIHelper.calculateSavingsPercentage(
            yearly.priceMicro,
            monthly.priceMicro
        )
        GlobalSwap.expFullTrack(extra = dialogTrackParams())
        // Runs as a separate coroutine, so the server report of the shown alert never delays the
        // dialog. An absent discountAlertId is sent as 0.
        activity.lifecycleScope.launch {
            GlobalSwap.await(
                ApiClient.getInstance().discountAlertShow(
                    DiscountAlertRequest(
                        discountInfo?.discountAlertId ?: 0
                    )
                )
            )
        }

        // price_detail_month receives the annual product's price, and price_detail_year receives
        // twelve times the monthly price. For example, priceMicro 4,990,000 gives 4.99 × 12 =
        // 59.88.
        CustomLayoutDialog.Builder(activity)
            .setInterruptBack()
            .fullScrren(true)
            .layout(R.layout.dialog_main_page_discount)
            .click(
                R.id.close_btn,
                PayDiscountCloseListener(this, activity)
            )
            .click(
                R.id.pay_btn,
                PayDiscountDialogClickListener(this, activity, productResult)
            )
            .text(
                R.id.content_text,
                GlobalSwap.ResConfig(
                    R.string.promo_plus_popup_content_android,
                    activity
                ).configWith(discount.toString())
            )
            .text(
                R.id.price_detail_month,
                GlobalSwap.resConfig(R.string.promo_plus_popup_product_price_now_info)
                    .configWith(yearly.unit + yearly.price)
            )
            .text(
                R.id.price_detail_year,
                GlobalSwap.resConfig(R.string.promo_plus_popup_product_price_original_info)
                    .configWith(
                        monthly.unit +
                                GlobalSwap.roundToTwoDecimals(monthly.priceMicro * 12f / 1000000)
                    )
            ).show().let { dialog ->
                val priceOff = dialog.findViewById<TextView>(R.id.price_off)

                // The resulting text is the discount number, then "%", a newline and the discount
                // label.
                val priceActiveInfo = "%\n" +
                        GlobalSwap.string(R.string.promo_plus_popup_product_discount, activity)

                val builder = SpannableStringBuilder()
                // 先添加折扣数字，其后的文字设置为 15dp
                builder.append(discount.toString())
                // start marks the end of the number, so the 15dp span covers only "%" and the
                // label. The number keeps the size set in the layout.
                val start = builder.length
                builder.append(priceActiveInfo)
                builder.setSpan(
                    AbsoluteSizeSpan(BaseCoreSwap.dp(15f)), start,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                priceOff.text = builder
            }
    }


    //return <oldMonth, newAnnual>
    private suspend fun queryProductInfo(): Pair<GoogleProduct, GoogleProduct>? {
        //查过就直接返回
        cachedProductPair?.let {
            // A cached pair is returned for the rest of the process, because nothing here clears
            // cachedProductPair.
            return it
        }

        // Both product IDs are required; if either is null, the function falls through to return
        // null.
        discountInfo?.let { info ->
            if (info.oldMonthProductId != null && info.newAnnualProductId != null) {
                val payManager = PayManager.get()
                // The monthly product is requested with an empty subscription group, and the
                // annual one with subscriptionGroupId, or an empty string when that is null.
                val ret = payManager.queryGoogleProductList(
                    listOf(
                        PayProduct.createGoogleSubscribe(
                            "",
                            info.oldMonthProductId.toString()
                        ),
                        PayProduct.createGoogleSubscribe(
                            info.subscriptionGroupId ?: "",
                            info.newAnnualProductId.toString()
                        )
                    ),
                    1
                )

                // Exactly two products must come back. Index 0 is taken as the monthly product and
                // index 1 as the annual one. Failures are not cached, so the next caller queries
                // again.
                return if (ret.isSuccess() && !ret.data.isNullOrEmpty() && ret.data!!.size == 2) {
                    val res = Pair<GoogleProduct, GoogleProduct>(
                        ret.data!![0],
                        ret.data!![1]
                    )

                    cachedProductPair = res
                    res

                } else {
                    null
                }
            }

        }

        return null
    }

    /**
     * The activity must be a BaseActivity, or the cast below throws ClassCastException.
     */
    fun startPayment(
        activity: AppCompatActivity,
        productPair: Pair<GoogleProduct, GoogleProduct>,
        @PaymentTrack.TrackSource source: Int, callback: SingleResultCallback
    ) {

        // The page track node is set before the purchase starts, so payment events are attributed
        // to home_page.
        Tracker.setPageTrackNode(
            activity,
            TrackNodeFactory.TrackNode("spmB" to "home_page")
        )
        // This always purchases the annual product; a missing ID is sent as "0". The displayed
        // price string is the annual unit plus price.
        PayOprationHelper.startGooglePay(
            (activity as BaseActivity),
            (discountInfo?.newAnnualProductId ?: 0L).toString(),
            discountInfo?.subscriptionGroupId,
            true,
            source,
            productPair.second.let { it.unit + it.price },
            callback
        )

    }


    /** Tells the server that the discount banner was closed; the result is ignored. */
    fun closeBannerSyncToServer(activity: AppCompatActivity) {
        activity.lifecycleScope.launch {
            GlobalSwap.await(ApiClient.getInstance()
                .closeDiscountBanner(DiscountBannerRequest(discountInfo?.discountBannerId ?: 0)))
        }
    }

    companion object {

        /**
         * SYNCHRONIZED lazy initialization creates the single instance exactly once, even if get()
         * is first called from several threads.
         */
        private val instanceHolder: Lazy<PayDisacountHelper> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                PayDisacountHelper()
            }

        fun get() = instanceHolder.value

        //spmB","home_page", spmC": "promo_plus_banner
        private fun bannerTrackParams() =
            PaymentTrack.get().getPayCommon(
                LinkedHashMap<String, Any?>().apply {
                    // LinkedHashMap keeps spmB before spmC, and a fresh map is built on each call,
                    // so callers cannot alter shared parameters.
                    put("spmB", "home_page")
                    put("spmC", "promo_plus_banner")
                }
            )


        //spmC": "promo_plus_window
        fun dialogTrackParams() = PaymentTrack.get().getPayCommon(
            LinkedHashMap<String, Any?>().apply {
                put("spmB", "home_page")
                // Same as the banner parameters except for the spmC value, which separates dialog
                // events from banner events.
                put("spmC", "promo_plus_window")
            }
        )

        fun onBannerCloseClick(
            root: ConstraintLayout,
            helper: PayDisacountHelper,
            activity: AppCompatActivity
        ) {
            // The banner is hidden locally before the server request, so it disappears even if
            // closeDiscountBanner fails.
            root.visibility = View.GONE
            GlobalSwap.clkFullTrack(
                *arrayOf("spmD" to "promo_plus_banner_close_button"),
                extra = bannerTrackParams()
            )
            (activity).lifecycleScope.launch {
                // The result is ignored. A missing discountBannerId is sent as 0, and the request
                // is tied to the activity's lifecycle.
                GlobalSwap.await((ApiClient.getInstance()
                    .closeDiscountBanner(DiscountBannerRequest(helper.discountInfo?.discountBannerId ?: 0))))
            }
        }


        @JvmStatic
        fun onBannerClick(
            helper: PayDisacountHelper,
            activity: AppCompatActivity,
            productPair: Pair<GoogleProduct, GoogleProduct>,
            root: ConstraintLayout
        ) {
            GlobalSwap.clkFullTrack(
                *arrayOf(),
                extra = bannerTrackParams()
            )

            // Passes 7 as the PaymentTrack source and a result listener that holds the banner root
            // and the helper.
            helper.startPayment(
                activity, productPair,
                7,
                PayBannerResultListener(root, helper, activity)
            )
        }

    }

}
