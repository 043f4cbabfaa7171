/*
 * Bridges a Flutter method channel to native analytics, A/B test lookup and date formatting. The
 * channel is created and bound to this handler when the engine attaches and unbound on detach, so
 * onMethodCall runs only between those calls. Calls are routed by method name: track rebuilds ids
 * and data before forwarding to the track handler, isOn queries ABTest, getLocalDate formats a
 * timestamp, and other names get notImplemented.
 */
package app.flutter

import com.ai.addxbase.ABTest
import com.ai.addxbase.util.TimeUtils
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.a4x.paymentcore.track.PaymentTrack
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterBoostPlugin : FlutterPlugin, MethodCallHandler {

  private lateinit var channel: MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_boost_channel_plugin")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when(call.method){
        "track" -> {
            // Missing or non-map arguments skip tracking, but the call still replies with null
            // below.
            val params = call.arguments as? Map<String, Any>
            params?.let {
                val event = it["data"] as? Map<String, Any> ?: emptyMap()
                val componet = it["component"] as? String ?: ""
                val pageId = event["spm"] as? String ?: ""
                // A missing type defaults to the string pv. Self events keep their bare spm, while
                // other types with a non-blank spm get the smart_camera prefix.
                val type = SpmEventType.fromString(event["type"] as? String ?: "pv")
                //1. pageId
                val fullPageId = if(pageId.isNotBlank() && type != SpmEventType.SELF_EVENT) "smart_camera.$pageId" else pageId

                //2. preId
                val preId = event["preSpm"] as? String ?: ""
                // For example, preSpm home gives smart_camera.home, and a blank or missing preSpm
                // gives just smart_camera.
                val fullPreId = if(preId.isNotBlank()) "smart_camera.$preId" else "smart_camera"
                val inputData = event["data"] as? Map<String, Any> ?: emptyMap()
                var data: MutableMap<String, Any?> = mutableMapOf()
                // For the vip component the payment common fields are loaded first, so any key
                // also present in the caller's data ends up with the caller's value.
                if(componet == "vip"){
                    data = PaymentTrack.get().getPayCommon(mutableMapOf())
                    data.putAll(inputData)
                } else {
                    data = mutableMapOf()
                    data.putAll(inputData)
                    println("componet is null")
                }
                if(type!=SpmEventType.SELF_EVENT){
                    Tracker.getTrackHandler()?.trackUIEvent(fullPageId,fullPreId,type,data)
                } else {
                    Tracker.getTrackHandler()?.trackSelfEvent(fullPageId,data)
                }
            }
            result.success(null)
           
        }
        "isOn" -> {
            val params = call.arguments as? Map<String, Any>
            params?.let {
                val id = it["id"] as? String ?: ""
                result.success(ABTest.getInstance().isOn(id))
            }
        }
        "getLocalDate" -> {
            val params = call.arguments as? Map<String, Any>
            var timeDate = ""
            params?.let {
                // Any numeric type is accepted and converted to Long; a missing or non-numeric
                // timestamp leaves the reply as an empty string.
                val timeStamp = it["timestamp"] as? Number
                timeStamp?.toLong()?.let {
                    timeDate = TimeUtils.formatYearDaySecond(timeStamp!!.toLong())
                }
            }
            result.success(timeDate)
        }
        else -> result.notImplemented()
    }
  }
}
