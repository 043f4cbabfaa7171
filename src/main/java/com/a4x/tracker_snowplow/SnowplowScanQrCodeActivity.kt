/*
 * Scans a QR code whose text should be a JSON object holding endPoint and namespace strings. On
 * success it points the shared Tracker at that endpoint, saves both values in NodePreferences and
 * closes the screen. Any other content shows an error toast and restarts scanning.
 */
package com.a4x.tracker_snowplow

import com.a4x.tracker_core.Tracker
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.NodePreferences
import com.ai.addxscancode.view.ScanQrCodeBaseActivity
import com.google.gson.Gson

class SnowplowScanQrCodeActivity(
    override var title: String? = "扫描修改埋点域名",
    override var subTitle: String? = null,
    override var bottomTitle: String? = Tracker.getTrackerUrl()
) : ScanQrCodeBaseActivity() {

    override fun handleResult(result: String) {
        val gson = Gson()
        try {
            // Text that is not a JSON object makes Gson throw or the safe cast give null, and both
            // paths reset the scanner.
            val resultMap = gson.fromJson(result, Map::class.java) as? Map<*, *>
            if (resultMap != null && resultMap["endPoint"] != null && resultMap["namespace"] != null) {
                // A non-string endPoint or namespace, such as a number, fails the String cast and
                // ends up in the catch block.
                Tracker.updateTrackUrl(resultMap["endPoint"] as String? ?: "", resultMap["namespace"] as String? ?: "")
                NodePreferences.getInstance(MyApp.getInstance()).setTrackUrl(resultMap["endPoint"] as String? ?: "")
                NodePreferences.getInstance(MyApp.getInstance()).setTrackNameSpace(resultMap["namespace"] as String? ?: "prod")
                ToastUtils.showShort("埋点域名替换成功")
                finish()
            } else {
                ToastUtils.showShort("无效的埋点域名，请重新扫描")
                resetScanAnimAndUi()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("无效的埋点域名，请重新扫描")
            resetScanAnimAndUi()
        }
    }
}
