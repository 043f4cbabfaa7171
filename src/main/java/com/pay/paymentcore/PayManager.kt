/*
 * PayManager is a process-wide singleton that sends each payment task to one of two processor and
 * executor pairs: one for Google and one for the other channels. Each pair is built lazily by
 * reflection, so a missing pay library surfaces as an IllegalAccessException when that pair is
 * first used. Most entry points pick a pair and then launch a coroutine on a lifecycle scope: they
 * query server products, let the processor merge in store data, and report the outcome through a
 * ResultCallback. A purchase runs in this order: the processor pre-check, then the executor's
 * startPay, then the processor's result handling. The only shared mutable state is the payObject
 * map.
 */
package com.pay.paymentcore

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.settings.AppPreferences
import com.quanenix.paymentcore.google.GoogleExcutorImpl
import com.quanenix.paymentcore.google.GoogleProcessManager
import com.a4x.paymentcore.model.SubscriptionState
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.track.PaymentTrack
import com.ai.addx.model.response.ProductDescReponse
import com.ai.addx.model.response.TierListResponseV2
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.TimeUtils
import kotlinx.coroutines.launch

class PayManager private constructor() {

    companion object {
        var TAG = "PayManager"
        /**
         * The SYNCHRONIZED lazy builds exactly one PayManager on the first get(), even when
         * several threads call it at once.
         */
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PayManager() }

        fun get(): PayManager {
            return instance
        }
    }

    /**
     * This one map is handed out by reference through mPayObject, so a change made by any caller
     * is seen by all the others.
     */
    private val payObject = hashMapOf<String, Any>()

    /**
     * Maps the parsed subscription state to a string resource and fills in the formatted endTime,
     * using 0 when endTime is null. For example, PAUSED gives the paused_until_date text for that
     * time.
     */
    fun getPeriodTips(subscriptionState: String, endTime: Long?): String {
        return when (SubscriptionState.fromJson(subscriptionState)) {
            SubscriptionState.ACTIVE,
            SubscriptionState.CANCELED,
            SubscriptionState.EXPIRED,
            SubscriptionState.ON_HOLD,
            SubscriptionState.IN_GRACE_PERIOD_AFTER_PAUSE,
            SubscriptionState.ON_HOLD_AFTER_PAUSE,
            SubscriptionState.UNKNOWN -> {
                // Seven states, UNKNOWN included, share the plain expiry-date text; only the pause
                // and grace-period states get their own wording.
                GlobalSwap.resConfig(R.string.expiry_date).configWith(TimeUtils.formatYearDaySecond(endTime ?: 0L))
            }
            SubscriptionState.PAUSE_SCHEDULED -> {
                GlobalSwap.resConfig(R.string.pausing_on_date).configWith(TimeUtils.formatYearDaySecond(endTime ?: 0L))
            }
            SubscriptionState.IN_GRACE_PERIOD -> {
                GlobalSwap.resConfig(R.string.renews_failed_on_date).configWith(TimeUtils.formatYearDaySecond(endTime ?: 0L))
            }
            SubscriptionState.PAUSED -> {
                GlobalSwap.resConfig(R.string.paused_until_date).configWith(TimeUtils.formatYearDaySecond(endTime ?: 0L))
            }
        }
    }

    /**
     * Returns payObject itself rather than a copy.
     */
    val mPayObject: HashMap<String, Any>
        get() {
            return payObject
        }

    /**
     * The first access runs newInstance, and any failure is rethrown as IllegalAccessException. A
     * Kotlin lazy whose initializer threw tries again on the next access.
     */
    private val googleManager: PayProcessor by lazy {
        try {
            val clazz = GoogleProcessManager::class.java
            val mObject = clazz.newInstance() as PayProcessor
            return@lazy mObject
        } catch (e: Exception) {
            throw IllegalAccessException("to use google pay,you need import google pay library")
        }
    }
    private val otherManager: PayProcessor by lazy {
        try {
            // The class is looked up by name string, so this module needs no compile-time link to
            // that library; ClassNotFoundException lands in the catch.
            val clazz = Class.forName("com.a4x.paymentcore.pay.PayProcessManager")
            val mObject = clazz.newInstance() as PayProcessor
            return@lazy mObject
        } catch (e: Exception) {
            throw IllegalAccessException("to use ali or wechat pay,you need import the pay library")
        }
    }
    /**
     * This is the executor for the non-Google channels, loaded by name like otherManager, and it
     * fails the same way.
     */
    private val payerImplOther: PayParams by lazy {
        try {
            val clazz = Class.forName("com.a4x.paymentcore.pay.PayExcutorImpl")
            val mObject = clazz.newInstance() as PayParams
            return@lazy mObject
        } catch (e: Exception) {
            throw IllegalAccessException("to use ali or wechat pay,you need import the pay library")
        }
    }
    private val payerImplGoogle: PayParams by lazy {
        try {
            val clazz = GoogleExcutorImpl::class.java
            val mObject = clazz.newInstance() as PayParams
            return@lazy mObject
        } catch (e: Exception) {
            throw IllegalAccessException("to use google pay,you need import google pay library")
        }
    }

    /**
     * Building the pair reads both lazy fields of the chosen side. A missing library therefore
     * throws here, in the caller's thread, before any coroutine is launched.
     */
    private fun selectManagers(google: Boolean): Pair<PayProcessor, PayParams> {
        val pithis = if (google) googleManager to payerImplGoogle else otherManager to payerImplOther
        return pithis
    }
    /**
     * 重新验证未完成的 Google 支付订单，没有验证失败的结果时清空本地 VIP SN 列表
     * */
    fun dealUnPurchasedGooglePay(context: AppCompatActivity) {
        // China-pay builds skip this step entirely.
        if (AppFuntionHelper.isChinaPay()){
            return
        }
        context.lifecycleScope.launch {
            // The processor returns one Boolean per entry of the stored VIP SN list.
            val moved = googleManager.dealUnVerifyProduct(
                payerImplGoogle,
                AppPreferences.getInstance(context).vipsnList
            )
            // The list is cleared only when no false is present. For example, [true, true] or an
            // empty result clears it, while [true, false] keeps every entry, including the one
            // that succeeded.
            if (!moved.contains(false))
                AppPreferences.getInstance(context).vipsnList = listOf()
        }
    }

    fun queryGoogleProduct(
        context: AppCompatActivity,
        product: PayProduct,
        @PaymentTrack.TrackSource source: Int,
        listener: ResultCallback<GoogleProduct>
    ) {
        // The coroutine belongs to the activity's lifecycleScope, which cancels it when that
        // lifecycle is destroyed.
        context.lifecycleScope.launch {
            listener.onResult(queryProduct(product, source))
        }
    }

    fun queryGoogleProductList(
        context: AppCompatActivity,
        product: List<PayProduct>,
        @PaymentTrack.TrackSource source: Int,
        listener: ResultCallback<List<GoogleProduct>>
    ) {
        context.lifecycleScope.launch {
            // This resolves to the suspend overload that takes (list, source), not to this method
            // itself.
            listener.onResult(queryGoogleProductList(product, source))
        }
    }

    /**
     * This always uses the Google pair, whatever the product's payType. Each query result is
     * reported to PaymentTrack together with source.
     */
    suspend fun queryProduct(product: PayProduct, source: Int): ApiResponse<GoogleProduct> {
        val (proManager, payImpl) = selectManagers(true)
        val result = proManager.queryGoogleProduct(payImpl, product)
        PaymentTrack.get().reportQueryFreeProductResult(result.isSuccess(), result.message, source)
        return result
    }

    suspend fun queryGoogleProductList(
        list: List<PayProduct>,
        source: Int
    ): ApiResponse<List<GoogleProduct>> {
        val (proManager, payImpl) = selectManagers(true)
        val result = proManager.queryGoogleProductList(payImpl,list)
        PaymentTrack.get().reportQueryFreeProductResult(result.isSuccess(), result.message, source)
        return result
    }

    fun queryProductsAndDesc(
        context: AppCompatActivity,
        google: Boolean,
        @PaymentTrack.TrackSource source: Int,
        listener: ResultCallback<Pair<TierListResponseV2.DataBean, ProductDescReponse.ProductDesc?>>
    ) {
        // The pair is selected before the launch, so a missing library throws to the caller and
        // not inside the coroutine.
        val (proManager, payImpl) = selectManagers(google)
        context.lifecycleScope.launch {

            val priceDesc = PayServerHelper.queryProducts()
            // The request fails when the tier data is null or its list is null or empty. The
            // listener then gets code 2010 with the raw server pair attached as data.
            if (priceDesc.first == null || priceDesc.first!!.list.isNullOrEmpty()) {
                listener.onResult(ApiResponse<Pair<TierListResponseV2.DataBean, ProductDescReponse.ProductDesc?>>(2010, "query server info failed").apply{@Suppress("UNCHECKED_CAST") data=priceDesc as Pair<TierListResponseV2.DataBean, ProductDescReponse.ProductDesc?>})
                return@launch
            }
            // Only the Google path passes the server data through the processor and reports to
            // tracking. The other path returns the server pair unchanged with code 0.
            if (google) {
                val result = proManager.dealServerProductList(payImpl, priceDesc)
                PaymentTrack.get().reportQueryFreeProductResult(result.isSuccess(), result.message, source)
                listener.onResult(result)
            } else {
                val result = ApiResponse<Pair<TierListResponseV2.DataBean, ProductDescReponse.ProductDesc?>>(
                    0,
                    "success"
                ).apply {
                    @Suppress("UNCHECKED_CAST")
                    data = priceDesc as Pair<TierListResponseV2.DataBean, ProductDescReponse.ProductDesc?>
                }
                listener.onResult(result)
            }
        }
    }

    fun querySim4gV4ProductsAndDesc(
        context: AppCompatActivity,
        google: Boolean,
        @PaymentTrack.TrackSource source: Int,
        listener: ResultCallback<TierListResponseV4.DataBean>
    ) {
        val (proManager, payImpl) = selectManagers(google)
        context.lifecycleScope.launch {

            val priceDesc = PayServerHelper.querySim4gV4Products()
            // Only a non-null, empty commendProduct4G counts as failure. A data bean whose
            // commendProduct4G is null goes on to the normal path.
            if (priceDesc == null || priceDesc.commendProduct4G?.isEmpty() == true) {
                listener.onResult(ApiResponse<TierListResponseV4.DataBean>(2010, "query server info failed").apply{data=priceDesc})
                return@launch
            }
            // Unlike the other product queries, neither branch here reports to PaymentTrack, and
            // source goes unused.
            if (google) {
                val result = proManager.dealSim4gV4ServerProductList(payImpl, priceDesc)
                listener.onResult(result)
            } else {
                val result = ApiResponse<TierListResponseV4.DataBean>(
                    0,
                    "success"
                ).apply {
                    data = priceDesc
                }
                listener.onResult(result)
            }
        }

    }

    /**
     * This takes any LifecycleCoroutineScope instead of an activity, so a fragment's or view's
     * scope can drive it.
     */
    fun queryV4ProductsAndDesc(
        context: LifecycleCoroutineScope,
        google: Boolean,
        @PaymentTrack.TrackSource source: Int,
        listener: ResultCallback<TierListResponseV4.DataBean>
    ) {
        val (proManager, payImpl) = selectManagers(google)
        context.launch {
            val priceDesc = PayServerHelper.queryV4Products()
            // The request fails when the bean is null or when the monthly or yearly list is
            // present but empty. A null anywhere along tierList, tierV2List or a list makes that
            // check false, so such data counts as success.
            if (priceDesc == null ||
                priceDesc.tierList?.tierV2List?.monthlyProductList?.isEmpty() == true
                        || priceDesc.tierList?.tierV2List?.yearlyProductList?.isEmpty() == true)
            {
                listener.onResult(ApiResponse<TierListResponseV4.DataBean>(2010, "query server info failed").apply{data=priceDesc})
                return@launch
            }
            if (google) {
                val result = proManager.dealV4ServerProductList(payImpl, priceDesc)
                PaymentTrack.get().reportQueryFreeProductResult(result.isSuccess(), result.message, source)
                listener.onResult(result)
            } else {
                val result = ApiResponse<TierListResponseV4.DataBean>(
                    0,
                    "success"
                ).apply {
                    data = priceDesc
                }
                listener.onResult(result)
            }
        }
    }

    fun isV4Pay(): Boolean {
        return AppFuntionHelper.IsVicohome() || AppFuntionHelper.isKIWIBIT()
    }

    /** The same check for callers that read it as a property. */
    val isV4Pay: Boolean
        /**
         * JvmName is needed because this getter would otherwise compile to isV4Pay(), which
         * clashes with the function above on the JVM.
         */
        @JvmName("v4Pay") get() = isV4Pay()

    fun startPay(
        activity: AppCompatActivity,
        @PaymentTrack.TrackSource source: Int,
        product: PayProduct,
        callback: ResultCallback<Int>
    ) {

        // The product's payType decides which pair handles this purchase.
        val (proManager, payImpl) = selectManagers(product.payType == PayType.Google)
        activity.lifecycleScope.launch {

            // When the processor returns false, the launch ends without starting payment, and this
            // method sends no callback of its own.
            val shouldContinue = proManager.dealPayProcessProduct(product, callback)
            if (!shouldContinue) return@launch
            // Only AbstractResultCallback listeners hear this progress signal; it comes before the
            // executor starts.
            if (callback is AbstractResultCallback) callback.onProcess(0x1)
            // The executor's raw PayResult goes back to the processor, which turns it into the
            // final ResultCallback<Int> answer for the caller.
            payImpl.startPay(activity, product, object : SingleResultCallback {
                override fun onResult(result: PayResult) {
                    proManager.dealPayResultAndCallback(activity, payImpl,source, callback, product, result)
                }
            })
        }
    }

    /**
     * Buys productId through a China channel (Ali or WeChat). The outcome reaches callback as a
     * PayResult; without that channel's pay library the purchase fails.
     */
    fun pay(activity: AppCompatActivity, payType: PayType, productId: String, callback: SingleResultCallback?) {
        try {
            // The purchase is sent with source 0. The catch only sees the synchronous
            // IllegalAccessException from selectManagers, not failures inside the launched
            // coroutine.
            startPay(activity, 0, PayProduct.create(payType, productId, false), object : ResultCallback<Int> {
                override fun onResult(response: ApiResponse<Int>) {
                    val code = if (response.isSuccess()) PayCode.Success else PayCode.Failed
                    // The response's subCode is passed on when present, otherwise its code.
                    callback?.onResult(PayResult(code, payType, response.subCode ?: response.code, response.message))
                }
            })
        } catch (e: IllegalAccessException) {
            callback?.onResult(PayResult(PayCode.Failed, payType, -1, e.message))
        }
    }

    suspend fun verifyOrder(
        payContext: PayContext?,
        callback: ResultCallback<Int>
    ) {
        // The pair is resolved before the null checks, so its lazy loading may throw even when the
        // method then returns early. A null context or product picks the non-Google pair.
        val (proManager, payImpl) = selectManagers(payContext?.product?.payType == PayType.Google)
        if (payContext == null) return
        // When purchase, orderEntry or product is missing, the method returns without ever calling
        // callback.
        val purchase = payContext.purchase ?: return
        val orderEntry = payContext.orderEntry ?: return
        val product = payContext.product ?: return
        val result = proManager.verifyOrder(
            orderEntry,
            payImpl,
            product,
            purchase
        )
        callback.onResult(result)
    }


    /**
     * Parses a period string into (unit, count), with D=0, W=1, M=2, Y=3. For example, "P1M"
     * becomes "1M", giving count 1 and unit M, so the result is (2, 1).
     */
    fun parsePeriod(period: String): Pair<Int, Int> {
        var periodType = 0
        var number = 0
        try {
            val periodStr = period.removePrefix("P")
            // Every digit in the string is joined into one number, so "P1Y2M" gives 12 with unit
            // M. An input with no digits, such as "P", makes toInt throw, and the result is (0,
            // 0).
            number = periodStr.filter { it.isDigit() }.toInt()
            val unit = periodStr.last().toString()
            periodType = when (unit.uppercase()) {
                "D" -> 0
                "W" -> 1
                "M" -> 2
                "Y" -> 3
                else -> throw IllegalArgumentException("Unknown period unit: $unit")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(periodType, number)
    }
}
