/*
 * Connects Google Play Billing purchases and price queries to the payment server's product tables.
 * A successful purchase is turned into an OrderEntry and verified through PayApiClient. Only after
 * the server answers with result 0 and data "true" is the purchase consumed or acknowledged
 * through GoogleExcutorImpl. The product-list methods collect product ids from the server
 * responses and ask GoogleExcutorImpl for all their Google prices in one batch. They then write
 * currency and price back into the same response objects they return, and unverified purchases
 * from earlier sessions go through the same verify-then-consume order.
 */
package com.quanenix.paymentcore.google

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.settings.AppPreferences
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.PayApiClient
import com.pay.paymentcore.PayContext
import com.pay.paymentcore.PayParams
import com.pay.paymentcore.PayProcessor
import com.pay.paymentcore.PayProduct
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.PayType
import com.pay.paymentcore.ResultCallback
import com.a4x.paymentcore.model.response.ProductCycleDuration
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.TierListResponseV4
import com.a4x.paymentcore.track.PaymentTrack
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.CommonProductBean
import com.ai.addx.model.OrderEntry
import com.ai.addx.model.SubProductBean
import com.ai.addx.model.UpgradeProductBean
import com.ai.addx.model.response.PayResultResponse
import com.ai.addx.model.response.ProductDescReponse
import com.ai.addx.model.response.TierListResponseV2
import com.ai.addxbase.GlobalSwap
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.launch

/**
 * Every method that uses Billing casts payParams to GoogleExcutorImpl, so callers must pass that
 * type; any other value, including null, makes the cast throw.
 */
class GoogleProcessManager : PayProcessor {
	override suspend fun dealPayProcessProduct(
		payProduct: PayProduct,
		resultCallback: ResultCallback<Int>?
	): Boolean {
		// Returns true without using payProduct or resultCallback.
		return true
	}

	override fun dealPayResultAndCallback(
		activity: AppCompatActivity, payer: PayParams,
		@PaymentTrack.TrackSource source: Int,
		callback: ResultCallback<Int>, product: PayProduct, result: PayResult
	) {
		// Runs in the activity's lifecycleScope, so if the activity is destroyed before
		// verification finishes, the coroutine is cancelled and neither the tracking report nor
		// the callback happens.
		activity.lifecycleScope.launch {
			val response = if (result.isSuccess) {
				// The serial list stored in AppPreferences is passed on into the order entry's
				// tierDeviceList.
				val vipSnList = AppPreferences.getInstance(activity).vipsnList
				dealAfterLocalGooglePay(result, source, payer, product, vipSnList)
			} else {
				// A failed purchase becomes a 3010 response. Google codes 1, 7 and -1000 are
				// mapped to subCode 1, 2 and 3; any other code leaves subCode at its ApiResponse
				// default.
				ApiResponse<Int>(3010, result.message)
					.apply {
						// Google 返回码转换为 subCode
						when (result.subCode) {
							1 -> subCode = 1
							7 -> subCode = 2
							-1000 -> subCode = 3
						}
					}
			}
			// 埋点上报
			PaymentTrack.get().reportPayResultEvent(response.isSuccess, product, result, response, source)
			//回调给客户端
			callback.onResult(response)
		}
	}


	/**
	 * Builds an OrderEntry from a successful Billing purchase and hands it to verifyOrder. A
	 * basePlanId that doesn't parse as an Int, for example "monthly", is sent as productId 0. If
	 * the result carries no Purchase object, it returns 3010 without contacting the server.
	 */
	private suspend fun dealAfterLocalGooglePay(
		google: PayResult, @PaymentTrack.TrackSource type: Int,
		payParam: PayParams, payProduct: PayProduct, vipSnList: List<String>
	): ApiResponse<Int> {
		val purchase = google.any

		if (purchase is Purchase) {
			//上报服务器验证
			val orderEntry = OrderEntry()
			//服务器上报的productId 和Google侧的basePlanId是对应的
			orderEntry.productId = payProduct.basePlanId.toIntOrNull() ?: 0
			//订阅：groupId，非订阅：productId
			orderEntry.subscriptionGroupId = payProduct.id
			orderEntry.guidanceSource = type
			orderEntry.purchaseToken = purchase.purchaseToken
			orderEntry.outTradeNo = purchase.orderId
			// tierDeviceList is set only for a non-empty list and otherwise keeps its OrderEntry
			// default, whereas dealProduct always assigns the list.
			if (vipSnList.isNotEmpty()) {
				orderEntry.tierDeviceList = vipSnList
			}
			return verifyOrder(orderEntry, payParam, payProduct, purchase)
		}
		return ApiResponse(3010, "google purchase failed,purchase not exist")
	}


	/**
	 * Filters and prices the server's tier rows in place. Each row's common, subscription and
	 * upgrade products are queried in one batch. A product survives only if Google returned a
	 * matching productId, and it then takes Google's currency and price. Rows left with no
	 * products are removed from response.first.list itself, and the same response pair is returned
	 * as data.
	 */
	override suspend fun dealServerProductList(
		payParams: PayParams?,
		response: Pair<TierListResponseV2.DataBean?, ProductDescReponse.ProductDesc?>
	): ApiResponse<Pair<TierListResponseV2.DataBean?, ProductDescReponse.ProductDesc?>> {
		// 服务器的权益表内容
		val dataBeanList = response.first?.list
		if (dataBeanList.isNullOrEmpty()) {
			return ApiResponse(2020, "server product list is null")
		}

		//服务器的PlanId
		val mutableSkuList = mutableListOf<PayProduct>()
		for (dataBean in dataBeanList) {
			//下面请求对应的productId价格会忽略bz启用情况
			dataBean.commomProductList?.map {
				// Common and upgrade products are queried as non-subscription ids, while
				// subscription products pass their group id (empty when null) and product id; a
				// null list adds nothing.
				mutableSkuList.add(PayProduct.create(PayType.Google, it.productId.toString(), false))
			}
			dataBean.subProductList?.map {
				mutableSkuList.add(
					PayProduct.createGoogleSubscribe(
						it.subscriptionGroupId ?: "", it.productId.toString()
					)
				)
			}
			dataBean.upgradeProductList?.map {
				mutableSkuList.add(PayProduct.create(PayType.Google, it.productId.toString(), false))
			}
		}

		//下面请求对应的planId价格
		val queryResponse = (payParams as GoogleExcutorImpl).queryProductListSync(mutableSkuList)
		// On failure the rows are returned untouched with code 2020 and the executor's message.
		if (queryResponse.isSuccess) {
			val skuPriceList = queryResponse.any as List<GoogleProduct>
			//使用HashMap进行反向查询
			val serverProductIdMap = HashMap<String?, GoogleProduct>()
			skuPriceList.forEach {
				serverProductIdMap[it.productId] = it
			}
			val iterator = dataBeanList.iterator()
			while (iterator.hasNext()) {
				val dataBean = iterator.next()
				//重新生产的每一行权益3类产品的集合
				val mutableCommonProductList = mutableListOf<CommonProductBean>()
				val mutableSubProductList = mutableListOf<SubProductBean>()
				val mutableUpGradeProductList = mutableListOf<UpgradeProductBean>()
				dataBean.commomProductList?.forEach {
					val productId = it.productId.toString()
					// A cached local free-bird item is kept even when Google has no price for it,
					// and its server price is not overwritten.
					if (dataBean.birdFreeItemExit() && it.localCurrentFreeBirdItem) {
						// 缓存的本地权益不进行剔除
						mutableCommonProductList.add(it)
					} else if (serverProductIdMap.containsKey(productId)) {
						val googleProduct = serverProductIdMap[productId]
						if (googleProduct != null) {
							it.currency = googleProduct.unit
							it.currentPrice = googleProduct.price
						}
						// Example: a row with common ids 101 and 102, where Google returns only
						// 101, keeps 101 with Google's price and drops 102.
						mutableCommonProductList.add(it)
					}
				}
				dataBean.subProductList?.forEach {
					val productId = it.productId.toString()
					if (serverProductIdMap.containsKey(productId)) {
						val googleProduct = serverProductIdMap[productId]
						if (googleProduct != null) {
							it.currency = googleProduct.unit
							it.currentPrice = googleProduct.price
						}
						mutableSubProductList.add(it)
					}
				}
				dataBean.upgradeProductList?.forEach {
					val productId = it.productId.toString()
					if (serverProductIdMap.containsKey(productId)) {
						val googleProduct = serverProductIdMap[productId]
						if (googleProduct != null) {
							it.currency = googleProduct.unit
							it.currentPrice = googleProduct.price
						}
						mutableUpGradeProductList.add(it)
					}
				}
				// The rebuilt lists replace the originals, so products Google did not return
				// disappear from the caller's response object.
				dataBean.commomProductList = mutableCommonProductList
				dataBean.subProductList = mutableSubProductList
				dataBean.upgradeProductList = mutableUpGradeProductList
				//如果访问结果没数据移除
				if (dataBean.commomProductList.isNullOrEmpty()
					&& dataBean.subProductList.isNullOrEmpty()
					&& dataBean.upgradeProductList.isNullOrEmpty()
				) {
					// Removal goes through the iterator because the loop is walking the same list;
					// a row whose three lists all ended up empty is dropped.
					iterator.remove()
				}
			}
		} else {
			return ApiResponse<Pair<TierListResponseV2.DataBean?, ProductDescReponse.ProductDesc?>>(2020, queryResponse.message)
				.apply {
					data = response
				}
		}
		return ApiResponse<Pair<TierListResponseV2.DataBean?, ProductDescReponse.ProductDesc?>>(
			0,
			queryResponse.message
		)
			.apply {
				data = response
			}
	}

	/**
	 * Prices the 4G subscription lists in place. It returns 2020 when the monthly list is null or
	 * empty, even if the half-year or year lists have entries. Products Google didn't return keep
	 * their server values and stay in the lists, unlike in dealServerProductList, which drops
	 * them.
	 */
	override suspend fun dealSim4gV4ServerProductList(
		payParams: PayParams?,
		response: TierListResponseV4.DataBean?
	): ApiResponse<TierListResponseV4.DataBean> {
		if (response?.commendProduct4G.isNullOrEmpty()) {
			return ApiResponse(2020, "server sim4g product list is null")
		}

		//服务器的PlanId
		val mutableSkuList = mutableListOf<PayProduct>()
		//下面请求对应的productId价格会忽略bz启用情况
		response?.commendProduct4G?.map {
			mutableSkuList.add(PayProduct.createGoogleSubscribe(it.subscriptionGroupId, it.productId.toString()))
		}
		// 半年订阅
		response?.commendProduct4GHalfYearList?.map {
			mutableSkuList.add(PayProduct.createGoogleSubscribe(it.subscriptionGroupId, it.productId.toString()))
		}
		// 全年订阅
		response?.commendProduct4GYearList?.map {
			mutableSkuList.add(PayProduct.createGoogleSubscribe(it.subscriptionGroupId, it.productId.toString()))
		}

		if (mutableSkuList.isEmpty()) {
			return ApiResponse(2020, "products list is null by queryProductListSync")
		}

		//下面请求对应的planId价格
		val queryResponse = (payParams as GoogleExcutorImpl).queryProductListSync(mutableSkuList)
		if (queryResponse.isSuccess) {
			val skuPriceList = queryResponse.any as List<GoogleProduct>
			// localBillingCycleDuration is set only after a successful query, so a failed query
			// returns the lists without it.
			updateProductListPrice(response?.commendProduct4G, skuPriceList)
			updateProductListPrice(response?.commendProduct4GHalfYearList, skuPriceList)
			updateProductListPrice(response?.commendProduct4GYearList, skuPriceList)
			// 本地设置用于ui判断 月订阅
			response?.commendProduct4G?.forEach { it.localBillingCycleDuration = ProductCycleDuration.Monthly.cycleDuration }
			// 本地设置用于ui判断 半年订阅
			response?.commendProduct4GHalfYearList?.forEach { it.localBillingCycleDuration = ProductCycleDuration.HalfYearly.cycleDuration }
			// 本地设置用于ui判断 全年订阅
			response?.commendProduct4GYearList?.forEach { it.localBillingCycleDuration = ProductCycleDuration.Yearly.cycleDuration }
		} else {
			return ApiResponse<TierListResponseV4.DataBean>(2020, queryResponse.message)
				.apply {
					data = response
				}
		}
		return ApiResponse<TierListResponseV4.DataBean>(0, queryResponse.message)
			.apply {
				data = response
			}
	}

	/**
	 * Applies updateProductPrice to each product and skips a null list.
	 */
	private fun updateProductListPrice(productList: List<ProductList>?, skuPriceList: List<GoogleProduct>) {
		productList?.forEach { updateProductPrice(it, skuPriceList) }
	}

	private fun updateProductPrice(product: ProductList, skuPriceList: List<GoogleProduct>) {
		// A linear search takes the first Google entry whose productId equals the product's id as
		// a string. With no match, currency, price and priceMicro keep their server values.
		val findSkuPrice = skuPriceList.firstOrNull { it.productId == product.productId.toString() }
		if (null != findSkuPrice) {
			product.currency = findSkuPrice.unit
			product.currentPrice = findSkuPrice.price
			product.priceMicro = findSkuPrice.priceMicro
		}
	}

	/**
	 * Uses the same price flow for the V2 monthly, V2 yearly and V1 monthly tier lists, updating
	 * them in place and never removing products.
	 */
	override suspend fun dealV4ServerProductList(
		payParams: PayParams?,
		response: TierListResponseV4.DataBean?
	): ApiResponse<TierListResponseV4.DataBean> {
		// The early exit fires only when all three lists exist and are empty; if any list is null,
		// control falls through to the empty-sku check below. Example: V2 monthly is null and the
		// other two are empty, so this check passes, but the second check returns 2020.
		if (response?.tierList?.tierV2List?.monthlyProductList?.isEmpty() == true
			&& response.tierList?.tierV2List?.yearlyProductList?.isEmpty() == true
			&& response.tierList?.tierV1List?.monthlyProductList?.isEmpty() == true
		) {
			return ApiResponse(2020, "server product list is null")
		}

		// 商品ID集合
		val mutableSkuList = mutableListOf<PayProduct>()
		//下面请求对应的productId价格会忽略bz启用情况
		response?.tierList?.tierV2List?.monthlyProductList?.map {
			mutableSkuList.add(PayProduct.createGoogleSubscribe(it.subscriptionGroupId, it.productId.toString()))
		}
		response?.tierList?.tierV2List?.yearlyProductList?.map {
			mutableSkuList.add(PayProduct.createGoogleSubscribe(it.subscriptionGroupId, it.productId.toString()))
		}
		response?.tierList?.tierV1List?.monthlyProductList?.map {
			mutableSkuList.add(PayProduct.createGoogleSubscribe(it.subscriptionGroupId, it.productId.toString()))
		}

		if (mutableSkuList.isEmpty()) {
			return ApiResponse(2020, "products list is null by queryProductListSync")
		}

		val queryResponse = (payParams as GoogleExcutorImpl).queryProductListSync(mutableSkuList)
		if (queryResponse.isSuccess) {
			val tierList = response?.tierList
			val skuPriceList = queryResponse.any as List<GoogleProduct>
			tierList?.tierV2List?.monthlyProductList?.forEach { updateProductPrice(it, skuPriceList) }
			tierList?.tierV2List?.yearlyProductList?.forEach { updateProductPrice(it, skuPriceList) }
			tierList?.tierV1List?.monthlyProductList?.forEach { updateProductPrice(it, skuPriceList) }
		} else {
			return ApiResponse<TierListResponseV4.DataBean>(2020, queryResponse.message)
				.apply {
					data = response
				}
		}
		return ApiResponse<TierListResponseV4.DataBean>(0, queryResponse.message)
			.apply { data = response }
	}

	/**
	 * Queries a single product and returns only the first element Google sends back. A non-list
	 * payload or an empty list yields 2020 with the "do not have product" message, while a failed
	 * query returns the executor's message.
	 */
	override suspend fun queryGoogleProduct(payParams: PayParams?, product: PayProduct): ApiResponse<GoogleProduct?> {
		val queryResponse = (payParams as GoogleExcutorImpl).queryProductListSync(listOf(product))
		if (queryResponse.isSuccess) {
			val queryList: List<*>? = queryResponse.any.let {
				if (it is List<*>) {
					return@let it
				} else {
					return@let null
				}
			}
			if (null != queryList && queryList.isNotEmpty()) {
				return ApiResponse<GoogleProduct?>(0, "query success")
					.apply {
						// The element is cast to GoogleProduct, so any other element type would
						// throw here.
						data = queryList[0] as GoogleProduct
					}
			} else {
				return ApiResponse(
					2020,
					"query success , but google do not have product"
				)
			}
		}
		return ApiResponse(2020, queryResponse.message)
	}

	/**
	 * Works like queryGoogleProduct but returns the whole list; an empty result counts as failure,
	 * not as success with no data.
	 */
	override suspend fun queryGoogleProductList(
		payParams: PayParams?,
		product: List<PayProduct>
	): ApiResponse<List<GoogleProduct>?> {
		val queryResponse = (payParams as GoogleExcutorImpl).queryProductListSync(product)
		if (queryResponse.isSuccess) {
			val queryList = queryResponse.any.let {
				if (it is List<*>) {
					return@let it as List<GoogleProduct>
				} else {
					return@let null
				}
			}
			if (!queryList.isNullOrEmpty()) {
				return ApiResponse<List<GoogleProduct>?>(0, "query success")
					.apply {
						data = queryList
					}
			} else {
				return ApiResponse(
					2020,
					"query success , but google do not have product"
				)
			}
		}
		return ApiResponse(2020, queryResponse.message)
	}

	/**
	 * Replays purchases that Billing reports as not yet verified: subscriptions first, then in-app
	 * items, each verified and consumed through dealProduct. The returned list holds one Boolean
	 * per Purchase found, in that order. A failed query for either kind adds nothing, so if both
	 * fail the list is empty.
	 */
	override suspend fun dealUnVerifyProduct(payParams: PayParams?, list: List<String>): List<Boolean> {
		val result = mutableListOf<Boolean>()
		val queryResponse = (payParams as GoogleExcutorImpl).queryUnVerifyPurchaseSync(true)
		if (queryResponse.isSuccess) {
			val purchaseList = queryResponse.any
			if (purchaseList is List<*>) {
				for (purchase in purchaseList) {
					if (purchase is Purchase) {
						LogUtils.d("GoogleProcessManager", "deal un verify purchase sub：${purchase.originalJson}")
						result.add(dealProduct(payParams, purchase, true, list))
					}
				}
			}
		}
		// payParams is already smart-cast by the cast above, so no second cast is needed.
		val queryUnVerifyInApp = payParams.queryUnVerifyPurchaseSync(false)
		if (queryUnVerifyInApp.isSuccess) {
			val purchaseList = queryUnVerifyInApp.any
			if (purchaseList is List<*>) {
				for (any in purchaseList) {
					if (any is Purchase) {
						LogUtils.d("GoogleProcessManager", "deal un verify purchase inapp：${any.originalJson}")
						result.add(dealProduct(payParams, any, false, list))
					}
				}
			}
		}
		return result
	}

	/**
	 * 处理单个未消耗商品
	 */
	private suspend fun dealProduct(
		payParams: PayParams?,
		purchase: Purchase,
		isSubscribe: Boolean,
		vipSnList: List<String>
	): Boolean {
		val orderEntry = OrderEntry()
		// Only the first product id of the purchase is used. It fills both productId (0 when not
		// numeric) and subscriptionGroupId, unlike the live flow, which uses basePlanId and the
		// PayProduct id.
		val productId = purchase.products[0]
		orderEntry.productId = productId?.toIntOrNull() ?: 0
		orderEntry.subscriptionGroupId = productId ?: ""
		orderEntry.guidanceSource = 0  //补单发0兜底
		orderEntry.purchaseToken = purchase.purchaseToken
		orderEntry.outTradeNo = purchase.orderId
		orderEntry.tierDeviceList = vipSnList
		// The track event below is reported whatever the outcome and logs "true" only when data
		// equals "true".
		val verifyResult: PayResultResponse? = GlobalSwap
			.await(PayApiClient.sInstance.uploadGooglePayInfo(orderEntry))
		PaymentTrack.TrackEvent("vipserver_local_topay_verify")
			.with("local_verify_result", (verifyResult?.data == "true").toString())
			.with("order_info", purchase.originalJson)
			.report()
		// Uses the same success rule as verifyOrder: a non-null response with result 0 and data
		// "true". Only then is the purchase consumed or acknowledged, and the method returns that
		// step's success; otherwise it returns false without touching Billing.
		if (verifyResult != null && verifyResult.result == 0 && verifyResult.data == "true") {
			val consumeOrAcknowledgePurchase = (payParams as GoogleExcutorImpl)
				.consumeOrAcknowledgePurchase(isSubscribe, purchase)
			return consumeOrAcknowledgePurchase.isSuccess
		}
		return false
	}

	/**
	 * Sends the order to the server and, when it verifies, consumes or acknowledges the purchase
	 * according to payProduct.isSub. Success needs both steps. If verification passes but
	 * consuming fails, or the purchase isn't a Billing Purchase, the result is 3010 with the
	 * consume message, which is null in the latter case.
	 */
	override suspend fun verifyOrder(
		orderEntry: OrderEntry,
		payParam: PayParams?,
		payProduct: PayProduct, purchase: Any
	): ApiResponse<Int> {
		val verifyResult: PayResultResponse? = GlobalSwap
			.await(PayApiClient.sInstance.uploadGooglePayInfo(orderEntry))
		if (verifyResult != null && verifyResult.result == 0 && verifyResult.data == "true") {
			//本地实际消耗商品
			val consumeAndAcknowledge = if (purchase is Purchase) {
				(payParam as GoogleExcutorImpl).consumeOrAcknowledgePurchase(payProduct.isSub, purchase)
			} else null
			if (consumeAndAcknowledge?.isSuccess == true) {
				//google支付成功
				return ApiResponse(0, "google pay success")
			} else {
				return ApiResponse(3010, consumeAndAcknowledge?.message)
			}
		} else {
			// Example: when there is no server response, the message is "server verify failed
			// code:null".
			val message = "server verify failed code:${verifyResult?.result}"
			return ApiResponse<Int>(3010, message).apply {
				// subCode 4 marks a failed server verification, and the PayContext carries the
				// order entry, purchase and product back to the caller on the response.
				subCode = 4
				order = PayContext().apply {
					this.orderEntry = orderEntry
					this.purchase = purchase
					this.product = payProduct
				}
			}
		}
	}

}
