/*
 * Builds and sends payment analytics events through one lazily created PaymentTrack instance.
 * Callers chain properties onto a TrackEvent and call report or reportPage, which hand them to the
 * shared instance. That instance adds the user id and posts through a tracker built once for the
 * "payment" channel. Helper methods turn numeric source codes and pay types into readable names,
 * and getPayCommon fills a map with account, device, preference and source fields. mSource is
 * mutable shared state read by getPayCommon, so it must be set before that call to change the
 * result.
 */
package com.a4x.paymentcore.track

import com.a4x.log.track.LogTrackProvider
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.PayProduct
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.PayType
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AccountVipManager
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.contentprovider.MyApp
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import app.settings.AppPreferences
import tracking.SpmTracker

class PaymentTrack {

	/**
	 * Read by getPayCommon: 1 adds the bind_success source and the dialog show count, 2 adds
	 * storage_full_banner, and null or any other value adds nothing.
	 */
	var mSource: Int? = null

	companion object {
		/**
		 * SYNCHRONIZED lazy ensures that concurrent first calls to get still create exactly one
		 * instance.
		 */
		private val instanceLazy: Lazy<PaymentTrack> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PaymentTrack() }

		fun get(): PaymentTrack {
			return instanceLazy.value
		}

		fun reportPageEvent(launchWay: String) {
			PaymentTrack.TrackEvent("vipServer_subscription_show")
				.with("launch_way", launchWay)
				.report()
		}
	}

	class TrackEvent(var eventKey: String) {

		/**
		 * Per-event map; a repeated key keeps the last value passed to with.
		 */
		private val properties = hashMapOf<String, Any?>()

		fun report() {
			PaymentTrack.get()
				.trackEvent(eventKey, properties)
		}

		/**
		 * Only whether the page name is non-null matters: it makes trackEvent use tracker.page()
		 * instead of tracker.simple().
		 */
		fun reportPage() {
			PaymentTrack.get()
				.trackEvent(eventKey, properties, "onShow")
		}

		/**
		 * Stores null values as given and returns this so calls can be chained.
		 */
		fun with(key: String, value: Any?): TrackEvent {
			properties[key] = value
			return this
		}
	}

	/**
	 * Payment source code used for tracking.
	 */
	@Retention(AnnotationRetention.RUNTIME)
	annotation class TrackSource {
		companion object {
			/**
			 * Several codes share a page name, e.g. 6 gives free_trial_guide_page; any unlisted
			 * code gives unknown.
			 */
			fun spmB(@TrackSource type: Int): String {
				return when (type) {
					0 -> "vip_purchase_product_page"
					1, 2, 6, 7, 8 -> "free_trial_guide_page"
					3 -> "vip_feature_compare_page"
					4 -> "4g_vip_purchase_page"
					5 -> "4g_free_trial_guide_page"
					else -> "unknown"
				}
			}

			fun is4GPay(@TrackSource type: Int): Boolean {
				return type == 4 || type == 5
			}

			/**
			 * Codes 5 and 8 return false here, so each code's group depends on which of these
			 * checks is used.
			 */
			fun isCloudPay(@TrackSource type: Int): Boolean {
				return type == 0 || type == 1 || type == 2 || type == 3 || type == 6 || type == 7
			}
		}
	}

	/**
	 * Built once per instance and reused by every event this class sends.
	 */
	private val tracker = SpmTracker.Builder
		.with(LogTrackProvider(), "payment")

	/**
	 * The user id is added as a string on every event, ahead of the caller's properties.
	 */
	private fun trackEvent(key: String, properties: HashMap<String, Any?>, pageName: String? = null) {
		(if (pageName != null) tracker.page() else tracker.simple())
			.with("property_user_id", AccountManager.getInstance().userId.toString())
			.extras(properties)
			.track(key)
	}

	/**
	 * Writes into and returns the same map it is given, overwriting any existing keys with these
	 * names. The two state keys are added only when the matching VIP flag is true, and they read 0
	 * when the preference is missing.
	 */
	fun getPayCommon(segmentation: MutableMap<String, Any?>): MutableMap<String, Any?> {
		segmentation["is_vip"] = AccountVipManager.get().isUserVip
		segmentation["device_number"] = DeviceManager.getInstance().pageIndex
		segmentation["is_4g_vip"] = AccountVipManager.get().isUserVip4G
		segmentation["4g_device_number"] = DeviceManager.getInstance().pageSize
		if (AccountVipManager.get().isUserVip) {
			segmentation["current_vip_state"] = PreferenceStore.getInstance(MyApp.getInstance())
				.getInt("KEY_CURRENT_VIP_STATE", 0)
		}
		if (AccountVipManager.get().isUserVip4G) {
			segmentation["current_4g_vip_state"] = PreferenceStore.getInstance(MyApp.getInstance())
				.getInt("KEY_CURRENT_VIP_4G_STATE", 0)
		}

		LogUtils.i("MyApp", "${mSource}source")
		mSource?.let { source ->
			if (source == 1) {
				segmentation["source"] = "bind_success"
				segmentation["show_num"] = PreferenceStore.getInstance(MyApp.getInstance())
					.getInt("key_purchase_dialog_show_times", 0)
			}
			if (source == 2) {
				segmentation["source"] = "storage_full_banner"
			}
		}

		segmentation["pay_type"] = AppPreferences.getInstance(MyApp.getInstance()).payTypeInfo
		return segmentation
	}

	/**
	 * Maps a payment source code to its tracking name.
	 */
	fun parsePaymentSource(@TrackSource type: Int?): String {
		// Uses a different naming scheme from spmB; null and codes 5 and above give unknown, e.g.
		// 5 gives unknown here but 4g_free_trial_guide_page in spmB.
		return when (type) {
			0 -> "vip_purchase_page"
			1 -> "bind_success"
			2 -> "storage_full_banner"
			3 -> "vip_compare_page"
			4 -> "vip_purchase_page_4g"
			else -> "unknown"
		}
	}

	fun reportPayResultEvent(
		success: Boolean,
		product: PayProduct,
		result: PayResult,
		payResponse: ApiResponse<*>?,
		@TrackSource source: Int,
		orderId: String? = null
	) {
		// A null payResponse gives error_info "none" and error_key "response_code_null";
		// pay_content and product_id both carry product.id.
		TrackEvent("vipserver_subscription_topay_click")
			.with("property_pay_result", if (success) 1 else 0)
			.with(
				"pay_type", when (result.payType) {
					PayType.Ali -> "支付宝"
					PayType.WeChat -> "微信"
					PayType.Google -> "Android内购"
					PayType.card_pay -> "卡支付"
					PayType.thirdPay -> "三方支付"
				}
			)
			.with("pay_content", product.id)
			.with("product_id", product.id)
			.with("property_error_code", result.code)
			.with("error_info", payResponse?.message ?: "none")
			.with("error_key", "response_code_${payResponse?.code}")
			.with("order_info", orderId ?: "none")
			.with("pay_position", parsePaymentSource(source))
			.report()
	}

	fun reportProfileEvent(isExpose: Boolean, purchaseType: Int) {
		// Any code other than 0, 1 or 2 is reported as unknown.
		val userType = when (purchaseType) {
			0 -> "vip"
			1 -> "non_vip_try_free"
			2 -> "non_vip_upgrade"
			else -> "unknown"
		}
		if (isExpose) {
			TrackEvent("profile_premium_entry_show")
				.with("user_status", userType)
				.report()
		} else {
			TrackEvent("profile_premium_entry_click")
				.with("user_status", userType)
				.report()
		}
	}

	/**
	 * A null msg is sent as an empty string, unlike the "none" used in reportPayResultEvent.
	 */
	fun reportQueryFreeProductResult(result: Boolean, msg: String?, @TrackSource source: Int) {
		TrackEvent("dev_fetch_product_from_store_result")
			.with("fetch_result", if (result) "success" else "fail")
			.with("error_info", msg ?: "")
			.with("source", parsePaymentSource(source))
			.report()
	}
}
