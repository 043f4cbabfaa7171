/*
 * Reads a scanned QR payload as JSON and branches on its type. Slot codes are forwarded to the
 * home activity. Creative codes have their feature images cached through CreativeManage, are
 * merged into the stored creative list by slot name, and then open a payment screen built from a
 * local reminder. Failures show a toast and restart the scan UI through resetScanAnimAndUi.
 */
package com.a4x.payment.activity

import android.content.Intent
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.pay.paymentcore.CreativeManage
import com.belvovia.common.utils.ActivityLauncher
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.CreativeResponse
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse
import com.ai.addxbase.util.ToastUtils
import com.ai.addxscancode.view.ScanQrCodeBaseActivity
import com.google.gson.Gson
import kotlinx.coroutines.launch

class CreativePreViewActivity(
    override var title: String? = "creative预览",
    override var subTitle: String? = null,
    override var bottomTitle: String? = null
) : ScanQrCodeBaseActivity() {

    /**
     * 处理识别结果
     */
    @RequiresApi(24)
    override fun handleResult(result: String) {
        LogUtils.d(tag, "handleResult = $result")
        val gson = Gson()
        try {
            // The whole scan text is parsed as CreativeScanResult; malformed JSON throws here and
            // lands in the catch, which shows the invalid-code toast and resets the scanner.
            val scanResult =
                gson.fromJson<CreativeScanResult>(result, CreativeScanResult::class.java)

            /*
             * creative相关信息写入本地
             */
            if (scanResult.scanType != "creative") {

                // Any scanType other than "creative", including a missing one, is reread as
                // SlotScanInfo and forwarded by class name with slot name and solution id extras;
                // this branch returns without resetting the scanner.
                val slotInfo = gson.fromJson(result, SlotScanInfo::class.java)
                if (slotInfo != null) {
                    val intent = Intent()
                    intent.setClassName(context, "com.ai.guard.vicohome.modules.HomeActivity")
                    intent.putExtra(
                        "STATE_CHECK_INDEX",
                        11111001
                    )
                    intent.putExtra("slot_name", slotInfo.slotName)
                    intent.putExtra("solution_id", slotInfo.solutionId)
                    ActivityLauncher.startActivity(context, intent)
                } else
                    finish()

                return
            }
            val creative = scanResult.value
            val solution = creative?.solution
            val features = solution?.config
            //无效的creative二维码
            if (features == null) {
                ToastUtils.showShort("无效的creative二维码，请重新扫描")
                resetScanAnimAndUi()
                return
            }
            ToastUtils.showShort("正在加载资源，请稍后……")
            // The coroutine runs on lifecycleScope, so it is cancelled when the activity is
            // destroyed; exceptions thrown inside it are not caught by the surrounding try.
            lifecycleScope.launch {
                val list: List<Pair<String, Boolean>> =
                    CreativeManage.getInstance(context).cacheFeature(features)
                LogUtils.d(tag, "下载结果list = $list")
                // Each pair holds an image address and whether its download succeeded; the first
                // failure stops the coroutine before anything is stored or the payment screen
                // opens.
                for ((key, value) in list) {
                    if (!value) {
                        ToastUtils.showShort("下载失败，图片地址：$key")
                        return@launch
                    }
                }
                //这里进行数据的写入
                creative?.let {
                    // The stored list is edited in place when it is already mutable, else a new
                    // list is started; an entry with the same slotName is replaced, so scanning
                    // slot "a" over [a, b] gives [new a, b] rather than a duplicate.
                    var creativeList =
                        (CreativeManage.getInstance(context).creative as? MutableList<CreativeResponse.CreativeResponseItem>)
                            ?: ArrayList<CreativeResponse.CreativeResponseItem>()
                    val index = creativeList.indexOfFirst { item ->
                        item.slotName == it.slotName
                    }
                    LogUtils.d(tag, "index = $index")
                    if (index != -1) {
                        creativeList[index] = it
                    } else {
                        creativeList.add(it)
                    }
                    CreativeManage.getInstance(context).creative = creativeList
                    LogUtils.d(tag, "本地缓存数据成功 creative = ${creativeList}")
                }

                //直接拉起付费弹框
                val data = ShouldReminderResponse.ShouldReminderData()
                data.shouldReminder = true
                data.recommendProduct = ShouldReminderResponse.RecommendProduct()
                data.recommendProduct?.productId = 20202
                data.rotationChartList = arrayListOf(
                    "cloud_storage",
                    "smart_push",
                    "activity_zone",
                    "video_length"
                )
                data.slotName = creative?.slotName
                startActivity(
                    PaymentFreeActivity.buildIntent(
                        this@CreativePreViewActivity,
                        2,
                        data
                    )
                )
            }
            // This runs right after launch and before the downloads finish, so the scanner is
            // ready again while resources load.
            resetScanAnimAndUi()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("无效的creative二维码，请重新扫描")
            resetScanAnimAndUi()
        }
    }

    /**
     * JSON shape of a scanned creative code.
     */
    class CreativeScanResult {
        var scanType: String? = null
        var value: CreativeResponse.CreativeResponseItem? = null
    }

    /**
     * JSON shape of a scanned slot code.
     */
    class SlotScanInfo {
        var slotName: String? = null
        var solutionId: Int? = null
    }

}
