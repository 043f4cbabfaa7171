/*
 * Formats a camera's SD card in one of two ways. sdCardFormat asks the server to start formatting
 * and, if that succeeds, uses the returned data as a queue id for queryFormat. queryFormat then
 * polls the server until it gets a final result. queryDelay adds a 2-second gap between polls and
 * stops them 300 seconds after the most recent start. formateAPSdCard formats over the local
 * WebSocket instead: it registers a response listener, then sends the request. One shared instance
 * holds the subscriptions and lastFormatTime for all of these paths.
 */
package com.ai.addxbase

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.belvovia.common.utils.NetworkUtil
import com.ai.addx.model.request.SDCardEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addxbase.bluetooth.APRequestKey
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.request.APFormatSDCard
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import kotlin.LazyThreadSafetyMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class SDCardManager {
    /**
     * Holds every HTTP subscription started here, so that cleared() can drop them all together.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Bound to the main looper, so delayed polls run on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Elapsed-realtime start of the most recent sdCardFormat call; queryDelay measures its
     * 300-second limit from this value.
     */
    private var lastFormatTime: Long = 0

    private fun queryDelay(id: String, number: String, callBack: ResponseCallback<String>) {
        val now = SystemClock.elapsedRealtime()
        // For example, if the format started at 1,000,000 ms and now is 1,301,000 ms, the gap is
        // 301,000, which is over 300,000, so the poll ends with a timeout. A lost connection also
        // ends polling at once.
        if (now - lastFormatTime > 300 * 1000 || !NetworkUtil.isConnected(MyApp.getInstance().applicationContext)) {
            callBack.onError(-1, "timeout")
        } else
            handler.postDelayed({
                queryFormat(id, number, callBack)
            }, 2000L)
    }

    fun queryFormat(id: String, number: String, callBack: ResponseCallback<String>) {
        val entry = SDCardEntry()
        entry.queueId = id
        entry.serialNumber = number
        val subscription = ApiClient.getInstance()
            .querySDCardFormat(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResponse>() {
                override fun doOnNext(info: BaseResponse) {
                    // Result 0 is success and -101 is a final error; any other value keeps
                    // polling.
                    when (info.result) {
                        0 -> callBack.onSuccess(
                            info.result,
                            info.msg, ""
                        )

                        -101 -> callBack.onError(info.result, info.msg)
                        else ->
                            // delay for loop
                            queryDelay(id, number, callBack)
                    }

                }

                // A failed request also goes to queryDelay, so network errors are retried until
                // the time limit is reached.
                override fun doOnError(code: Int, msg: String) {
                    queryDelay(id, number, callBack)
                }
            })
        subscriptions.add(subscription)
    }

    fun cleared() {
        subscriptions.clear()
        handler.removeCallbacksAndMessages(null)
    }

    fun formateAPSdCard(callBack: ResponseCallback<String>) {
        // Removes any earlier listener for this object first, so repeated calls don't leave
        // several callbacks reporting the same reply.
        LocalWebSocketClient.INSTANCE.unSubscribe(this)
        // The listener is registered before the message is sent, so a quick reply still has a
        // receiver.
        LocalWebSocketClient.INSTANCE.subscribe(this,
            APRequestKey.REQUEST_FORMAT_SDCARD.nameValue,
            object : LocalWebSocketClient.Callback<BaseResponseData>() {
                override fun onSuccessMessage(result: BaseResponseData, message: String) {
                    // Only the reply's isSuccess flag decides the outcome; every failure is
                    // reported as -1 with "error".
                    if (result.isSuccess) {
                        callBack.onSuccess(0, "success", null)
                    } else {
                        callBack.onError(-1, "error")
                    }
                }

                override fun onFailed() {
                    callBack.onError(-1, "error")
                }


            })
        LocalWebSocketClient.INSTANCE.sendMessage(APFormatSDCard())
    }

    fun sdCardFormat(serialNumber: String, callBack: ResponseCallback<String>) {
        // The timestamp is set before the request goes out, so the polling window includes the
        // time the start request takes.
        lastFormatTime = SystemClock.elapsedRealtime()
        val entry = SDCardEntry()
        entry.serialNumber = serialNumber
        val subscription = ApiClient.getInstance()
            .startSDCardFormat(entry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<DataBaseResponse?>() {
                override fun doOnNext(response: DataBaseResponse?) {
                    // Any non-negative result counts as accepted, and response.data becomes the
                    // queue id that queryFormat polls with.
                    if (response != null && response.result >= 0) {
                        queryFormat(response.data, serialNumber, callBack)
                    } else {
                        // A null response is reported as -1 with "error".
                        callBack.onError(response?.result ?: -1, response?.msg ?: "error")
                    }
                }

                override fun doOnError(code: Int, msg: String) {
                    callBack.onError(code, msg)
                }
            })
        subscriptions.add(subscription)
    }

    companion object {
        /**
         * Lazily created once and guarded by a lock, so every caller shares the same subscriptions
         * and lastFormatTime.
         */
        val sInstance: SDCardManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED)
        { SDCardManager() }

        /** The delayed poll of queryDelay: asks again for the format state of the queue. */
        @JvmStatic
        fun fetchFiles(manager: SDCardManager, id: String, number: String, callBack: ResponseCallback<String>) {
            manager.queryFormat(id, number, callBack)
        }
    }

}
