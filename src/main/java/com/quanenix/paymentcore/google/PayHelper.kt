/*
 * Wraps the Play Billing client's callback-based calls (purchase queries, acknowledge, consume and
 * product-detail queries) as suspending functions. Each call resumes exactly once with a PayResult
 * or a list. Product-detail queries split the requested products into subscription and in-app
 * groups and pass each group to a listener class. That listener turns ProductDetails into
 * GoogleProduct records through parseGooglePrice or parseInAppItem. Every successfully parsed
 * product goes into the shared productDetailCache, which querySingleProductUseCacheForPay reads
 * before it queries again, and the build* functions turn the ProductDetails held in those records
 * into BillingFlowParams for a purchase flow.
 */
package com.quanenix.paymentcore.google

import com.ai.addxbase.GlobalSwap
import com.belvovia.common.utils.LogUtils
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.PayCode
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayProduct
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.PayType
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object PayHelper {
    private const val TAG = "Payment_Google_PayHelper"

    /**
     * Keyed by GoogleProduct.productId and filled only by saveQueryedProductsToLocalIfNeed;
     * nothing here removes entries, so a later product with the same id replaces the earlier one.
     * For subscriptions the key is the offer's basePlanId, not the store product id. It is a plain
     * HashMap with no synchronization.
     */
    private val productDetailCache = hashMapOf<String, GoogleProduct>()

    /**
     * 查询未购买和订阅的商品
     */
    suspend fun queryUnPurchaseProducts(billingClient: BillingClient, isSubscribe: Boolean): PayResult =
        suspendCancellableCoroutine { continuation ->
            val param = buildPurchaseParam(isSubscribe)
            // The product type is fixed by isSubscribe, so one call only ever sees subscriptions
            // or only in-app purchases; the callback resumes the coroutine once with the filtered
            // list.
            billingClient.queryPurchasesAsync(
                param,
                object : PurchasesResponseListener {
                    override fun onQueryPurchasesResponse(
                        result: BillingResult,
                        purchaseList: MutableList<Purchase>
                    ) {
                        // 检查协程是否取消
                        if (!continuation.isActive) {
                            // Returning here skips resume, so a result arriving after the caller
                            // was cancelled is dropped.
                            return
                        }
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            LogUtils.w(TAG, "query unpurchase product success : $purchaseList")
                            // Filled from the query and handed back through PayResult.any; an
                            // empty list still produces a Success result.
                            val unPurchaseList = arrayListOf<Purchase>()
                            if (isSubscribe) {
                                purchaseList.forEach { p ->
                                    LogUtils.df(TAG, "un purchase sub item : %s", p.toString())
                                    // 如果订阅未acknowledge，得放出去，让外面去判断
                                    if (!p.isAcknowledged && (p.purchaseState == Purchase.PurchaseState.PURCHASED)) {
                                        LogUtils.w(TAG, "un acknowledged sub purchase : $p")
                                        unPurchaseList.add(p)
                                    }
                                }
                            } else {
                                // For in-app purchases the filter keeps PURCHASED items that are
                                // not auto-renewing; pending purchases are never returned by
                                // either branch.
                                purchaseList.forEach { p ->
                                    LogUtils.df(TAG, "un purchase in-app item: %s", p.toString())
                                    // 如果非订阅未 consume，得放出去，让外面去判断
                                    if (!p.isAutoRenewing && (p.purchaseState == Purchase.PurchaseState.PURCHASED)) {
                                        LogUtils.w(TAG, "un consume inapp purchase : $p")
                                        unPurchaseList.add(p)
                                    }
                                }
                            }
                            // The reason code is the billing response code (OK here), and the
                            // message carries the filtered count, e.g. "size:0" when nothing is
                            // outstanding.
                            val successResult = result(
                                PayCode.Success,
                                result.responseCode,
                                "query unpurchase product success size:${unPurchaseList.size}"
                            )
                            // Callers read any as a list of Purchase; it is set after construction
                            // because result() leaves any null by default.
                            successResult.any = unPurchaseList
                            continuation.resume(
                                successResult
                            )
                        } else {
                            // On any non-OK code the result is Failed with that code and no list
                            // attached.
                            LogUtils.e(TAG, "query product failed : $purchaseList")
                            continuation.resume(
                                result(PayCode.Failed, result.responseCode, "query product failed:${result.responseCode}")
                            )
                        }
                    }
                }
            )
        }

    /**
     * Builds acknowledge params from the purchase token, then resumes Success on OK or Failed with
     * the billing code otherwise; the message names the purchase's first product id.
     */
    suspend fun acknowledgePurchase(
        billingClient: BillingClient,
        purchase: Purchase
    ): PayResult {
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        // Suspends until AcknowledgePurchaseResponseListener fires; the isActive check below drops
        // a late answer after cancellation.
        return suspendCancellableCoroutine { continuation ->
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, object : AcknowledgePurchaseResponseListener {
                override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                    // 检查协程是否取消
                    if (!continuation.isActive) {
                        return
                    }
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        continuation.resume(
                            result(
                                PayCode.Success,
                                billingResult.responseCode,
                                "acknownledge success:${purchase.products[0] ?: "none"}"
                            )
                        )
                    } else {
                        continuation.resume(
                            result(
                                PayCode.Failed,
                                billingResult.responseCode,
                                "acknownledge failed product:${purchase.products[0] ?: "none"},code:${billingResult.responseCode}"
                            )
                        )
                    }
                }
            })
        }
    }

    /**
     * Same shape as acknowledgePurchase but consumes the token. The outcome depends only on
     * billingResult, and the purchaseToken passed back to the callback is not read.
     */
    suspend fun consumePurchase(billingClient: BillingClient, purchase: Purchase): PayResult {
        val consumeParams =
            ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        // Resumes once from onConsumeResponse; a cancelled continuation is left untouched.
        return suspendCancellableCoroutine { continuation ->
            billingClient.consumeAsync(
                consumeParams,
                object : ConsumeResponseListener {
                    override fun onConsumeResponse(
                        billingResult: BillingResult,
                        purchaseToken: String
                    ) {
                        if (!continuation.isActive) {
                            return
                        }
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            continuation.resume(
                                result(
                                    PayCode.Success,
                                    billingResult.responseCode,
                                    "consume success:${purchase.products[0] ?: "none"}"
                                )
                            )
                        } else {
                            continuation.resume(
                                result(
                                    PayCode.Failed,
                                    billingResult.responseCode,
                                    "consume failed product:${purchase.products[0] ?: "none"},code:${billingResult.responseCode}"
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Returns only subscriptions whose state is PURCHASED, so acknowledged and unacknowledged ones
     * are both included. A non-OK response also yields an empty list, so callers get the same
     * value for a failed query and for no subscriptions.
     */
    suspend fun queryPurchasedSubscribe(billingClient: BillingClient): List<Purchase> =
        suspendCancellableCoroutine { continuation ->
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                object : PurchasesResponseListener {
                    override fun onQueryPurchasesResponse(
                        result: BillingResult,
                        purchasesList: MutableList<Purchase>
                    ) {
                        if (!continuation.isActive) {
                            return
                        }
                        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                            val subscribedPurchases =
                                purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                            // The filtered list is serialized with fastjson only for logging.
                            LogUtils.d(TAG, "subscribedPurchases : ${JSON.toJSONString(subscribedPurchases)}")
                            continuation.resume(subscribedPurchases)
                        } else {
                            continuation.resume(emptyList())
                        }
                    }
                }
            )
        }

    /**
     * 查询商品，合并订阅与内购，缓存到本地
     */
    suspend fun queryProductList(billingClient: BillingClient, list: List<PayProduct>): PayResult =
        coroutineScope {
            // Products are split by isSub so that each group goes to its own listener with its own
            // parsing rules.
            LogUtils.d(TAG, "queryProductsInternal products $list")
            val sub = arrayListOf<PayProduct>()
            val inapp = arrayListOf<PayProduct>()
            list.forEach { p ->
                if (p.isSub) {
                    sub.add(p)
                } else {
                    inapp.add(p)
                }
            }
            // If either group is empty, only the other group is queried and its result is returned
            // unchanged. Example: two in-app products and no subscriptions make one in-app query.
            // An empty input list takes the in-app branch with an empty list and gets Failed with
            // reason -1.
            if (sub.isEmpty() || inapp.isEmpty()) {
                return@coroutineScope if (sub.isEmpty()) {
                    val res = queryInappProductsInternal(billingClient, inapp)
                    saveQueryedProductsToLocalIfNeed(res, null)
                    res
                } else {
                    val res = querySubscibeProductsInternal(billingClient, sub)
                    saveQueryedProductsToLocalIfNeed(res, null)
                    res
                }
            }
            // With both groups present the two queries run concurrently as children of
            // coroutineScope; both are awaited before merging, so the slower one sets the total
            // time.
            val subDeffer = async { querySubscibeProductsInternal(billingClient, sub) }
            val inappDeffer = async { queryInappProductsInternal(billingClient, inapp) }
            val subResult = subDeffer.await()
            val inappResult = inappDeffer.await()
            //全部失败
            if (!subResult.isSuccess && !inappResult.isSuccess) {
                // Reason code 0 is used because the two billing codes are not merged.
                return@coroutineScope result(PayCode.Failed, 0, "query product failed :sub or inapp or all")
            }
            //全部成功
            val desc: String
            // Merged in order: subscription products first, then in-app products, and each is also
            // written to the cache.
            val productDetailList = arrayListOf<Any>()
            if (subResult.isSuccess && inappResult.isSuccess) {
                saveQueryedProductsToLocalIfNeed(subResult, productDetailList)
                saveQueryedProductsToLocalIfNeed(inappResult, productDetailList)
                desc = "query product success"
            } else if (subResult.isSuccess) {
                saveQueryedProductsToLocalIfNeed(subResult, productDetailList)
                desc = "sub query success,inapp failed"
            } else {
                saveQueryedProductsToLocalIfNeed(inappResult, productDetailList)
                desc = "inapp query success,sub failed"
            }
            // A partial success still counts as Success; only desc tells which side failed, and
            // the reason code is 0 rather than a billing code.
            val successResult = result(PayCode.Success, 0, desc)
            successResult.any = productDetailList
            successResult
        }


    /**
     * Returns Failed with -1 for an empty list without calling the client; otherwise suspends
     * until SubsProductQueryListener resumes.
     */
    private suspend fun querySubscibeProductsInternal(
        billingClient: BillingClient,
        subProduct: List<PayProduct>
    ): PayResult {
        if (subProduct.isEmpty()) {
            return result(PayCode.Failed, -1, "query product failed,input product is empty")
        }
        return suspendCancellableCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(buildQueryParam(subProduct), SubsProductQueryListener(continuation, subProduct))
        }
    }

    /**
     * Mirrors querySubscibeProductsInternal for in-app products, using InAppProductQueryListener.
     */
    private suspend fun queryInappProductsInternal(
        billingClient: BillingClient,
        inappProduct: List<PayProduct>
    ): PayResult {
        if (inappProduct.isEmpty()) {
            return result(PayCode.Failed, -1, "query product failed,input product is empty")
        }
        return suspendCancellableCoroutine { continuation ->
            val params = buildQueryParam(inappProduct)
            billingClient.queryProductDetailsAsync(params, InAppProductQueryListener(continuation, inappProduct))
        }
    }


    /**
     * Builds a single-product flow for a new subscription; the offer token picks which base plan
     * or offer of that product is bought.
     */
    fun buildSubscribeParam(
        product: ProductDetails,
        offerDetail: ProductDetails.SubscriptionOfferDetails
    ): BillingFlowParams {
        val productDetailsParamsList =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                    .setProductDetails(product)
                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                    // for a list of offers that are available to the user
                    .setOfferToken(offerDetail.offerToken)
                    .build()
            )
        return BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()
    }

    /**
     * Same as buildSubscribeParam but adds update params, so the flow replaces oldPurchase's
     * subscription using WITH_TIME_PRORATION replacement mode.
     */
    fun buildSubscribeChangeParam(
        product: ProductDetails,
        offerDetail: ProductDetails.SubscriptionOfferDetails,
        oldPurchase: Purchase
    ): BillingFlowParams {
        // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
        val productDetailsParamsList =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                    // for a list of offers that are available to the user
                    .setOfferToken(offerDetail.offerToken)
                    .build()
            )
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams
                    .newBuilder()
                    .setOldPurchaseToken(oldPurchase.purchaseToken)
                    .setSubscriptionReplacementMode(
                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION
                    )
                    .build()
            )
            .build()
    }


    /**
     * One-time products need no offer token, so only the ProductDetails is set.
     */
    fun buildConsumeParam(product: ProductDetails): BillingFlowParams {
        val productDetailsParamsList =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .build()
            )

        return BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()
    }


    /**
     * Ignores failed results and any payload that is not a List; only GoogleProduct elements are
     * kept. Passing null for productDetailList updates the cache without collecting a merged list.
     */
    private fun saveQueryedProductsToLocalIfNeed(result: PayResult, productDetailList: MutableList<Any>?) {
        if (result.isSuccess) {
            (result.any as? List<*>)?.let {
                if (it.isNotEmpty()) {
                    it.forEach {
                        if (it is GoogleProduct) {
                            productDetailList?.add(it)
                            productDetailCache[it.productId] = it
                        }
                    }
                }
            }
        }
    }

    /**
     * Every result from this helper is tagged PayType.Google; any defaults to null and callers
     * often set it afterwards.
     */
    fun result(result: PayCode, reasonCode: Int, message: String, any: Any? = null) =
        PayResult(result, PayType.Google, reasonCode, message, any)

    /**
     * Returns null when the id was never cached by an earlier successful query.
     */
    fun getProductDetailByProductId(productId: String) =
        productDetailCache[productId]

    /**
     * 以缓存的方式查询商品，并且不区分订阅还是内购
     */
    suspend fun querySingleProductUseCacheForPay(
        billingClient: BillingClient,
        product: PayProduct
    ): PayResult = coroutineScope {
        // A cache hit returns Success with a one-element list and reason 0 without contacting the
        // billing client, whatever isSub says.
        val cacheProductDetail = getProductDetailByProductId(product.id)
        LogUtils.d(TAG, "cacheProductDetail${cacheProductDetail?.productId}")
        if (cacheProductDetail != null) {
            val succResult = result(PayCode.Success, 0, "query product success user cache")
            succResult.any = arrayListOf(cacheProductDetail)
            return@coroutineScope succResult
        }
        val products = arrayListOf(product)
        // On a miss the product is queried on its own; a successful query fills the cache, so the
        // next call for the same id is served from it. Subscriptions are cached under their base
        // plan id, so they hit only when product.id equals that id.
        queryProductList(billingClient, products)
    }


    /**
     * The product type chosen here decides which owned purchases queryPurchasesAsync returns.
     */
    private fun buildPurchaseParam(isSubscribe: Boolean) =
        QueryPurchasesParams.newBuilder().setProductType(if (isSubscribe) BillingClient.ProductType.SUBS else
            BillingClient.ProductType.INAPP).build()

    /**
     * Each product's type comes from its own isSub, so one request can mix SUBS and INAPP entries,
     * although queryProductList always sends one type per request.
     */
    private fun buildQueryParam(products: List<PayProduct>): QueryProductDetailsParams {
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        products.forEach { product ->
            // 构建每个 QueryProduct 对象
            val queryProduct = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(product.id)
                .setProductType(
                    if (product.isSub) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
                )
                .build()

            // 将 QueryProduct 添加到列表中
            productList.add(queryProduct)
        }

        // 构建最终的 QueryProductDetailsParams 对象
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        return queryProductDetailsParams
    }


    /**
     * Takes the first pricing phase with a positive micro amount, skipping free phases such as
     * trials. Example: phases [0, 4990000 "$4.99" P1M] give priceMicro 4990000, priceStr "$4.99"
     * and period "P1M". If every phase is free, priceStr is "0", priceMicro stays -1 and name,
     * currency and period stay empty.
     */
    internal fun parseGooglePrice(product: String, sub: ProductDetails.SubscriptionOfferDetails, productDetail: ProductDetails): GoogleProduct {
        LogUtils.d(TAG, "sub sku = ${JSON.toJSONString(sub)}")
        LogUtils.d(TAG, "productDetail = ${JSON.toJSONString(productDetail)}")
        // These defaults survive when no phase is usable; an empty phase list leaves priceStr as
        // "".
        var priceStr = ""
        var priceMicro = -1L
        var formattedPrice = ""
        var currencyCode = ""
        var period = ""
        var subName = ""
        try {
            sub.pricingPhases.pricingPhaseList.apply {
                if (isEmpty()) {
                    return@apply
                }
                // priceAmountMicros 有可能是免费=0
                var firstPrice: String? = null
                for (pricingPhase in this) {
                    if (pricingPhase.priceAmountMicros > 0) {
                        firstPrice = pricingPhase.formattedPrice
                        priceMicro = pricingPhase.priceAmountMicros
                        currencyCode = pricingPhase.priceCurrencyCode
                        formattedPrice = pricingPhase.formattedPrice
                        period = pricingPhase.billingPeriod
                        subName = productDetail.name
                        break
                    }
                }
                priceStr = firstPrice ?: "0"
            }
        } catch (e: NullPointerException) {
            // 价格字段缺失时保留已解析出的值
        }

        val msg = "product:$product price:$priceStr"
        LogUtils.d(PayManager.TAG, msg)
        // Only the pair returned by priceSplit is used: its first element becomes unit and its
        // second becomes price.
        val result = GlobalSwap.priceSplit(priceStr)
        val googleProduct = GoogleProduct()
        googleProduct.apply {
            // Always marked as a subscription; productId is whatever string the caller passes,
            // which the subscription listener sets to the base plan id.
            isSub = true
            productId = product
            productName = subName
            unit = (result.first)
            price = (result.second)
            this.priceMicro = priceMicro
            this.currencyCode = currencyCode
            this.formattedPrice = formattedPrice
            this.period = period
            this.productDetail = productDetail
        }
        return googleProduct
    }

    /**
     * Reads price data only when the detail's type is INAPP; otherwise priceMicro stays -1 and
     * formattedPrice stays "". productName, currencyCode and period are not set here.
     */
    internal fun parseInAppItem(product: String, sku: ProductDetails): GoogleProduct {
        LogUtils.d(TAG, "inapp sku = ${JSON.toJSONString(sku)}")
        var msg = ""
        var priceMicro = -1L
        var formattedPrice = ""
        if (sku.productType == BillingClient.ProductType.INAPP) {
            priceMicro =
                sku.oneTimePurchaseOfferDetails?.priceAmountMicros
                    ?: -1
            formattedPrice =
                sku.oneTimePurchaseOfferDetails?.formattedPrice ?: ""

        }
        msg = "product:$product price:$formattedPrice"
        LogUtils.d(PayManager.TAG, msg)
        // An empty formattedPrice is passed to priceSplit as is when no one-time offer exists.
        val result = GlobalSwap.priceSplit(formattedPrice)
        val googleProduct = GoogleProduct()
        googleProduct.apply {
            isSub = false
            productId = product
            unit = (result.first)
            price = (result.second)
            this.priceMicro = priceMicro
            productDetail = sku
        }
        return googleProduct
    }

    //region --------------------------------query product lisnter--------------------------------

    private class SubsProductQueryListener(
        private val continuation: CancellableContinuation<PayResult>,
        private val products: List<PayProduct>
    ) : ProductDetailsResponseListener {
        /**
         * Collects parsed products across callbacks and becomes the list in the final result's
         * any.
         */
        private val productDetailList = arrayListOf<GoogleProduct>()
        private val expectedSize = 1 // queryProductDetailsAsync answers once for the whole product list
        /**
         * Counts callbacks; the continuation is resumed once this reaches expectedSize, which with
         * a value of 1 means on the first response.
         */
        private var currentCount = 0
        override fun onProductDetailsResponse(
            billingResult: BillingResult,
            productDetailsList: MutableList<ProductDetails>
        ) {
            if (!continuation.isActive) {
                return
            }
            LogUtils.d(
                TAG,
                "payhelper onProductDetailsResponse ${billingResult.responseCode}," +
                        " ${JSON.toJSONString(productDetailsList)}"
            )
            // Counted before the response code is checked, so an error response also completes the
            // query instead of leaving the coroutine suspended.
            currentCount++
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (productDetailsList.isNotEmpty()) {
                        for (productDetail in productDetailsList) {
                            // getOfferDetails() will be NULL for INAPP products.
                            val offerDetails = productDetail.subscriptionOfferDetails
                            // Products without subscription offers produce no entry here.
                            if (offerDetails.isNullOrEmpty()) {
                                continue
                            }
                            // One GoogleProduct is made per offer, so a base plan with a trial
                            // offer and a plain offer gives two entries with the same basePlanId;
                            // in the cache the later one replaces the earlier.
                            offerDetails.forEach { productDesc ->
                                productDetailList.add(
                                    parseGooglePrice(
                                        productDesc.basePlanId, // prices are matched by base plan (the server productId)
                                        productDesc,
                                        productDetail,
                                    )
                                )
                            }
                        }
                    }
                }
            }
            if (currentCount == expectedSize) {
                if (continuation.isActive) {
                    // An OK response that produced no parsed offers still yields Failed, with the
                    // billing code left at OK.
                    val resultPayItem = if (productDetailList.isNotEmpty()) {
                        val successResult =
                            result(PayCode.Success, billingResult.responseCode, "sub query size${productDetailList.size},fill$expectedSize")
                        successResult.any = productDetailList
                        successResult
                    } else {
                        result(
                            PayCode.Failed,
                            billingResult.responseCode,
                            "sub query success size${productDetailList.size},false"
                        )
                    }
                    continuation.resume(resultPayItem)
                }
            }
        }
    }


    /**
     * Same counting scheme as SubsProductQueryListener, but parses one-time products and also logs
     * the requested products alongside the parsed ones.
     */
    private class InAppProductQueryListener(
        private val continuation: CancellableContinuation<PayResult>,
        private val products: List<PayProduct>
    ) : ProductDetailsResponseListener {
        /**
         * Filled once per callback and returned as the success payload.
         */
        private val productDetailList = arrayListOf<GoogleProduct>()
        private val expectedSize = 1 // queryProductDetailsAsync answers once for the whole product list
        /**
         * Incremented on every callback regardless of response code, so errors still lead to a
         * resume.
         */
        private var currentCount = 0
        override fun onProductDetailsResponse(
            billingResult: BillingResult,
            productDetailsList: MutableList<ProductDetails>
        ) {
            if (!continuation.isActive) {
                return
            }
            LogUtils.d(
                TAG,
                "onProductDetailsResponse ${billingResult.responseCode}, " + JSON.toJSONString(
                    productDetailsList
                )
            )
            currentCount++
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (productDetailsList.isNotEmpty()) {
                        // Each detail with no subscription offers becomes one GoogleProduct keyed
                        // by its own productId.
                        productDetailsList.forEach { productDetail ->
                            // 没有订阅优惠信息的商品才按内购解析
                            if (productDetail.subscriptionOfferDetails.isNullOrEmpty()) {
                                productDetailList.add(
                                    parseInAppItem(
                                        productDetail.productId,
                                        productDetail
                                    )
                                )
                            }
                        }
                        LogUtils.d(
                            TAG,
                            "payhelper onProductDetailsResponse products ${
                                JSON.toJSONString(
                                    products
                                )
                            }, product details ${JSON.toJSONString(productDetailList)}"
                        )
                    }
                }
            }
            if (currentCount == expectedSize) {
                if (continuation.isActive) {
                    // An empty parsed list gives Failed even on an OK response, for example when
                    // every requested id was unknown to the store.
                    val resultPayItem = if (productDetailList.isNotEmpty()) {
                        val successResult =
                            result(PayCode.Success, billingResult.responseCode, "inapp query size${productDetailList.size},fill$expectedSize")
                        successResult.any = productDetailList
                        successResult
                    } else {
                        result(
                            PayCode.Failed,
                            billingResult.responseCode,
                            "inapp query success size${productDetailList.size},false"
                        )
                    }
                    continuation.resume(resultPayItem)
                }
            }
        }

    }


//endregion

}
