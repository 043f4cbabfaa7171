/*
 * Wraps the device firmware-upgrade (OTA) HTTP calls behind callbacks. Each method sends one
 * request through ApiClient on an IO thread and delivers the outcome on the main thread. otaStart
 * begins an upgrade and, when the callback asks for progress, polls getOtaStatus every five
 * seconds. Each status reply becomes a percentage or a final success or error. Cancellable
 * subscriptions are kept in one shared set on the singleton, and stopOta empties it, which ends
 * polling together with any other pending request in that set.
 */
package com.ai.addxbase

import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceConfigBean
import com.ai.addx.model.DeviceOtaDetail
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.AllFirewareResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.GetOtaStatueResponse
import com.ai.addx.model.response.OtaCheckResponse
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class DeviceOTACore {

    companion object {
        /**
         * Single shared instance, created on first access under a lock. All callers share the same
         * subscriptions set, so a stopOta from one caller also cancels requests started by others.
         */
        private val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceOTACore()
        }

        fun getInstance() = sInstance
    }

    /**
     * Holds the polling timer and every request whose Subscription is added below. clear() in
     * stopOta unsubscribes them all but leaves the set usable for later calls.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * 开启自动ota升级
     */
    fun enableOTAAutoUpgrade(
        serialNumber: String,
        enable: Boolean,
        callBack: ResultCallback3<String>,
    ): Subscription = ApiClient.getInstance()
        .updateUserConfig(DeviceConfigBean().apply {
            this.serialNumber = serialNumber
            this.otaAutoUpgrade = enable
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : HttpSubscriber<BaseResponse>() {
            override fun doOnError(errorCode: Int, msg: String) {
                callBack.onError(errorCode, msg)
            }

            override fun doOnNext(response: BaseResponse) {
                // The third callback value is always an empty string here.
                callBack.onSuccess(response.result, response.msg, "")
            }
        }).apply { subscriptions.add(this) }

    /**
     * 检查设备版本
     */
    fun getDeviceOtaDetail(
        serialNumber: String,
        callBack: ResultCallback3<DeviceOtaDetail?>
    ) {
        // This request is not added to subscriptions and nothing is returned, so stopOta cannot
        // cancel it.
        ApiClient.getInstance()
            .otaCheck(SerialNoEntry(serialNumber))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<OtaCheckResponse>() {
                override fun doOnError(errorCode: Int, msg: String) {
                    callBack.onError(errorCode, msg)
                }

                // Network exceptions and timeouts reach the callback as -10402 and -10401 with an
                // empty message.
                override fun onNetworkException(): Boolean {
                    callBack.onError(-10402, "")
                    return true
                }

                override fun onTimeOut(): Boolean {
                    callBack.onError(-10401, "")
                    return true
                }

                override fun doOnNext(response: OtaCheckResponse) {
                    // Only the list inside the response data is handed on, not the whole response.
                    callBack.onSuccess(response.result, response.msg, response.data.list)
                }
            })
    }

    /**
     * 列出设备所有固件
     */
    fun getListFirmware(serialNumber: String, callBack: ResultCallback3<AllFirewareResponse>): Subscription =
        ApiClient.getInstance()
            .listFirware(SerialNoEntry(serialNumber))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<AllFirewareResponse>() {
                override fun doOnError(errorCode: Int, msg: String) {
                    callBack.onError(errorCode, msg)
                }

                override fun doOnNext(response: AllFirewareResponse) {
                    // Here the whole response is the callback's payload.
                    callBack.onSuccess(response.result, response.msg, response)
                }
            })

    /**
     * 获取设备升级状态
     */
    fun getOtaStatus(
        serialNumber: String,
        mCallBack: OtaCallback<GetOtaStatueResponse>
    ): Subscription = ApiClient.getInstance()
        .getOtaStatue(SerialNoEntry(serialNumber))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : HttpSubscriber<GetOtaStatueResponse>() {
            override fun doOnError(errorCode: Int, msg: String) {
                mCallBack.onError(errorCode, msg)
            }

            override fun doOnNext(response: GetOtaStatueResponse) {
                // Callers that don't track progress get the raw status reply once, whatever its
                // result, and nothing is stopped.
                if (!mCallBack.isNeedOtastatusProcess()) {
                    mCallBack.onSuccess(response.result, response.msg, response)
                    return
                }
                val data = response.data
                // 需要计算进度的升级
                when {
                    // A negative result sends nothing to the callback and does not stop polling,
                    // so the next tick asks again; -2131 is only logged.
                    response.result < 0 -> {
                        if (response.result == -2131) {
                            LogUtils.d("DeviceOTACore", "device offline continue check")
                        }
                    }
                    // A reply without data is treated as final: the error is reported and all
                    // subscriptions, including the polling timer, are cleared.
                    data == null -> {
                        mCallBack?.onError(response.result, response.msg)
                        stopOta()
                    }
                    else -> {
                        // Maps otaStatus to progress: 0 stays at 0, 1 scales the transfer into
                        // 0–90, 2 holds at 95, and 3 finishes at 100 with success; 4, 5 and any
                        // other value end with an error. Every final branch calls stopOta, so the
                        // timer stops firing.
                        when (data.otaStatus) {
                            0 -> {
                                mCallBack.onProcess(0)
                            }
                            1 -> {
                                // The transfer fills only the first 90 percent, leaving room for
                                // the later stages. For example, 30 of 60 units transferred gives
                                // 30 * 90 / 60 = 45.
                                val progress = (data.transferredSize * 90 / data.totalSize).toInt()
                                mCallBack.onProcess(progress)
                            }
                            2 -> {
                                mCallBack.onProcess(95)
                            }
                            3 -> {
                                mCallBack.onProcess(100)
                                mCallBack.onSuccess(response.result, response.msg, response)
                                stopOta()
                            }
                            4 -> {
                                // Statuses 4 and 5 reuse the codes getDeviceOtaDetail sends for a
                                // network exception and a timeout, but pass on the server's
                                // message.
                                mCallBack.onError(-10402, response.msg)
                                stopOta()
                            }
                            5 -> {
                                mCallBack.onError(-10401, response.msg)
                                stopOta()
                            }
                            else -> {
                                mCallBack.onError(response.result, response.msg)
                                stopOta()
                            }
                        }
                    }
                }
            }
        }).apply { subscriptions.add(this) }

    /**
     * 执行ota升级
     */
    fun otaStart(
        serialNumber: String,
        callBack: OtaCallback<GetOtaStatueResponse>,
    ): Subscription = ApiClient.getInstance()
        .startOta(SerialNoEntry(serialNumber))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : HttpSubscriber<GetOtaStatueResponse>() {
            override fun doOnError(errorCode: Int, msg: String) {
                callBack.onError(errorCode, msg)
            }

            override fun doOnNext(response: GetOtaStatueResponse) {
                // Without progress tracking, the start reply is returned as is and no polling
                // begins.
                if (!callBack.isNeedOtaStartProcess()) {
                    callBack.onSuccess(response.result, response.msg, response)
                    return
                }
                // A rejected start is reported once and no timer is started.
                if (response.result < 0) {
                    callBack.onError(response.result, response.msg)
                    return
                }
                // poll the upgrade status every 5 seconds
                val subscription = Observable.interval(5, 5, TimeUnit.SECONDS)
                    .take(109)
                    .onBackpressureBuffer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(Int.MAX_VALUE)
                    .subscribe(object : SubscriberAdapter.ActionSubscriber<Long>() {
                        override fun doOnError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onCompleted() {
                            callBack.onError(5, "")
                        }

                        override fun doOnNext(t: Long?) {
                            // Each tick opens a new getOtaStatus request, which adds itself to
                            // subscriptions. A final status there calls stopOta, which also
                            // cancels this timer.
                            getOtaStatus(serialNumber, callBack)
                        }
                    })
                // Registered so that stopOta can end polling.
                subscriptions.add(subscription)
            }
        }).apply { subscriptions.add(this) }

    fun stopOta() {
        // Unsubscribes the timer and every tracked request, including an unfinished
        // enableOTAAutoUpgrade or status request. getDeviceOtaDetail and getListFirmware are not
        // in the set.
        subscriptions.clear()
    }
}
