/*
 * Bridges the Flutter method channel "flutter_network_plugin" to a static request method on
 * Request, which it reaches through reflection. onMethodCall checks the arguments, picks POST or
 * GET, and wraps the channel result in PostResultCallback or GetResultCallback. callRequest then
 * passes request a proxy whose calls ResultCallbackHandler forwards to that wrapper. Network
 * outcomes, errors included, reach Dart as strings through result.success. onAttachedToEngine must
 * run before any call, since it creates the channel and registers the handler.
 */
package callback

import android.os.Build
import android.util.Log
import com.ai.addxbase.ResultCallback3
import com.ai.addxnet.Request
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class FlutterNetworkPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    // 定义MethodChannel
    private lateinit var channel: MethodChannel

    /**
     * Looks up the static request(String, Map, String, ResultCallback3) on Request by reflection
     * and invokes it, so the outcome arrives later through result, or at once through onError if
     * reflection fails.
     */
    fun callRequest(
        methodType: String, body: Map<String, Any>, uri: String, result: RequestResultCallback<String>
    ) {
        try {
            val requestClass = Request::class.java
            val methodName = "request"
            val params = arrayOf(
                String::class.java, Map::class.java, String::class.java, ResultCallback3::class.java
            )

            // The lookup uses these exact parameter types. Any lookup or invocation exception is
            // caught, logged and passed to the callback's onError here.
            val method: Method? = requestClass.getDeclaredMethod(methodName, *params)
            if (method == null) {
                throw RuntimeException("Method 'request' not found")
            }
            // ResultCallback3 is implemented at runtime by a proxy, and ResultCallbackHandler
            // forwards the proxy's onSuccess and onError calls to result.
            val args =
                arrayOf(
                    methodType, body, uri, // 使用代理对象
                    Proxy.newProxyInstance(
                        ResultCallback3::class.java.classLoader,
                        arrayOf(ResultCallback3::class.java),
                        ResultCallbackHandler(result)
                    )
                )

            // 调用静态方法
            method.invoke(null, *args) // 传入 null 作为实例（因为是静态方法），并传入参数
        } catch (e: Exception) {
            Log.d("FlutterNetworkPlugin", "POST error  $e")
            println(e.toString())
            // Reflection failures use code -1, the same code the handler substitutes when a code
            // is missing.
            result.onError(-1, e.toString())
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "flutter_network_plugin"
        )
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "iotServicePost" -> {
                // For POST an absent body becomes an empty map, so only uri must be present and
                // non-empty.
                val body = call.argument<Map<String, Any>>("body") ?: emptyMap()
                val uri = call.argument<String>("uri")
                if (uri.isNullOrEmpty().not()) {
                    callRequest("POST", body, uri!!, PostResultCallback(result))
                } else {
                    // Bad input is reported through success with a plain message, so Dart gets a
                    // string rather than a PlatformException.
                    result.success("body or uri is empty")
                }
            }

            "iotServiceGet" -> {
                val body = call.argument<Map<String, Any>>("body")
                val uri = call.argument<String>("uri")
                // Unlike POST, GET also rejects a null or empty body, so an empty map yields
                // "query or uri is empty".
                if (body.isNullOrEmpty().not() && uri.isNullOrEmpty().not()) {
                    callRequest("GET", body!!, uri!!, GetResultCallback(result))
                } else {
                    result.success("query or uri is empty")
                }
            }

            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            else -> result.notImplemented()
        }
    }

    class PostResultCallback(private val result: MethodChannel.Result) :
        RequestResultCallback<String> {
        override fun onSuccess(code: Int, msg: String, data: String?) {
            // A null data is replaced by a message that carries the code, so code 200 gives "code
            // :200 , data empty".
            val resultString =
                data?.let {
                    data
                } ?: ("code :" + code + " , data empty")
            result.success(resultString)
        }

        override fun onError(code: Int, error: String?) {
            // Errors are sent as a JSON string that holds the code under result and the error text
            // under msg.
            val resultJsonString = JSONObject(mapOf("result" to code, "msg" to error)).toString()
            result.success(resultJsonString)
        }
    }

    class GetResultCallback(private val result: MethodChannel.Result) :
        RequestResultCallback<String> {
        override fun onSuccess(code: Int, msg: String, data: String?) {
            val resultString =
                data?.let {
                    data
                } ?: ("code :" + code + " , data empty")

            result.success(resultString)
        }

        override fun onError(code: Int, error: String?) {
            // A null error prints as the text null, so code -1 gives "code:-1 , message:null".
            val resultString = "code:$code" + " , " + "message:$error"
            result.success(resultString)
        }
    }
}
