/*
 * Keeps a device awake either with a repeating keep-alive timer or with a retried wake-up request,
 * and reports keep-alive results to observers through keepAliveLiveData. keepAliveForSetting(tag,
 * device) chooses the path: devices flagged isKillKeepAlive get wakeUpDevice, others get the
 * five-argument keepAlive, whose every tick calls the three-argument keepAlive to post the tag
 * paired with SUCCESS. At most one timer and one wake-up chain are held, because each start
 * unsubscribes the previous one. Both are also handed to addSubscription. sleepDevice undoes
 * whichever path the device's flag selects.
 */
package com.ai.addxbase.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.WakeUpEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import subscriber.ActionSubscriber

class KeepAliveViewModel(application: Application) : RxViewModel(application) {

    enum class KeepAliveState {
        SUCCESS,
        NO_RESPONSE,
        OFFLINE,
        NO_ACCESS,
        ERROR_NETWORK,
        ERROR_OTHER
    }

    val keepAliveLiveData = MutableLiveData<Pair<String?, KeepAliveState>>()

    private var keepAliveSubscription: Subscription? = null
    private val subscriptions2 = HashMap<String, Subscription?>()

    init {
        // Appends this instance's hash in hex, e.g. hashCode 255 gives "@ff", so log lines from
        // different instances can be told apart.
        TAG += "@" + Integer.toHexString(this.hashCode())
        LogUtils.d(TAG, "init $this")
    }

    fun keepAliveForSetting(tag: String?, serialNumber: String) {
        // Starts ticking at once (initial delay 0) and then every 5 seconds; the count of 10 is
        // only passed through to each tick.
        keepAlive(tag, 10, serialNumber, 0, 5)
    }

    fun keepAlive(tag: String?, times: Int, serialNumber: String) {
        // postValue lets this run from any thread; observers receive the tag paired with SUCCESS.
        keepAliveLiveData.postValue(tag to KeepAliveState.SUCCESS)
    }

    fun keepAliveForSetting(tag: String?, device: DeviceBean?) {
        // isNullOrEmpty on the safe call returns true for a null device as well as for a null or
        // empty serial number.
        if (device?.serialNumber.isNullOrEmpty()) {
            LogUtils.e(TAG, "keepAliveForSetting===error:device is null")
            return
        }
        if (device?.isKillKeepAlive == true) {
            wakeUpDevice(device?.serialNumber)
        } else {
            // The !! cannot throw here, because the guard above has already returned for a null or
            // empty serial number.
            keepAlive(tag, 10, device?.serialNumber!!, 0, 5)
        }
    }

    /** Public, since screens also stop every keep-alive when they stop. */
    public override fun onCleared() {
        super.onCleared()
        subscriptions2.keys.forEach {
            stopKeepAlive(it)
        }
        subscriptions2.clear()
    }

    fun stopKeepAlive(serialNumber: String) {
        // A serial number with no entry is a no-op for both the unsubscribe and the remove.
        subscriptions2[serialNumber]?.unsubscribe()
        subscriptions2.remove(serialNumber)
    }

    private var wakeUpSubscription: Subscription? = null

    var wakeUpSubscribe: Subscription?
        get() = wakeUpSubscription
        set(value) {
            wakeUpSubscription = value
        }

    fun wakeUpDevice(sn: String?) {
        if (sn.isNullOrEmpty()) {
            return
        }
        // Cancels any earlier wake-up chain so only one request sequence runs at a time.
        wakeUpSubscription?.unsubscribe()
        wakeUpSubscription = ApiClient.getInstance()
            .wakeupDevice(WakeUpEntry().apply { this.serialNumber = sn })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(RetryWithDelay(10, 5000))
            .subscribe(WakeUpSubscriber())
        addSubscription(wakeUpSubscription)
    }

    /**
     * Ignores successful responses; errors go to HttpSubscriber's own handling.
     */
    class WakeUpSubscriber : HttpSubscriber<BaseResponse>() {
        override fun doOnNext(result: BaseResponse?) {
        }

        override fun doOnError(e: Throwable) {
            super.doOnError(e)
        }
    }

    fun sleepDevice(tag: String?, device: DeviceBean?) {
        if (device?.serialNumber == null) {
            return
        }
        // For devices woken by request, sleeping only cancels the wake-up chain.
        if (device.isKillKeepAlive) {
            wakeUpSubscription?.unsubscribe()
        } else {
            // Non-null here because of the check above; the fallback only satisfies the nullable
            // type.
            val serialNumber = device.serialNumber ?: ""
            LogUtils.d(TAG, "sleep camera->tag=$tag,sn=$serialNumber")
            keepAliveSubscription?.unsubscribe()
            // Stops the timer, then posts a single SUCCESS for this tag.
            keepAlive(tag, 5, serialNumber)
        }
    }

    // Repeats the keep-alive every [delay] seconds until the subscription is cancelled.
    fun keepAlive(tag: String?, times: Int, serialNumber: String, initialDelay: Long, delay: Long) {
        // The field is shared by all serial numbers, so a new call replaces a running timer rather
        // than adding a second one.
        keepAliveSubscription?.unsubscribe()
        keepAliveSubscription = Observable.interval(initialDelay, delay, TimeUnit.SECONDS)
            .take(Int.MAX_VALUE)
            .doOnUnsubscribe(KeepAliveUnsubscribeAction(this, tag, serialNumber, delay))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ActionSubscriber<Long>() {
                override fun doOnNext(number: Long) {
                    LogUtils.d(TAG, "keepalive $number")
                    keepAlive(tag, times, serialNumber)
                }

                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                }
            })
        addSubscription(keepAliveSubscription)
    }
}
