/*
 * Runs SD card formatting for a device and shows progress through the shared view helper until the
 * format call reports back. startSdcardFormat starts a one-second interval whose subscriber marks
 * the device UPDATING, then hands that subscription to the status callback. The callback stops the
 * interval and sets SUCCESS or FAILED; success also posts an RxBus event. The AP variant only
 * shows a toast on success.
 */
package com.ai.addxsettings.utils

import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.SDCardManager
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.GlobalViewHelper
import com.blankj.rxbus.RxBus
import subscriber.ActionSubscriber
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SDCardFormatManager {

    companion object {
        private const val TAG = "SDCardFormatManager"

        /**
         * One shared instance, created on first access under a lock.
         */
        val sInstance: SDCardFormatManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SDCardFormatManager()
        }
    }

    fun startAPSdcardFormat() {
        SDCardManager.sInstance.formateAPSdCard(SdCardFormatCallback())
    }

    fun startSdcardFormat(serialNumber: String, onDeviceSleep: Runnable) {
        // The interval must exist before sdCardFormat is called, because its subscription goes to
        // the status callback, the only place that stops it.
        var subscription: Subscription = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SdCardFormatProgressSubscriber(serialNumber))
        SDCardManager.sInstance.sdCardFormat(serialNumber, SdCardFormatStatusCallback(subscription, serialNumber, onDeviceSleep))
    }

    class SdCardFormatProgressSubscriber(private val serialNo: String) : ActionSubscriber<Long>() {
        /**
         * Runs on the main thread once per second and sets UPDATING again on each tick.
         */
        override fun doOnNext(t: Long) {
            GlobalViewHelper.getInstance().updateView(serialNo, GlobalViewHelper.UpdateType.TYPE_SD_CARD, GlobalViewHelper.State.UPDATING, null)
        }

        override fun doOnError(e: Throwable?) {
            LogUtils.e(TAG, "SD card format interval error", e)
        }
    }

    class SdCardFormatStatusCallback(val subscription: Subscription, val serialNo: String, val onDeviceSleep: Runnable) : ResultCallback3<String> {

        override fun onError(code: Int, msg: String?) {
            // Unsubscribing first keeps a later tick from setting UPDATING again after the result.
            subscription.unsubscribe()

            GlobalViewHelper.getInstance().updateView(serialNo, GlobalViewHelper.UpdateType.TYPE_SD_CARD, GlobalViewHelper.State.FAILED, null)

            // For code -2133 the caller's onDeviceSleep runs. Any other code sets FAILED again,
            // and FAILED is already set above in both cases.
            if (code == -2133) {
                onDeviceSleep.run()
            } else {
                GlobalViewHelper.getInstance().updateView(serialNo, GlobalViewHelper.UpdateType.TYPE_SD_CARD, GlobalViewHelper.State.FAILED, null)
            }
        }

        override fun onSuccess(code: Int, msg: String, data: String?) {
            subscription.unsubscribe()
            GlobalViewHelper.getInstance().updateView(serialNo, GlobalViewHelper.UpdateType.TYPE_SD_CARD, GlobalViewHelper.State.SUCCESS, null)
            // Posts on the SD_FORMAT_SUCCESS tag so that subscribers elsewhere can react to a
            // finished format.
            RxBus.getDefault().post("", "SD_FORMAT_SUCCESS")
        }

    }

    class SdCardFormatCallback : ResultCallback3<String> {
        /**
         * Errors are ignored here, so a failed AP format shows nothing.
         */
        override fun onError(code: Int, msg: String?) {}

        override fun onSuccess(code: Int, msg: String, data: String?) {
            ToastUtils.showShort(R.string.sd_card_format_success)
        }
    }
}
