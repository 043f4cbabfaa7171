/*
 * Builds analytics parameters for device settings events and device deletion, then posts them
 * through GlobalSwap or Tracker. The click and exposure helpers tag events with a fixed settings
 * page as spmB, the caller's spmC and payment common fields. The attribute helpers start from
 * per-device base parameters and then add the attribute, its target value and any extras.
 */
package track

import android.view.View
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.tracker_core.TrackNodeFactory
import com.a4x.tracker_core.Tracker
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.contentprovider.MyApp
import device.DeviceApiService

object DeviceTrack {
    /**
     * 设备设置页面点击事件
     * @param spmC spm的c值
     */
    fun clkDeviceSettingTrack(spmC: String, vararg params: Pair<String, Any?>) {
        // Caller pairs are spread first, and the fixed spmB and spmC pairs are appended after them
        // in one vararg array; payment fields go in as extra, starting from a fresh empty
        // LinkedHashMap.
        GlobalSwap.clkFullTrack(
            *arrayOf(
                *params,
                "spmB" to "device_settings_page",
                "spmC" to spmC
            ),
            extra = PaymentTrack.get().getPayCommon(LinkedHashMap())
        )
    }

    /**
     * 设备设置页面曝光事件
     * @param spmC spm的c值
     */
    fun expDeviceSettingTrack(spmC: String, vararg params: Pair<String, Any?>) {
        // Same shape as the click helper, but posts an exposure event.
        GlobalSwap.expFullTrack(
            *arrayOf(
                *params,
                "spmB" to "device_settings_page",
                "spmC" to spmC
            ),
            extra = PaymentTrack.get().getPayCommon(LinkedHashMap())
        )
    }

    fun reportDeviceDeleteEvent(sn: String, result: Int) {
        // A result of 0 is reported as "success" and any other code as "fail", with the raw code
        // kept; for example, -3 posts fail with error_code -3.
        val params = hashMapOf(
            "sn" to sn,
            "result" to if (result == 0) "success" else "fail",
            "error_code" to result
        )
        Tracker.postSelfEventTrack("delete_device_result", params)
    }

    /**
     * Returns a new, unattached View whose only role is to carry a track node with spmB set to
     * source.
     */
    fun trackBuildReferView(source:String): View {
        val view = View(MyApp.getInstance())
        Tracker.setTrackNode(view, TrackNodeFactory.TrackNode(
            "spmB" to source
        ))
        return view
    }

    /**
     * 上报修改属性事件
     * @param sn 设备sn
     * @param attributeName 属性名称
     * @param targetValue 目标值
     * @param extraParams 其他参数
     */
    fun trackModifyAttribute(sn: String, attributeName: String, targetValue: Any?, vararg extraParams: Pair<String, Any?>) {
        val baseParams = DeviceApiService.getBaseSettingTrackParams(sn)
        // These keys are written over the base parameters, and the extras are written last, so an
        // extra such as "sn" to "x" replaces the sn set here.
        baseParams["sn"] = sn
        baseParams["attribute_name"] = attributeName
        // A null targetValue becomes the text "null" here, while the result variant below sends an
        // empty string instead.
        baseParams["target_value"] = targetValue.toString()
        for (pair in extraParams) {
            baseParams[pair.first] = pair.second
        }
        Tracker.postSelfEventTrack("modify_attribute", baseParams)
    }

    /**
     * 上报修改属性接口调用事件
     * @param sn 设备sn
     * @param attributeName 属性名称
     * @param targetValue 目标值
     * @param resultCode 接口返回结果码
     * @param extraParams 其他参数
     */
    fun trackModifyAttributeResult(sn: String, attributeName: String, targetValue: Any?, resultCode: Int, vararg extraParams: Pair<String, Any?>) {
        val baseParams = DeviceApiService.getBaseSettingTrackParams(sn)
        baseParams["sn"] = sn
        baseParams["attribute_name"] = attributeName
        baseParams["target_value"] = targetValue?.toString() ?: ""
        // The result code is sent as a raw Int, with no success or fail mapping.
        baseParams["result_code"] = resultCode
        for (pair in extraParams) {
            baseParams[pair.first] = pair.second
        }
        Tracker.postSelfEventTrack("modify_attribute_result", baseParams)
    }
}
