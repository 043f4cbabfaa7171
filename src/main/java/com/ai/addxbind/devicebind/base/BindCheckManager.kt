package com.ai.addxbind.devicebind.base

import android.os.SystemClock
import com.ai.addx.model.request.CheckBindEntry
import com.ai.addx.model.response.CheckBindResponse
import com.ai.addxbind.devicebind.BindLogger
import com.ai.addxbind.devicebind.bluetooth.BleDeviceSearcher
import com.ai.addxnet.ApiClient
import com.alibaba.fastjson.JSON
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Polls the server's bind check (/bind/bindCheck) for the operation id of the running bind and
 * hands each step to the registered callback; observers hear when the check ends. The pages of
 * the add-camera flow register themselves, and the data is dropped when the last one goes.
 */
class BindCheckManager private constructor() {

    /** Receives each step that the server reports, with the operation id and the raw data. */
    interface Callback {
        fun onCheckSuccess(state: BindState, result: CheckBindResponse.Result?)
    }

    companion object {
        private const val TAG = "BindCheckManager"
        private const val CHECK_INTERVAL_MS = 3000L
        private const val CHECK_TIMEOUT_MS = 3 * 60 * 1000L

        /** A camera on 4G needs longer to reach the cloud. */
        private const val CHECK_TIMEOUT_4G_MS = 5 * 60 * 1000L

        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BindCheckManager() }

        @JvmStatic
        fun get(): BindCheckManager = instance
    }

    /** Serial number and request id read from a QR code scanned during the bind flow. */
    var sLocalSNFromScanQR: String? = null
    var sLocalSNRequestid: String? = null

    var operationId: String? = null
        private set

    private val pages = LinkedHashSet<String>()
    private val observers = CopyOnWriteArrayList<(BleDeviceSearcher.BindState?) -> Unit>()
    private var callback: Callback? = null
    private var subscription: Subscription? = null

    fun initBindCheckIfNeed(page: String) {
        pages.add(page)
    }

    fun clearIfNeed(page: String) {
        if (pages.remove(page) && pages.isEmpty()) {
            stopBindCheckAndClearData()
        }
    }

    /** Keeps a scanned serial number only while a page of the bind flow is open. */
    fun updateSNIfInBindFlow(sn: String, requestId: String?) {
        if (pages.isNotEmpty()) {
            sLocalSNFromScanQR = sn
            sLocalSNRequestid = requestId
        }
    }

    fun setCheckCallback(callback: Callback?) {
        this.callback = callback
    }

    internal fun addBinCheckObserver(observer: (BleDeviceSearcher.BindState?) -> Unit) {
        observers.add(observer)
    }

    /**
     * Starts polling for operationId, replacing a running check. The Wi-Fi name and password
     * already travel in the bind code, so they are only logged (the password masked).
     */
    @JvmOverloads
    fun startBindCheck(operationId: String?, ssid: String? = null, password: String? = null, is4G: Boolean = false) {
        subscription?.unsubscribe()
        this.operationId = operationId
        BindLogger.INSTANCE.i(TAG, "startBindCheck operationId:$operationId ssid:$ssid pwd:${password?.let { "***" }} is4G:$is4G")
        if (operationId.isNullOrEmpty()) {
            return
        }
        val startTime = SystemClock.elapsedRealtime()
        val timeout = if (is4G) CHECK_TIMEOUT_4G_MS else CHECK_TIMEOUT_MS
        subscription = Observable.interval(0, CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .concatMap {
                ApiClient.getInstance().bindCheck(CheckBindEntry(operationId))
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn { null }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val timedOut = SystemClock.elapsedRealtime() - startTime > timeout
                onCheckResult(operationId, response, timedOut)
            }, { e -> BindLogger.INSTANCE.e(TAG, "bind check failed", e) })
    }

    private fun onCheckResult(operationId: String, response: CheckBindResponse?, timedOut: Boolean) {
        val state = when {
            response == null -> BindState.NOT_REDAY
            response.result == BindState.BIND_LIMITED.result -> BindState.BIND_LIMITED
            response.result < 0 -> BindState.NOT_REDAY
            else -> response.data?.deviceBindStep?.let { BindState.parseState(it) } ?: BindState.NOT_REDAY
        }
        val reported = if (timedOut && state.result in 0 until BindState.DEVICE_INITED_OK.result) BindState.BIND_TIMEOUT else state
        BindLogger.INSTANCE.d(TAG, "bindCheck operationId:$operationId state:$reported")
        val result = CheckBindResponse.Result().apply {
            opretionId = response?.data?.opretionId ?: operationId
            data = response?.data?.let { JSON.toJSONString(it) }
        }
        callback?.onCheckSuccess(reported, result)
        // Bound, refused or timed out: nothing more to ask.
        if (reported.result >= BindState.DEVICE_INITED_OK.result || reported.result < 0) {
            stopBindCheck()
        }
    }

    /** Stops polling; observers waiting for the check hear that it ended. */
    fun stopBindCheck() {
        subscription?.unsubscribe()
        subscription = null
        observers.forEach { it(null) }
        observers.clear()
    }

    fun stopBindCheckAndClearData() {
        stopBindCheck()
        callback = null
        operationId = null
        sLocalSNFromScanQR = null
        sLocalSNRequestid = null
    }
}
