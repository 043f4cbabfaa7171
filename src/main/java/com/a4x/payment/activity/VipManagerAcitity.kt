/*
 * Shows a Flutter subscription-management page inside a FlutterBoost activity and reacts to the
 * events that page sends under the key "VipPageEvent". The companion start sends the app language
 * to Flutter first, then launches this activity on a cached engine with theme, icon and tier
 * parameters. onEvent handles three eventType values: "staySubscribe" closes the page,
 * "jumpToAiChat" fetches VIP service info and an encrypted ticket and then opens the AI bot web
 * view, and "showChangeCardWebView" opens the card-update web page. The event listener and the
 * RxBus subscription are registered in onCreate and released in onDestroy, and one loading dialog
 * is shared by the network and retry paths.
 */
package com.a4x.payment.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.pay.paymentcore.PayApiClient
import com.a4x.paymentcore.model.request.VipRequest
import com.a4x.paymentcore.model.response.VipServiceResponse
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.JsonUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.StatusBarUtils
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.DeviceCategoryHelper
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ClickUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.feedbackcore.FeedbackHelper
import com.base.resmodule.view.LoadingDialog
import com.blankj.rxbus.RxBus
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.idlefish.flutterboost.FlutterBoost as EventBridge
import com.idlefish.flutterboost.EventListener as EventListener2
import com.idlefish.flutterboost.ListenerRemover as EventSubscription
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import kotlinx.coroutines.launch

class VipManagerAcitity : FlutterBoostActivity(), EventListener2 {

    /**
     * Remover returned by the FlutterBoost registration; onDestroy calls remove on it so Flutter
     * events stop reaching this activity.
     */
    var addEventListener: EventSubscription? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this,Color.TRANSPARENT);
        StatusBarUtils.setCommonUI(this, true);
        // When setStatusBarDarkTheme returns false, the status bar gets the fixed dark translucent
        // color instead of staying transparent.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this,0x55000000);
        }
        // Every Flutter event sent with the "VipPageEvent" key is delivered to onEvent below.
        addEventListener =
            EventBridge.instance().addEventListener("VipPageEvent", this)
        // Other code can close this page by posting on this tag; the Boolean payload is ignored
        // and the activity always finishes.
        RxBus.getDefault().subscribe(this, "event_close_subscribe_management", object : RxBus.Callback<Boolean>() {
            override fun onEvent(aBoolean: Boolean) {
                LogUtils.d(TAG, "EVENT_CLOSE_SUBSCRIBE_MANAGEMENT")
                finish()
            }
        })
        // Web view prebuilding runs in the activity's lifecycleScope, so it is tied to this
        // activity's lifetime.
        lifecycleScope.launch {
            PayCardWebViewActivity.tryPreBuildWebView(true)
            AiBotWebViewActivity.preBuildWebView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        addEventListener?.remove()
        PayCardWebViewActivity.tryPreBuildWebView()
        // Drops the RxBus subscription registered with this activity as subscriber, so the close
        // callback cannot fire after destruction.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Dispatch is on arguments["eventType"]; a null map or missing eventType becomes "", which
     * falls to the logging-only else branch.
     */
    override fun onEvent(key: String?, arguments: Map<String, Any?>?) {
        LogUtils.d(TAG, "key:$key ,eventType: ${arguments?.get("eventType") ?: ""}")
        when (arguments?.get("eventType") ?: "") {
            "staySubscribe" -> {
                finish();
            }
            "jumpToAiChat" -> {
                // Arguments are read through safe casts, so if "args" is not a HashMap, mapData is
                // null and every value below is null, with tierServiceType falling back to 0.
                val mapData = (arguments?.get("args") as? HashMap<String, Any?>)?.toMutableMap()
                LogUtils.d(TAG, "mapData:$mapData")
                // A value of another runtime type becomes null instead of throwing; for example,
                // an orderId that arrives as a Long makes orderId null.
                val orderId = mapData?.get("orderId") as? Int
                val tierName = mapData?.get("tierName") as? String
                val tierId = mapData?.get("tierId") as? Int
                val currency = mapData?.get("currency") as? String
                val price = mapData?.get("price") as? String
                val tierServiceType = (mapData?.get("tierServiceType") as? Int) ?: 0
                val boughtFrom = mapData?.get("boughtFrom") as? String
                val endTime = mapData?.get("endTime") as? Int

                // These are filled inside the coroutine; any failure there returns before the chat
                // opens, so the chat only ever sees them after a successful ticket request.
                var zendeskInfo = ""
                val devices = arrayListOf<HashMap<String, String>>()
                val userSnList = arrayListOf<String>()
                LogUtils.d(
                    TAG,
                    "orderId------>$orderId" +
                            " tierName----->$tierName" +
                            " tierId---->$tierId" +
                            " currency---->$currency" +
                            " price---->$price" +
                            " tierServiceType---->$tierServiceType" +
                            " boughtFrom---->$boughtFrom" +
                            " endTime----->$endTime"
                )
                // A failed response returns early without opening the chat. An exception also
                // returns early without opening the chat.
                lifecycleScope.launch {
                    // Each exit path below dismisses this dialog, so it is shown exactly once per
                    // request.
                    showLoadingDialog();
                    try {
                        // A non-null result of another type fails this cast with an exception,
                        // which the catch below turns into the error toast.
                        val appResponse =
                            GlobalSwap.await(
                                PayApiClient.sInstance.getVipUserServiceInfo(
                                    VipRequest(tierServiceType)
                                )
                            ) as VipServiceResponse?


                        if (appResponse == null || appResponse?.result != 0) {
                            LogUtils.d(TAG, "getVipUserServiceInfo error")
                            ToastUtils.showShort(
                                ContextCompat.getString(
                                    this@VipManagerAcitity.context,
                                    R.string.other_error_with_code
                                )
                            )
                            dismissLoadingDialog();
                            return@launch
                        } else {
                            appResponse?.data?.let {
                                it.serviceActiveDevice?.let {
                                    LogUtils.d(TAG, "getVipUserServiceInfo success")
                                    // Devices are collected only when the server's tier matches
                                    // the tierId from Flutter; on a mismatch the lists stay empty
                                    // and the chat still opens without devices.
                                    if (tierId == it.tierId) {
                                        it.activeDeviceList?.forEach {
                                            val deviceBean =
                                                DeviceManager.getInstance().get(it.serialNumber);
                                            // Serial numbers that the local DeviceManager does not
                                            // know are skipped; a known device with a null serial
                                            // adds "" to userSnList.
                                            if (deviceBean != null) {
                                                val deviceInfo = hashMapOf<String, String>()
                                                deviceInfo["device_category"] =
                                                    DeviceCategoryHelper.getDeviceCategray(deviceBean)
                                                devices.add(deviceInfo)
                                                userSnList.add(deviceBean.serialNumber ?: "")
                                            }
                                        }
                                    }
                                }
                            }
                            // The feedback data carries the serials of the matched devices, and
                            // the server's encrypted result becomes zendeskInfo for the chat.
                            val data = FeedbackHelper.collectFeedbackData()
                            data.userSnList = userSnList
                            val dataReponse = GlobalSwap.await(ApiClient.getInstance().encryptTicketInfo(data))
                                    as DataBaseResponse?
                            if (dataReponse != null && dataReponse.result == 0) {
                                if (dataReponse.result == 0) {
                                    LogUtils.d(TAG, "encryptTicketInfo success")
                                    zendeskInfo = dataReponse.data
                                }
                            } else {
                                LogUtils.d(TAG, "encryptTicketInfo error")
                                ToastUtils.showShort(
                                    ContextCompat.getString(
                                        this@VipManagerAcitity.context,
                                        R.string.other_error_with_code
                                    )
                                )
                                dismissLoadingDialog();
                                return@launch
                            }
                        }
                    } catch (e: Exception) {
                        ToastUtils.showShort(
                            ContextCompat.getString(
                                this@VipManagerAcitity.context,
                                R.string.other_error_with_code
                            )
                        )
                        dismissLoadingDialog();
                        LogUtils.e(TAG, "Network request error: ${e.message}");
                        return@launch
                    }
                    // Calling this more than once is harmless, because
                    // dismissLoadingDialog only acts while the dialog is showing.
                    dismissLoadingDialog();
                    // The chat parameters combine the raw Flutter values with the device list and
                    // ticket gathered above.
                    val build = AiBotBaseWebViewActivity.Companion.AiBotParams(
                        orderId = orderId,
                        tierName = tierName,
                        tierId = tierId,
                        currency = currency,
                        price = price,
                        boughtFrom = boughtFrom,
                        tierServiceType = tierServiceType,
                        endTime = endTime,
                        zendeskInfo = zendeskInfo,
                        devices = devices
                    )
                    AiBotWebViewActivity.start(
                        this@VipManagerAcitity,
                        build
                    )
                }
            }

            "showChangeCardWebView" -> {
                // When ClickUtils.isFastClick(500) reports true, the event is dropped.
                if (ClickUtils.isFastClick(500)) {
                    return
                }
                // If the web view prebuild has failed, a network error dialog is shown. Its action
                // retries the prebuild, and on success it closes the dialog and re-enters onEvent
                // with the same key and arguments. On another failure the dialog stays open for a
                // further retry. The re-entry passes through the fast-click check again.
                if (PayCardWebViewActivity.preBuildWebViewError) {
                    PayOprationHelper.showErrorNetPay(this) {
                        showLoadingDialog()
                        PayCardWebViewActivity.preBuildWebView(true) {
                            dismissLoadingDialog()
                            if (!PayCardWebViewActivity.preBuildWebViewError) {
                                it.dismiss()
                                onEvent(key, arguments)
                            }
                        }
                    }
                    return;
                }
                // The Flutter args are copied and the current userId is added before the map is
                // serialized to JSON for both payload parameters.
                val mapData = (arguments?.get("args") as? HashMap<String, Any?>)?.toMutableMap()
                    ?.apply {
                        put("userId", AccountManager.getInstance().getUserId())
                    }
                LogUtils.d(TAG, "mapData:$mapData")
                CommonUtils.newInstance(this)
                    .startActivityForResult(
                        PayCardWebViewActivity.buildIntent(
                            this,
                            true,
                            JsonUtils.toJson(mapData),
                            true,
                            JsonUtils.toJson(mapData),
                            "manage_subscription_page"
                        ),
                        object : CommonUtils.ResultListener {
                            override fun onCallback(result: CommonUtils.ActionResult) {
                                // The result is ignored when the activity is finishing or
                                // destroyed, or when resultCode is not RESULT_OK.
                                if (result.resultCode == RESULT_OK && !isFinishing && !isDestroyed) {
                                    val code = result.intent?.getIntExtra("code", -1)
                                    LogUtils.d(TAG, "changeCardWebView code:$code")
                                    // A code of 0 means success and shows no toast; a missing
                                    // "code" extra reads as -1 and, like any other non-zero code,
                                    // shows the failure toast.
                                    if (code == null || code != 0) {
                                        ToastUtils.showShort(R.string.card_update_failed_toast)
                                    }
                                }
                            }
                        })
            }

            else -> {
                // Unrecognized event types are only logged.
                LogUtils.w(TAG, "key:$key ,eventType: ${arguments?.get("eventType") ?: ""} , not catch")
            }
        }
    }

    companion object {

        private const val TAG = "VipManagerActivity"

        /**
         * The language event is sent through the shared FlutterBoost instance before
         * startActivity, so it goes out ahead of the page launch.
         */
        fun start(
            context: Context,
            tierServiceType: Int = 0,
            spmB: String? = null,
        ) {
            val params = HashMap<String, Any>().apply {
                LogUtils.d(
                    TAG,
                    "getSupportLocalBySaveLocalToFlutter +${LanguageUtils.getSupportLocalBySaveLocalToFlutter()}"
                );
                put("languageCode", LanguageUtils.getSupportLocalBySaveLocalToFlutter());
            };
            EventBridge.instance()
                .sendEventToFlutter("changeLanguage", params)
            // The cached engine is kept alive after this activity closes, and the Flutter route is
            // chosen by AppFuntionHelper.isKIWIBIT().
            context.startActivity(
                FlutterBoostActivity.CachedEngineIntentBuilder(
                    VipManagerAcitity::class.java
                )
                    .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                    .destroyEngineWithActivity(false)
                    .url(if (AppFuntionHelper.isKIWIBIT()) "flutter_kb_vip_manage_un_subscription_page" else "flutter_manage_subscription_page")
                    .urlParams(hashMapOf<String, Any>().apply {
                        // Integer.toHexString gives the ARGB theme color as lowercase hex; for
                        // example, an opaque 0xFF2196F3 becomes "ff2196f3".
                        put(
                            "oemColor",
                            Integer.toHexString(
                                ContextCompat.getColor(
                                    context,
                                    R.color.theme_color
                                )
                            )
                        );
                        //获取app的logo转base64
                        put("appIcon", AppUtils.getAppIconBase64(context))
                        // tierServiceType defaults to 0, the same fallback onEvent uses when it
                        // reads the value back from the Flutter args.
                        put("tierServiceType", tierServiceType)
                        // A null spmB is passed to Flutter as "".
                        put("spmB", spmB ?: "")
                    })
                    .build(context)
            )
        }
    }

    /**
     * Created lazily by showLoadingDialog and reused for every later show, so the coroutine path
     * and the retry path share one dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * 显示圈圈 dialog
     */
    fun showLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
        return loadingDialog
    }

    fun dismissLoadingDialog() {
        // The isDestroyed check keeps dismiss from running against a destroyed activity, for
        // example when a request finishes after the page has closed.
        if (loadingDialog?.isShowing == true && !isDestroyed) {
            loadingDialog?.dismiss()
        }
    }


}
