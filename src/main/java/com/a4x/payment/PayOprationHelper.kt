/*
 * Runs in-app plan purchases. It picks a payment route (MoMo, a China pay-type dialog, or a Google
 * Play billing connection), turns the purchase result into a success or failure dialog, and
 * attaches tracking events to those dialogs. startGooglePay connects the billing client, and its
 * pay callback feeds result, which sends code 0 to onVipListPaySuccess and code 3010 to
 * onGooglePayError; handleGooglePayResult lets other callers enter that same routing. Shared state
 * lives in DeviceFunctionRegistry: past their first lifecycle check, both result handlers clear
 * the VIP SN list, and the success dialog also stores the current product id. The other helpers
 * map pay-method strings, build plan description text, open the purchase pages, fetch encrypted
 * ticket data for the AI bot page and show a load-error dialog.
 */
package com.a4x.payment

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.settings.AppPreferences as DeviceFunctionRegistry
import com.a4x.payment.activity.AiBotHomeWebViewActivity.Companion.AiBotParams
import com.a4x.payment.activity.AwarenessActivity
import com.a4x.payment.activity.PaymentFreeActivity
import com.a4x.payment.fragment.CloudSaveFragment
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayType
import com.pay.paymentcore.SingleResultCallback
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.payPVTrack
import com.a4x.paymentcore.track.payTrack
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.ProductBean
import com.ai.addx.model.response.ProductDescReponse
import com.ai.addx.model.response.TierListResponseV2
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.AccountVipManager
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.PaymentUtil
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxnet.ApiClient
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.feedbackcore.FeedbackHelper
import kotlinx.coroutines.launch
import pay.params.PayParams
import java.util.Locale

/**
 * Has no fields of its own; every helper is in the companion object, so callers reach them through
 * the class name.
 */
class PayOprationHelper {
    /**
     * Reports whether the free-pay activity finished with RESULT_OK; startFreePayActivity is what
     * calls it.
     */
    interface PayResultCallback {
        fun onPayResult(isSuccess: Boolean)
    }

    companion object {

        /**
         * JvmStatic lets Java callers reach this helper as a static method, without going through
         * Companion.
         */
        @JvmStatic
        fun buildVipListDescText(
            productBean: ProductBean,
            descData: ProductDescReponse.DescData,
            fromTier: TierListResponseV2.DataBean.TierBean?,
            toTier: TierListResponseV2.DataBean.TierBean?
        ): String? {
            // Joins the description lines for the product type, which is 0 for common, 1 for
            // subscription and 2 for upgrade; any other type gives null. For example, common lines
            // ["A", "B"] become "-A\n\n-B", so every line gets a leading dash and blank lines
            // separate them.
            return when (productBean.productType) {
                0 -> descData.common.joinToString(separator = "\n\n-", prefix = "-")
                1 -> descData.sub.joinToString(separator = "\n\n-", prefix = "-")
                // Upgrade text carries placeholders for the tiers and the month count
                2 -> descData.upgrade.joinToString(separator = "\n\n-", prefix = "-")
                    .replace("\${fromTier}", fromTier?.subhead ?: "")
                    .replace("\${toTier}", toTier?.subhead ?: "")
                    .replace("\${month}", productBean.month)
                else -> null
            }
        }

        /**
         * Maps a server pay-method code to its tracking label. Matching ignores case, so "wechat"
         * and "WeChat" both give "WeChat"; null or an unlisted code such as "GOOGLEPAY" gives an
         * empty string.
         */
        fun getPayMethod(payMethod: String?): String {
            return when (payMethod?.uppercase(Locale.ROOT)) {
                "WECHAT" -> "WeChat"
                "ALI" -> "Ali"
                "CARD" -> "card_pay"
                "APPLE" -> "iOS"
                "APPLEPAY" -> "apple_pay"
                "GOOGLE" -> "Google"
                else -> ""
            }
        }

        fun getPayMethodType(): String? {
            // Reads the stored pay type: 0 gives "Google", 1 gives "thirdPay" and any other value
            // gives null.
            return when (DeviceFunctionRegistry.getInstance(MyApp.getInstance()).payTypeInfo) {
                0 -> "Google"
                1 -> "thirdPay"
                else -> null
            }
        }

        /** The same as getPayMethodType(), for callers that read it as a property. */
        val payMethodType: String?
            @JvmName("payMethodTypeValue") get() = getPayMethodType()

        /**
         * Compares without regard to case; null gives false.
         */
        fun isApplePurchase(payMethod: String?): Boolean {
            return payMethod?.uppercase(Locale.ROOT) == "APPLE"
        }

        fun isGooglePurchase(payMethod: String?): Boolean {
            // Both "GOOGLE" and "GOOGLEPAY" count as Google purchases, in any letter case.
            val upper = payMethod?.uppercase(Locale.ROOT)
            return upper == "GOOGLE" || upper == "GOOGLEPAY"
        }

        fun isThirdPartyPayment(payMethod: String?): Boolean {
            // "APPLEPAY" counts here as third-party, while plain "APPLE" is handled by
            // isApplePurchase instead.
            val upper = payMethod?.uppercase(Locale.ROOT)
            return upper == "WECHAT" || upper == "ALI" || upper == "CARD" || upper == "APPLEPAY"
        }

        /**
         * Call from the main thread with a live activity: the work runs in the activity's
         * lifecycleScope, so it stops if that scope is cancelled. The loading dialog stays up
         * until the billing connection reports back.
         */
        fun startGooglePay(
            context: BaseActivity,
            productId: String,
            groupId: String?,
            isSubscription: Boolean,
            @PaymentTrack.TrackSource trackSource: Int,
            price: String?,
            callback: SingleResultCallback? = null,
            otherParam: Array<out Pair<String, Any?>>? = null,
            payParams: PayParams = PayParams()
        ) {
            context.lifecycleScope.launch {
                context.showLoadingDialog()
                val googleClient = GooglePayClient(context)
                // The lambda gets true when the billing connection is ready. On false, only a
                // connection-failure dialog appears, and neither pay nor the callback runs.
                googleClient.initializeConnection {
                    context.dismissLoadingDialog()
                    if (!it) {
                        PayMsgDialog(context).setTile(GlobalSwap.string(R.string.payment_fail_alert_title, context))
                            .setContent(GlobalSwap.string(R.string.payment_fail_alert_connect_fail, context))
                            .setConfirmBtn(GlobalSwap.string(R.string.ok, context), DialogInterface.BUTTON_POSITIVE) {
                                it.dismiss()
                            }.show()
                        return@initializeConnection
                    }
                    // Purchase outcomes come back through onPayFinished and then go to result. A
                    // null otherParam is turned into an empty array here because pay takes a
                    // non-null array.
                    googleClient.pay(
                        context = context,
                        productId,
                        groupId,
                        isSubscription = isSubscription,
                        price,
                        trackSource = trackSource,
                        payCallback = object : PayCallback {
                            override fun onPayFinished(response: ApiResponse<Int>) {
                                result(context, response, productId, price, trackSource, callback, otherParam)
                            }
                        },
                        otherParams = otherParam ?: arrayOf()
                    )
                }
            }
        }

        /**
         * Dismisses any loading dialog that is still showing, then routes by response code: 0 goes
         * to the success flow and 3010 to the error flow. Any other code shows nothing in this
         * method, and the callback is not invoked for it.
         */
        private fun result(
            context: BaseActivity,
            response: ApiResponse<Int>,
            productId: String,
            price: String?,
            trackSource: Int,
            callback: SingleResultCallback?,
            otherParam: Array<out Pair<String, Any?>>?,
            payType: PayType = PayType.Google
        ) {
            context.dismissLoadingDialog()
            when (response.code) {
                0 -> onVipListPaySuccess(context, productId, payType, price, trackSource, callback, otherParam)
                3010 -> onGooglePayError(context, response, productId, payType, price, trackSource, otherParam)
            }
        }

        /**
         * Shows the outcome of a Google or card purchase: the plan-activated dialog for code 0, the
         * failure dialogs for 3010.
         */
        fun handleGooglePayResult(
            activity: BaseActivity,
            result: ApiResponse<*>,
            productId: String,
            price: String?,
            source: Int,
            callback: SingleResultCallback?,
            trackParams: Array<out Pair<String, Any?>>?,
            payType: PayType = PayType.Google
        ) {
            // Because of generic erasure, the cast to ApiResponse<Int> does not check the payload
            // type at runtime. Only the code, subCode, message and order fields are read further
            // on.
            @Suppress("UNCHECKED_CAST")
            result(activity, result as ApiResponse<Int>, productId, price, source, callback, trackParams, payType)
        }

        /**
         * Refreshes VIP info, shows the plan-activated dialog, and tracks the purchase on that
         * dialog. The first check returns only when the activity is both finishing and destroyed;
         * the second, after the VIP refresh and list reset, returns if either is true. That way no
         * dialog is attached to a dying window.
         */
        fun onVipListPaySuccess(
            activity: BaseActivity,
            productId: String,
            google: PayType,
            price: String?,
            trackSource: Int,
            callback: SingleResultCallback? = null,
            otherTrack: Array<out Pair<String, Any?>>? = null,
        ) {
            if (activity.isFinishing && activity.isDestroyed) return
            AccountVipManager.get().queryVipInfoAutoCancel(activity)
            DeviceFunctionRegistry.getInstance(activity).setVIPSNList(listOf())
            if (activity.isFinishing || activity.isDestroyed) return
            // The dialog is full-screen with back interrupted, so it is closed through its confirm
            // button. That button's handling belongs to PurchaseSuccessClickListener, which
            // receives the caller's callback.
            CustomLayoutDialog.Builder(activity)
                .fullScrren(true)
                .setInterruptBack()
                .layout(R.layout.common_pop_dialog)
                .text(R.id.title_text, GlobalSwap.string(R.string.plan_activated_alert_title, activity))
                .text(R.id.content_text, GlobalSwap.string(R.string.plan_activated_alert_descr, activity))
                .text(R.id.confirm, GlobalSwap.string(R.string.confirm, activity))
                .click(R.id.confirm, PurchaseSuccessClickListener(callback, google))
                .show().window?.decorView?.apply {
                    // Copies the page's track node onto the dialog's decor view, so events from
                    // inside the dialog inherit the page context.
                    Tracker.setTrackNode(this, Tracker.getTrackNode(activity.window.decorView))
                    Tracker.setTrackNode(findViewById<View>(R.id.root), TrackNode("spmC" to "pay_success_alert"))
                    (if (activity is PaymentFreeActivity) {
                        // The keys go in this order: method, product id, price, then (only for
                        // PaymentFreeActivity) its slot and solution ids, then any extra pairs
                        // from the caller. A product id such as "1024" is tracked as 1024, a
                        // non-numeric one as 0, and a null price as 0.
                        mutableListOf<Pair<String, Any?>>().apply {
                            add("pay_method" to google.name)
                            add("pay_product_id" to (productId.toIntOrNull() ?: 0))
                            add("pay_price" to (price ?: 0))
                            addAll(activity.gettSoltIdAndSolutionId())
                            addAll(otherTrack ?: emptyArray())
                        }.toTypedArray()
                    } else {
                        mutableListOf<Pair<String, Any?>>().apply {
                            add("pay_method" to google.name)
                            add("pay_product_id" to (productId.toIntOrNull() ?: 0))
                            add("pay_price" to (price ?: 0))
                            addAll(otherTrack ?: emptyArray())
                        }.toTypedArray()
                    }).let {
                        payTrack(
                            findViewById<View>(R.id.root),
                            *it
                        )
                    }
                    // This runs only when the shown dialog has a window and decor view, because it
                    // sits inside the safe-call apply block.
                    DeviceFunctionRegistry.getInstance(MyApp.getInstance())
                        .setCurrentProductId(productId)
                }
        }

        /**
         * Holds string resource names rather than ids; onGooglePayError resolves them with
         * getIdentifier when it builds the dialog.
         */
        data class PaymentErrorInfo(val titleKey: String, val descKey: String)

        /**
         * Shows a failure dialog for a 3010 response. A subCode of 4 means a network error and
         * gives a retry dialog; every other subCode gives a failure dialog whose text depends on
         * the pay type and, for cards, on the processor codes. It uses the same two-step lifecycle
         * check as onVipListPaySuccess.
         */
        fun onGooglePayError(
            activity: BaseActivity,
            resultCode: ApiResponse<Int>,
            productId: String,
            google: PayType,
            price: String?,
            trackSource: Int,
            otherTrack: Array<out Pair<String, Any?>>? = null,
        ) {
            if (activity.isFinishing && activity.isDestroyed) return
            DeviceFunctionRegistry.getInstance(activity).setVIPSNList(listOf())
            if (activity.isFinishing || activity.isDestroyed) return
            /**
             * The processor codes are read from the order's purchase field. If that field is not a
             * Map, or if a key is missing or not a String, the code is null and falls through to
             * the generic card message.
             */
            val payData = resultCode.order?.purchase as? Map<*, *>
            val airwallexErrorCode = payData?.get("airwallex_error_code") as? String
            val airwallexProviderCode = payData?.get("airwallex_provider_code") as? String
            if (resultCode.subCode == 4) {
                CustomLayoutDialog.Builder(activity)
                    .fullScrren(true)
                    .setInterruptBack()
                    .layout(R.layout.common_pop_dialog)
                    .text(
                        R.id.title_text,
                        GlobalSwap.string(R.string.network_error_alert_title, activity)
                    )
                    .text(
                        R.id.content_text,
                        GlobalSwap.string(R.string.network_error_alert_description, activity)
                    )
                    .text(R.id.confirm, GlobalSwap.string(R.string.please_retry, activity))
                    .setVisiable(R.id.cancel, View.VISIBLE)
                    .click(R.id.cancel) { dialog -> dialog.dismiss() }
                    .click(R.id.confirm) { dialog ->
                        dialog.dismiss()
                        // Retry restarts the Google flow for the same product, with a null group
                        // id, as a non-subscription and with no callback. Only the extra tracking
                        // pairs are carried over.
                        startGooglePay(
                            activity,
                            productId,
                            null,
                            false,
                            trackSource,
                            price,
                            otherParam = otherTrack
                        )
                    }
                    .show().window?.decorView?.apply {
                        Tracker.setTrackNode(this, Tracker.getTrackNode(activity.window.decorView))
                        Tracker.setTrackNode(findViewById<View>(R.id.root), TrackNode("spmC" to "network_error_alert"))
                        // Unlike the failure dialog below, this leaves a non-numeric product id
                        // and a missing price as null instead of substituting defaults.
                        payTrack(
                            findViewById<View>(R.id.root),
                            "pay_method" to google.name,
                            "pay_product_id" to productId.toIntOrNull(),
                            "pay_price" to price,
                            "error_code" to resultCode.subCode,
                            "error_info" to resultCode.message,
                            *(otherTrack ?: emptyArray())
                        )
                    }
            } else {
                // The message is picked by pay type first, then by error code. For example, a
                // card_pay failure with error code "issuer_declined" and provider code "51" gives
                // the insufficient-balance text; the same error code with provider code "99" gives
                // the general card text.
                val errorInfo = when (google) {
                    PayType.card_pay -> when (airwallexErrorCode) {
                        // Risk control declined
                        "risk_declined", "authentication_decline" ->
                            PaymentErrorInfo(
                                titleKey = "payment_fail_alert_title",
                                descKey = "pay_failed_alert_risk_desc"
                            )
                        // Issuer declined: the provider code selects the message, unknown codes fall back to the generic one
                        "issuer_declined" ->
                            when (airwallexProviderCode) {
                                "14", "15", "82" -> PaymentErrorInfo(
                                    titleKey = "payment_fail_alert_title",
                                    descKey = "pay_failed_alert_card_invalid_desc"
                                )
                                "51", "61" -> PaymentErrorInfo(
                                    titleKey = "payment_fail_alert_title",
                                    descKey = "pay_failed_alert_insufficient_balance_desc"
                                )
                                "54" -> PaymentErrorInfo(
                                    titleKey = "payment_fail_alert_title",
                                    descKey = "pay_failed_alert_card_expired_desc"
                                )
                                "78" -> PaymentErrorInfo(
                                    titleKey = "payment_fail_alert_title",
                                    descKey = "pay_failed_alert_card_no_activated_desc"
                                )
                                else -> PaymentErrorInfo(
                                    titleKey = "payment_fail_alert_title",
                                    descKey = "pay_failed_alert_card_general_desc"
                                )
                            }
                        else -> PaymentErrorInfo(
                            titleKey = "payment_fail_alert_title",
                            descKey = "pay_failed_alert_card_general_desc"
                        )
                    }
                    // Non-card payment methods
                    else -> PaymentErrorInfo(
                        titleKey = "payment_fail_alert_title",
                        descKey = "payment_fail_alert_descr"
                    )
                }
                // Each key in errorInfo must name a string resource in the app package.
                // getIdentifier returns 0 for an unknown name, and getString then throws
                // Resources.NotFoundException.
                CustomLayoutDialog.Builder(activity)
                    .fullScrren(true)
                    .setInterruptBack()
                    .layout(R.layout.common_pop_dialog)
                    .text(R.id.title_text, activity.getString(activity.resources.getIdentifier(errorInfo.titleKey, "string", activity.packageName)))
                    .text(R.id.content_text, activity.getString(activity.resources.getIdentifier(errorInfo.descKey, "string", activity.packageName)))
                    .text(R.id.confirm, GlobalSwap.string(R.string.got_it, activity))
                    .click(R.id.confirm) { dialog -> dialog.dismiss() }
                    .show().window?.decorView?.apply {
                        Tracker.setTrackNode(this, Tracker.getTrackNode(activity.window.decorView))
                        Tracker.setTrackNode(findViewById<View>(R.id.root), TrackNode("spmC" to "pay_failed_alert"))
                        (if (activity is PaymentFreeActivity) {
                            mutableListOf<Pair<String, Any?>>().apply {
                                add("pay_method" to google.name)
                                add("pay_product_id" to (productId.toIntOrNull() ?: 0))
                                // A null price is tracked as "0" and a null subCode as -99999, so
                                // every failure event carries both fields.
                                add("pay_price" to (price ?: "0"))
                                add("error_code" to (resultCode.subCode ?: -99999))
                                add("error_info" to resultCode.message)
                                addAll(activity.gettSoltIdAndSolutionId())
                                addAll(otherTrack ?: emptyArray())
                            }.toTypedArray()
                        } else {
                            mutableListOf<Pair<String, Any?>>().apply {
                                add("pay_method" to google.name)
                                add("pay_product_id" to (productId.toIntOrNull() ?: 0))
                                add("pay_price" to (price ?: "0"))
                                add("error_code" to (resultCode.subCode ?: -99999))
                                add("error_info" to resultCode.message)
                                addAll(otherTrack ?: emptyArray())
                            }.toTypedArray()
                        }).let {
                            payTrack(
                                findViewById<View>(R.id.root),
                                *it
                            )
                        }
                    }
            }
        }

        /**
         * Picks the pay route from app-level flags. MoMo is checked first, then China pay, and
         * everything else goes through Google billing.
         */
        fun startListPayNormal(
            context: BaseActivity,
            selectProduct: ProductBean,
            callback: SingleResultCallback? = null,
        ) {
            if (AppFuntionHelper.isMoMoPay()) {
                // The MoMo path hands product id and price to PaymentUtil. The callback is not
                // passed on in this branch.
                val paymentData = PaymentUtil.PaymentData()
                paymentData.paymentId = selectProduct.productId.toString()
                paymentData.isMomoPayCheck = false
                paymentData.price = selectProduct.currentPrice
                PaymentUtil.parsePaymentInfo(context, paymentData)
            } else if (AppFuntionHelper.isChinaPay()) {
                // lateinit lets the dialog's own callback dismiss it before PayManager starts
                // payment with the pay type the user chose.
                lateinit var dialog: Dialog
                dialog = ChinaPayDialog(
                    context, selectProduct, callback = { payType ->
                        dialog.dismiss()
                        PayManager.get().pay(context, payType, selectProduct.productId.toString(), callback)
                    }
                )
                dialog.show()
            } else {
                // A productType of 1 is treated as a subscription, and the tracked price is
                // currency followed by currentPrice. With no callback given, a default one opens
                // the purchase page via openPayPage.
                startGooglePay(
                    context, selectProduct.productId.toString(),
                    selectProduct.subscriptionGroupId,
                    selectProduct.productType == 1, 0, selectProduct.currency + selectProduct.currentPrice,
                    callback = callback ?: SingleResultCallback { openPayPage(context, null) }
                )
            }
        }

        /**
         * Suspends while the feedback ticket is encrypted on the server, and keeps the loading
         * dialog up until then. Every path dismisses the loading dialog; on any failure it shows
         * an error toast and returns null.
         */
        suspend fun parserAiBotParams(context: BaseActivity): AiBotParams? {
            context.showLoadingDialog()
            val devices = arrayListOf<String>()
            var zendeskInfo = ""
            try {
                val userSnList = arrayListOf<String>()
                // The ticket's userSnList is set to an empty list before it is encrypted.
                val ticket = FeedbackHelper.collectFeedbackData()
                ticket.userSnList = userSnList
                val value = GlobalSwap.await(
                    ApiClient.getInstance().encryptTicketInfo(ticket)
                )

                // A null response or a non-zero result is treated as failure, and nothing is built
                // from it.
                if (value == null || value.getResult() != 0) {
                    LogUtils.d(
                        "PayHelper", "encryptTicketInfo error"
                    )

                    ToastUtils.showShort(ContextCompat.getString(context, R.string.other_error_with_code))
                    context.dismissLoadingDialog()
                    return null
                }

                if (value.getResult() == 0) {
                    LogUtils.d(
                        "PayHelper", "encryptTicketInfo success"
                    )
                    // A successful response with null data still succeeds, with empty ticket data.
                    zendeskInfo = value.data ?: ""
                }
                context.dismissLoadingDialog()
            } catch (ex: Exception) {

                ToastUtils.showShort(ContextCompat.getString(context, R.string.other_error_with_code))
                context.dismissLoadingDialog()
                LogUtils.e(
                    "PayHelper", "Network request error: ${ex.message}"
                )

                return null
            }
            // Only ticketData carries fetched data; userSnList is the empty devices list,
            // activityId is 0 and every other field is null.
            return AiBotParams(
                pageId = null,
                userUuId = null,
                userSn = null,
                reportId = null,
                non_customer_id = null,
                activityId = 0,
                userSnList = devices,
                ticketData = zendeskInfo,
                ecs_source = null,
                buildType = null
            )
        }

        /**
         * Opens PaymentFreeActivity for a result, built from the track source and optional
         * reminder data. The callback gets true only when that activity returns RESULT_OK; any
         * other result code, including a cancel, gives false.
         */
        private fun startFreePayActivity(
            context: Activity,
            callback: PayResultCallback?,
            @PaymentTrack.TrackSource trackSource: Int,
            orderBean: ShouldReminderResponse.ShouldReminderData?
        ) {
            LogUtils.d("PayHelper", "pay data freeProductId :" + orderBean?.recommendProduct?.productId)
            CommonUtils.newInstance(context).startActivityForResult(
                PaymentFreeActivity.buildIntent(context, trackSource, orderBean)
            ) { resultCode, _ ->
                callback?.onPayResult(resultCode == Activity.RESULT_OK)
            }
        }

        /**
         * Both the China-pay and the other branch call startFreePayActivity with the same
         * arguments.
         */
        fun showFreePayPage(
            context: Activity,
            callback: PayResultCallback? = null,
            @PaymentTrack.TrackSource trackSource: Int,
            orderBean: ShouldReminderResponse.ShouldReminderData? = null,
        ) {
            if (AppFuntionHelper.isChinaPay()) {
                startFreePayActivity(context, callback, trackSource, orderBean)
            } else {
                startFreePayActivity(context, callback, trackSource, orderBean)
            }
        }

        @JvmStatic
        fun openPayPage(context: Activity, referenceView: View?) {
            // The V4 pay flag selects between the AwarenessActivity intent and the one built by
            // CloudSaveFragment.buildIntent.
            val intent = if (PayManager.get().isV4Pay) {
                AwarenessActivity.buildIntent(context)
            } else {
                CloudSaveFragment.buildIntent(context)
            }
            // When a view is given, its track node is attached as the referrer, so the opened page
            // can link its events to where the user came from.
            referenceView?.let { Tracker.putReferrerTrackNode(intent, it) }
            context.startActivity(intent)
        }

        /**
         * Opens the same pages as openPayPage, using the same V4 check; here the reference view is
         * optional.
         */
        fun openPayPurchaseListPage(activity: Activity, referenceView: View? = null) {
            if (PayManager.get().isV4Pay) {
                val v4Intent = AwarenessActivity.buildIntent(activity)
                referenceView?.let { Tracker.putReferrerTrackNode(v4Intent, it) }
                activity.startActivity(v4Intent)
            } else {
                val intent = CloudSaveFragment.buildIntent(activity)
                referenceView?.let { Tracker.putReferrerTrackNode(intent, it) }
                activity.startActivity(intent)
            }
        }

        /**
         * Shows the payment load-error bottom sheet and logs a page view for it. Close dismisses
         * it and also finishes the activity; retry dismisses it and then hands it to the callback,
         * so the caller decides how to reload.
         */
        fun showErrorNetPay(context: Activity, callback: (CommonBottomDialog) -> Unit) {
            val dialog = CommonBottomDialog.Builder(context).LayoutId(R.layout.dialog_pay_card_error).create()
            dialog.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                dialog.dismiss()
                context.finish()
            }
            dialog.findViewById<Button>(R.id.btn_retry)?.setOnClickListener {
                dialog.dismiss()
                callback.invoke(dialog as CommonBottomDialog)
            }
            // Dismissal is also handed to PayWebViewDismissListener, whichever button caused it.
            dialog.setOnDismissListener(PayWebViewDismissListener())
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            dialog.show()
            // Page-view tracking gets a fresh View that is not attached to the dialog, so the
            // event carries only the spmB pair given here.
            payPVTrack(View(context), Pair("spmB", "h5_pay_load_error_page"))
        }
    }
}
