/*
 * Exposes methods to a WebView's JavaScript for the payment pages. The page calls them to open
 * links, report account errors, log, send tracking events and return pay or update results.
 * Results are packed into an Intent and handed back only when the top activity is the expected web
 * view activity, which then finishes. sourcePage and slotName are held as mutable state and added
 * to click, page-view and exposure events. Each JSON-taking method catches its own parse errors
 * and only logs them, so bad input never reaches the page as an exception.
 */
package com.a4x.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.JavascriptInterface
import com.a4x.payment.activity.PayCardWebViewActivity
import com.a4x.payment.activity.RemovePayCardWebViewActivity
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.PaymentTracker
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Utils
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxnet.ApiClient
import org.json.JSONObject

/**
 * @param sourcePage 来源页面标识，由调用方注入
 * @param slotName   来源入口标识，由调用方注入
 */
class PayJsBridge(
    private var sourcePage: String? = null,
    private var slotName: String? = null
) {

    /**
     * Replaces both values. Passing null drops that key from later tracking events.
     */
    fun updateTrackingParams(sourcePage: String?, slotName: String?) {
        this.sourcePage = sourcePage
        this.slotName = slotName
    }

    /**
     * 追加 sourcePage / slotName 到埋点参数
     */
    private fun appendTrackParams(params: Array<Pair<String, Any?>>): Array<Pair<String, Any?>> {
        val list = params.toMutableList()
        sourcePage?.let { list.add("source_page" to it) }
        slotName?.let { list.add("slot_name" to it) }
        return list.toTypedArray()
    }

    val TAG = "PayJsBridge"
    /**
     * Only a result code equal to this value makes payResult copy the airwallexError fields and
     * send the error event.
     */
    val airPayErrorCode = -9120

    @JavascriptInterface
    fun openExternalLink(url: String) {
        // Undoes JSON-style escaping in order: \" becomes ", then \/ becomes /, then \\ becomes \,
        // so "a\/b" turns into "a/b".
        val cleanUrl = url.replace("\\\"", "\"")
            .replace("\\/", "/")
            .replace("\\\\", "\\")
            .trim(*charArrayOf())
        LogUtils.d(TAG, "url: $url")
        PayCardWebViewActivity.openExternalBrowser(cleanUrl)
    }

    @JavascriptInterface
    fun accountError(code: Int) {
        LogUtils.e(TAG, "accountError $code")
        // Hands the page's code, with the flag true, to the API client's logout-on-error handling.
        ApiClient.getInstance().logoutWhenError(code, true)
    }

    @JavascriptInterface
    fun webLog(info: String) {
        LogUtils.e(TAG, "webLog info: $info")
    }

    @JavascriptInterface
    fun back(params: Any?) {
        LogUtils.d(TAG, "back call")
        // Only a RemovePayCardWebViewActivity on top is closed, and it reports RESULT_CANCELED.
        // The params argument is ignored.
        val t = Utils.getTopActivityOrAppNew()
        if (t is RemovePayCardWebViewActivity) {
            t.setResult(Activity.RESULT_CANCELED)
            t.finish()
        }
    }

    @JavascriptInterface
    fun payResult(jsonData: String) {
        val cleanJson = jsonData.replace("\\\"", "\"")
            .replace("\\/", "/")
            .replace("\\\\", "\\")
            .trim(*charArrayOf())
        LogUtils.d(TAG, "payResult: $jsonData $cleanJson")
        try {
            val json = JSONObject(cleanJson)
            val code = json.getInt("code")
            val intent = Intent().apply {
                putExtra("code", json.getInt("code"))
                putExtra("msg", json.getString("message"))
                // Each Airwallex extra is added only if its key exists, so the receiver must allow
                // for either one being absent.
                if (code == airPayErrorCode && json.has("airwallexError")) {
                    val errorObj = json.getJSONObject("airwallexError")
                    if (errorObj.has("code")) {
                        putExtra("airwallex_error_code", errorObj.getString("code"))
                    }
                    if (errorObj.has("provider_original_response_code")) {
                        putExtra("airwallex_provider_code", errorObj.getString("provider_original_response_code"))
                    }
                }
            }
            val t = Utils.getTopActivityOrAppNew()
            // The result reaches the caller only if a PayCardWebViewActivity is on top. Otherwise
            // the intent is dropped, but the error tracking below still runs.
            if (t is PayCardWebViewActivity) {
                t.setResult(Activity.RESULT_OK, intent)
                t.finish()
            }

            if (code == airPayErrorCode) {
                trackAirPayError(json)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "payResult error: $e")
        }
    }

    @JavascriptInterface
    fun updateResult(jsonData: String) {
        val cleanJson = jsonData.replace("\\\"", "\"")
            .replace("\\/", "/")
            .replace("\\\\", "\\")
            .trim(*charArrayOf())
        LogUtils.d(TAG, "updateResult: $jsonData $cleanJson")
        try {
            val json = JSONObject(cleanJson)
            val intent = Intent().apply {
                putExtra("code", json.getInt("code"))
                putExtra("msg", json.getString("message"))
            }
            val t = Utils.getTopActivityOrAppNew()
            if (t is PayCardWebViewActivity) {
                t.setResult(Activity.RESULT_OK, intent)
                t.finish()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "updateResult error: $e")
        }
    }
    
    @JavascriptInterface
    fun closePayPopup() {
        LogUtils.d(TAG, "closePayPopup")
        val t = Utils.getTopActivityOrAppNew()
        if (t is PayCardWebViewActivity) {
            // The activity finishes without setResult, so its caller receives RESULT_CANCELED.
            t.finish() 
        }
    }
    
    @JavascriptInterface
    fun webTrack(data: String) {
        val cleanData = data.replace("\\\"", "\"")
            .replace("\\/", "/")
            .replace("\\\\", "\\")
            .trim('"')
        LogUtils.d(TAG, "webTrack data: $data")
        try {
            val jsonObject = JSONObject(cleanData)
            val eventType = jsonObject.getString("eventType")
            val paramsObject = jsonObject.getJSONObject("params")

            // Flattens "params" into key/value pairs. Nested objects or arrays stay as JSONObject
            // or JSONArray values.
            val paramsArray: Array<Pair<String, Any?>> = paramsObject.keys()
                .asSequence()
                .map { it to paramsObject.get(it) }
                .toList()
                .toTypedArray()
            
            // Unknown event types are ignored. Only CLK, PV and EXP get source_page and slot_name
            // added, while SELF_EVENT instead requires an "eventKey" field.
            when (SpmEventType.fromString(eventType)) {
                SpmEventType.CLK -> {
                    val tracks = appendTrackParams(paramsArray)
                    // A new, unattached View on the application context is passed to each
                    // PaymentTracker call.
                    PaymentTracker.payClickTrack(View(MyApp.getInstance()), *tracks)
                }
                SpmEventType.PV -> {
                    val tracks = appendTrackParams(paramsArray)
                    PaymentTracker.payPVTrack(View(MyApp.getInstance()), *tracks)
                }
                SpmEventType.EXP -> {
                    val tracks = appendTrackParams(paramsArray)
                    PaymentTracker.paySPMCTrack(View(MyApp.getInstance()), *tracks)
                }
                SpmEventType.SELF_EVENT -> {
                    // If "eventKey" is missing, this throws, and the event is logged and not sent.
                    val eventKey = jsonObject.getString("eventKey")
                    val paramsMap = hashMapOf<String, Any?>()
                    paramsArray.forEach { pair ->
                        paramsMap[pair.first] = pair.second
                    }
                    PaymentTrack.get().getPayCommon(paramsMap)
                    Tracker.postSelfEventTrack(eventKey, paramsMap)
                }
                else -> {}
            }
            
        } catch (e: Exception) {
            LogUtils.e(TAG, "webTrack error: $e")
        }
    }

    /**
     * Every field, including the "details" object, is required. If any is missing, the whole event
     * is skipped and only the error is logged.
     */
    private fun trackAirPayError(json: JSONObject) {
        try {
            val errorObj = json.getJSONObject("airwallexError")
            val traceId = errorObj.getString("trace_id")
            val code = errorObj.getString("code")
            val message = errorObj.getString("message")
            val providerCode = errorObj.getString("provider_original_response_code")
            val detailsStr = errorObj.getJSONObject("details").toString()
            val payCommon = PaymentTrack.get().getPayCommon(LinkedHashMap())
            val exposureMap = hashMapOf<String, Any?>(
                "trace_id" to traceId,
                "code" to code,
                "message" to message,
                "provider_original_response_code" to providerCode,
                "details" to detailsStr
            )
            // The common fields are merged last, so a shared key such as "code" takes the common
            // value over the Airwallex one.
            exposureMap.putAll(payCommon)
            Tracker.postSelfEventTrack("airwallex_pay_error", exposureMap)
        } catch (e: Exception) {
            LogUtils.e(TAG, "trackAirPayError error: $e")
        }
    }
}
