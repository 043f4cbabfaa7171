/*
 * Implements several callback interfaces in one class, where the mode passed to the constructor
 * selects the behaviour. As an Rx Action1 it logs a failure or stores a user VIP response in app
 * preferences and MineViewModel.vipLiveData. As an insets listener it pads a view by the
 * system-bar insets. As a result listener it posts a home-edit event on RxBus. The companion
 * object holds static helpers for strings, logging, intents, billing results, preferences and
 * config properties, and none of them reads mode.
 */
package androidx.test.internal.runner

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.settings.AppPreferences
import com.a4x.payment.activity.VHSimCardActivity
import com.a4x.player.internal.LiveSdkLogger
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.cloudsave.UserVipResponse
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.MineViewModel
import com.ai.addxsettings.ui.wireless_shutter.WirelessShutterActivity
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView
import com.ai.addxvideo.addxvideoplay.LightListeners
import com.android.billingclient.api.BillingResult
import com.blankj.rxbus.RxBus
import com.google.android.gms.internal.mlkit_common.CommonTagBuilder
import com.google.android.gms.internal.mlkit_vision_barcode.BarcodeTagBuilder
import encoding.ConfigBuilder
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import kotlin.jvm.internal.Intrinsics
import rx.functions.Action1

/**
 * mode never changes after construction and is read by call and onApplyWindowInsets. In call, 13,
 * 15 and 16 pick the branches. In onApplyWindowInsets, 8 picks bottom-only padding. Any other
 * value goes to the else branch of each.
 */
class WindowInsetsVipCallback(@JvmField val mode: Int) : OnApplyWindowInsetsListener, Action1<Any?>,
    LightListeners.ToggleListener, CommonUtils.ResultListener {

    // Shared helpers for string building, logging, intents and field descriptors.
    companion object {
        @JvmStatic
        fun combineHash(value: Int, offset: Int, multiplier: Int): Int {
            // For an Int, hashCode() returns the value itself, so value 3, offset 2 and multiplier
            // 31 give (3+2)*31 = 155. Overflow wraps without error.
            return (value.hashCode() + offset) * multiplier
        }

        @JvmStatic
        fun scaleAtLeast(value: Int, numerator: Int, denominator: Int, offset: Int, minimum: Int): Int {
            // Integer division truncates before the offset is added and the floor applies: value
            // 10, numerator 3, denominator 4, offset 1 and minimum 5 give 30/4 = 7, then 8, then
            // max(8, 5) = 8. A zero denominator throws ArithmeticException.
            return Math.max(value * numerator / denominator + offset, minimum)
        }

        @JvmStatic
        fun putAndGetString(
            target: LinkedHashMap<Any?, Any?>,
            key: String?,
            value: String?,
            source: Map<Any?, Any?>,
            sourceKey: String?
        ): String {
            // The put runs before the lookup, so if sourceKey is absent from source, the !! throws
            // after target has already been changed.
            target.put(key, value)
            return source[sourceKey]!!.toString()
        }

        /**
         * buildCommonField, applyCommonField and the two AndNext helpers repeat this pattern with
         * a different property class or a different return value.
         */
        @JvmStatic
        fun buildBarcodeField(tag: Int, builder: ConfigBuilder.Builder): ConfigBuilder {
            val property = BarcodeTagBuilder()
            property.zza(tag)
            return builder.withProperty(property.zzb()).build()
        }

        @JvmStatic
        fun addLength(offset: Int, text: String?): Int {
            // toString() on a null String? gives the four-character "null", so a null text adds 4
            // to offset instead of throwing.
            return text.toString().length + offset
        }

        @JvmStatic
        fun checkedIntent(context: Context?, paramName: String?, packageContext: Context?, target: Class<*>?): Intent {
            // This throws if context is null and reports paramName as the parameter name. The
            // Intent itself is built from packageContext, not from context.
            Intrinsics.checkNotNullParameter(context, paramName)
            return Intent(packageContext, target)
        }

        @JvmStatic
        fun billingResult(responseCode: Int, debugMessage: String): BillingResult {
            // Each call creates a new Play Billing result carrying the given code and message.
            val builder = BillingResult.newBuilder()
            builder.setResponseCode(responseCode)
            builder.setDebugMessage(debugMessage)
            return builder.build()
        }

        @JvmStatic
        fun logJoined(prefix: String, message: String?, tag: String?) {
            // A null message is appended as "null" after the prefix.
            LiveSdkLogger.d(tag, StringBuilder(prefix).append(message).toString())
        }

        @JvmStatic
        fun joinWithChar(suffix: Char, first: String, second: String?): String {
            // The order is first, second, then suffix, so ('!', "a", "b") yields "ab!".
            return StringBuilder(first).append(second).append(suffix).toString()
        }

        @JvmStatic
        fun buildCommonField(tag: Int, builder: ConfigBuilder.Builder): ConfigBuilder {
            val property = CommonTagBuilder()
            property.zza(tag)
            return builder.withProperty(property.zzb()).build()
        }

        @JvmStatic
        fun joinIntChar(text: String, number: Int, suffix: Char): String {
            // For example, ("n=", 5, ';') yields "n=5;".
            return StringBuilder(text).append(number).append(suffix).toString()
        }

        @JvmStatic
        fun joinBoolean(text: String, flag: Boolean): String {
            return StringBuilder(text).append(flag).toString()
        }

        @JvmStatic
        fun join(first: String?, second: String?, third: String?, fourth: String?): String {
            // String templates render each null argument as "null".
            return first + second + third + fourth
        }

        @JvmStatic
        fun formatChecked(args: Array<Any?>, count: Int, locale: Locale?, format: String, expression: String?): String {
            // Only the first count entries of args become format arguments. If count is larger
            // than args.size, copyOf pads the copy with nulls, and a negative count throws.
            // expression names the value in the error if the null check fails.
            val formatted = String.format(locale, format, *Arrays.copyOf(args, count))
            Intrinsics.checkNotNullExpressionValue(formatted, expression)
            return formatted
        }

        @JvmStatic
        fun singleEntryMap(key: String?, value: String?): HashMap<String?, String?> {
            val map = HashMap<String?, String?>()
            map.put(key, value)
            return map
        }

        @JvmStatic
        fun checkedStringBuilder(value: String?, expression: String?, initial: String?): StringBuilder {
            Intrinsics.checkNotNullExpressionValue(value, expression)
            // value is only null-checked and not otherwise used, and a null initial throws at the
            // !!.
            return StringBuilder(initial!!)
        }

        @JvmStatic
        fun applyCommonField(tag: Int, builder: ConfigBuilder.Builder) {
            val property = CommonTagBuilder()
            property.zza(tag)
            // Unlike buildCommonField, this discards the built result.
            builder.withProperty(property.zzb()).build()
        }

        @JvmStatic
        fun putString(preferences: SharedPreferences, key: String?, value: String?) {
            // apply() updates the in-memory value at once and writes to disk in the background.
            preferences.edit().putString(key, value).apply()
        }

        @JvmStatic
        fun buildBarcodeFieldAndNext(tag: Int, builder: ConfigBuilder.Builder, nextName: String): ConfigBuilder.Builder {
            val property = BarcodeTagBuilder()
            property.zza(tag)
            // The finished config is discarded, and a new builder named nextName is returned so
            // calls can chain.
            builder.withProperty(property.zzb()).build()
            return ConfigBuilder.builder(nextName)
        }

        @JvmStatic
        fun appendPair(builder: StringBuilder, first: Int, separator: String?, second: Int, suffix: String?) {
            // For example, (sb, 3, "x", 4, "px") appends "3x4px".
            builder.append(first)
            builder.append(separator)
            builder.append(second)
            builder.append(suffix)
        }

        @JvmStatic
        fun buildCommonFieldAndNext(tag: Int, builder: ConfigBuilder.Builder, nextName: String): ConfigBuilder.Builder {
            val property = CommonTagBuilder()
            property.zza(tag)
            builder.withProperty(property.zzb()).build()
            return ConfigBuilder.builder(nextName)
        }

        @JvmStatic
        fun postEmptyEvent(bus: RxBus, tag: String?) {
            // The payload is a fresh Object, so subscribers on tag receive only the signal.
            bus.post(Any(), tag)
        }
    }

    override fun call(value: Any?) {
        // Each branch casts value to the type it expects, so a value of the wrong type throws
        // ClassCastException.
        when (mode) {
            13 -> {
                val error = value as Throwable
                LogUtils.e("AccountVipManager", "get user vip info failed", error)
            }
            15 -> {
                val response = value as UserVipResponse
                val vipLiveData = MineViewModel.vipLiveData
                // A negative result skips every update. With data present, the map entry "0" sets
                // the plain VIP flag and "1" sets the 4G VIP flag, each only when its key maps to
                // a non-null entry.
                if (response.result >= 0) {
                    val data = response.data
                    if (data != null) {
                        val tierDeviceInfoMap = data.tierDeviceInfoMap
                        if (tierDeviceInfoMap != null && tierDeviceInfoMap["0"] != null) {
                            val preferences = AppPreferences.getInstance(MyApp.getInstance())
                            val tierInfo = data.tierDeviceInfoMap["0"]
                            Objects.requireNonNull(tierInfo)
                            preferences.setIsUserVip(tierInfo!!.hasVip)
                        }
                        val tierDeviceInfoMap1 = data.tierDeviceInfoMap
                        if (tierDeviceInfoMap1 != null && tierDeviceInfoMap1["1"] != null) {
                            val preferences = AppPreferences.getInstance(MyApp.getInstance())
                            val tierInfo = data.tierDeviceInfoMap["1"]
                            Objects.requireNonNull(tierInfo)
                            preferences.setIs4GUserVip(tierInfo!!.hasVip)
                        }
                        // tierReceive and the live data are updated whenever data is non-null,
                        // even when neither tier entry exists.
                        AppPreferences.getInstance(MyApp.getInstance())
                            .setIsUserVipTierReceive(data.tierReceive)
                        MineViewModel.vipLiveData.setValue(data)
                    }
                }
            }
            16 -> {
                val vipLiveData = MineViewModel.vipLiveData
                LogUtils.e("MineViewModel", *arrayOf<Any?>("get user vip info failed", value as Throwable))
            }
            else -> {
                // Any mode other than 13, 15 and 16 prints the throwable's message to standard
                // output.
                println("Error occurred: ${(value as Throwable).message}")
            }
        }
    }

    override fun onCallback(result: CommonUtils.ActionResult) {
        LogUtils.d("MineFragment", "flutter_select_home_page PageCloseListener callback")
        // This posts true under event_manage_home_edit whatever result holds.
        RxBus.getDefault().post(true, "event_manage_home_edit")
    }

    override fun callback(b: Boolean, b1: Boolean) {
        val spFlag = LiveAddxVideoView.flag
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (mode) {
            8 -> {
                val defaultFlag = VHSimCardActivity.DEFAULT_FLAG

                // Retrieve the window insets for the system bars.
                val barInsets: Insets =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Update the layout.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, barInsets.bottom)
                // The insets are returned unconsumed, so child views still receive them.
                return insets
            }
            else -> {
                val defaultIndex = WirelessShutterActivity.DEFAULT_INDEX

                // Retrieve the sizes of the system bars.
                val barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Apply the insets paddings to the view.
                v.setPadding(
                    barInsets.left,
                    barInsets.top,
                    barInsets.right,
                    barInsets.bottom
                )
                return insets
            }
        }
    }
}
