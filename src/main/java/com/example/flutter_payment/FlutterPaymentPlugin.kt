/*
 * Connects the "flutter_payment" Flutter method channel to native device and payment lookups.
 * onAttachedToEngine creates the channel and registers this object as its handler, onMethodCall
 * picks a branch by method name and answers through Result, and onDetachedFromEngine removes the
 * handler. getProductPrice answers later from a main-scope coroutine; the other methods answer
 * before returning.
 */
package com.example.flutter_payment

import android.os.Build
import android.util.Log
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.DeviceCategoryHelper
import com.ai.addxbase.util.AppFuntionHelper
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayProduct
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** FlutterPaymentPlugin */
class FlutterPaymentPlugin: FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that handles the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The channel must be set here first, because onDetachedFromEngine reads this lateinit field.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_payment")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    val method = call.method
    val arg = call.arguments
    if (method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if(method == "unsubscribe") {
      // No native work is done; Flutter always receives true.
      result.success(true)
    } else if(method == "getDeviceCategory") {
      // A missing or non-string argument gives an empty serial number, and an unknown device gives
      // an empty category.
      var serialNumber = arg as? String ?: ""
      var category = DeviceManager.getInstance().get(serialNumber)?.let { DeviceCategoryHelper.getDeviceCategray(it) } ?: ""
      Log.d("FlutterPaymentPlugin", "getDeviceCategory serialNumber: $serialNumber category: $category")
      result.success(category)
    } else if(method == "getProductPrice") {
      // A non-list argument counts as an empty list, so the reply is an empty price list.
      var productIds = arg as? List<*> ?: listOf<Any?>()
      Log.d("FlutterPaymentPlugin", "productIds: $productIds")
      // entries that are not maps are skipped
      var products: List<PayProduct> = productIds.mapNotNull { productId ->
        (productId as? Map<*, *>)?.let {
          // A missing key turns into the string "null" through toString.
          PayProduct.createGoogleSubscribe(it["subscriptionGroupId"].toString(), it["productId"].toString())
        }
      }
      Log.d("FlutterPaymentPlugin", "products: $products")
      val prices = mutableListOf<Map<String, Any?>>()
      val scope = MainScope()
      // The reply is sent from this coroutine, after onMethodCall has returned.
      scope.launch {
        var results: List<GoogleProduct>? = null
        // When isChinaPay is true, results stays null and Flutter receives an empty list.
        if (!AppFuntionHelper.isChinaPay()) {
          results = PayManager.get().queryGoogleProductList(products, -1).data
        }
        Log.d("FlutterPaymentPlugin", "queryResults: $results ")
        results?.forEach { product ->
          var period = PayManager.get().parsePeriod(product.period)
          // productId must be a numeric string, since toInt throws on anything else.
          prices.add(mapOf(
                  "productId" to product.productId.toInt(),
                  "price" to product.formattedPrice,
                  "unit" to period.first,
                  "numberOfUnits" to period.second,
                  "currency" to product.currencyCode
          ))
        }
        Log.d("FlutterPaymentPlugin", "prices: $prices")
        result.success(prices)
      }
    }else {
      // Any other method name is reported as not implemented.
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Calls stop reaching this instance once the engine detaches.
    channel.setMethodCallHandler(null)
  }
}
