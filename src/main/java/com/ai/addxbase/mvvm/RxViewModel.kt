/*
 * Base view model that owns the Rx subscriptions its subclasses start and cancels them all in
 * onCleared, through two CompositeSubscription sets: one general, and one for the OTA request and
 * polling stream, which stopOta can clear alone. Results reach the UI only through LiveData
 * fields: one device lookup, a repeated network probe, a device wake-up followed by a lookup, and
 * OTA progress. The OTA path runs startOta, then otaNext, then startCheckOtaStatueTask, which
 * polls every six seconds with an OtaStatusCallback bound to this instance and the serial number.
 * The companion forwards poll results to handleOtaStatus or onGetOtaStatusFailed, and those map
 * device status codes to OtaState values and stop polling on terminal codes.
 */
package com.ai.addxbase.mvvm

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.DevOtaEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.GetOtaStatueResponse
import com.ai.addxbase.DeviceOTACore
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.OtaCallback
import com.ai.addxbase.R
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.settingcore.DeviceManageCore
import com.ai.settingcore.DeviceSleepPlanCore
import com.alibaba.fastjson.JSON
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import subscriber.ActionSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * 包含rx 的生命周期管理
 *
 */
abstract class RxViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The getLastApp request started by the latest network-check tick, kept so the next tick or
     * stopNetWorkCheck can cancel it.
     */
    private var lastAppSubscription: Subscription? = null

    /**
     * ota 状态检查
     */
    private var otaStatusSubscription: Subscription? = null

    /**
     * 网络状态检查
     */

    private var networkCheckSubscription: Subscription? = null

    /**
     * [ViewModel.viewModelScope] 的delegate
     */
    private val mainScope = lazy { viewModelScope }
    /**
     * Resolved on first access, so viewModelScope is created only when a subclass actually
     * launches coroutines.
     */
    val mMainScope: CoroutineScope get() = mainScope.value

    /**
     * [Dispatchers.IO]
     */
    val worker = Dispatchers.IO

    /**
     * 打印的标识，默认是simple name
     */
    @JvmField
    var TAG: String = this::class.java.simpleName

    /** The tag for callers that read it as getTAG(). */
    fun getTAG(): String = TAG

    /**
     * 注册的rx
     */
    private val subscriptions = CompositeSubscription()

    /**
     * 当前操作的ota事件流
     */
    private val otaSubscriptions = CompositeSubscription()

    /**
     * Null is ignored. Anything added is unsubscribed by onCleared.
     */
    fun addSubscription(subscription: Subscription?) {
        if (null != subscription) {
            subscriptions.add(subscription)
        }
    }

    /**
     * CompositeSubscription.remove also unsubscribes the removed subscription, so this cancels it
     * as well as forgetting it.
     */
    fun removeSubscription(subscription: Subscription?) {
        if (null != subscription) {
            subscriptions.remove(subscription)
        }
    }

    /**
     * 包含当前状态和其他补充信息
     */
    class StateData(var state: State, var data: Any?)

    /**
     * First is true only when the lookup returned a non-negative code and a non-null device.
     * Otherwise the pair is (false, null).
     */
    var mSingleDeviceData = MutableLiveData<Pair<Boolean, DeviceBean?>>()

    /**
     * A one-argument call resolves to this overload, not the one with a defaulted extra, so its
     * result goes to mSingleDeviceData via setValue rather than to wakeUpGetDeviceLiveData.
     */
    fun getSingleDevice(sn: String) {
        val subscription = DeviceManageCore.getInstance().querySingleDeviceInfo(
            sn, object : ResultCallback3<DeviceBean?> {
                override fun onError(code: Int, msg: String?) {
                    mSingleDeviceData.value = Pair(false, null)
                }

                override fun onSuccess(code: Int, msg: String, data: DeviceBean?) {
                    if (code >= 0 && null != data) {
                        mSingleDeviceData.value = Pair(true, data)
                    } else {
                        mSingleDeviceData.value = Pair(false, null)
                    }
                }
            })
        subscriptions.add(subscription)
    }

    /**
     * Receives SUCCESS at once when the network is already available. Later values come from
     * NetWorkCheckObserver.
     */
    var mNetWrokCheckData = MutableLiveData<State>()

    /**
     * Holds the latest OTA state and the status data shown with it. It is null until the first OTA
     * update, and handleOtaStatus depends on that null for its installing branch.
     */
    var mOtaData = MutableLiveData<Pair<OtaState, GetOtaStatueResponse.OtaStatusData>>()

    /**
     * Recreated by each startCheckOtaStatueTask, so the one-time toast flags and the start time
     * reset for every polling run.
     */
    var mOtaInfo: OtaInfo? = null

    /**
     * 主动调用检查网络状态
     */
    fun checkNetworkConnection() {
        // Cancels a probe sequence still running from an earlier call, so at most one sequence is
        // active.
        networkCheckSubscription?.unsubscribe()
        if (NetworkUtils.isNetworkAvailable(MyApp.instance)) {
            mNetWrokCheckData.postValue(State.SUCCESS)
            return
        }
        // Ticks at 0, 3, 6, 9 and 12 seconds (take(5)), then stops on its own. Each tick sends one
        // getLastApp request.
        networkCheckSubscription = Observable.interval(0, 3, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .subscribeOn(Schedulers.io())
            .take(5)
            .subscribe(object : ActionSubscriber<Long>() {
                override fun doOnNext(t: Long?) {
                    // Cancels the previous tick's request if it has not finished, so only the
                    // newest request can report through NetWorkCheckObserver.
                    lastAppSubscription?.unsubscribe()
                    lastAppSubscription = ApiClient.getInstance().getLastApp(BaseEntry())
                        .subscribeOn(Schedulers.io())
                        .subscribe(NetWorkCheckObserver(this@RxViewModel))
                    addSubscription(lastAppSubscription)
                }

                override fun doOnError(e: Throwable) {
                    e.printStackTrace()
                }
            })
        addSubscription(networkCheckSubscription)
    }

    /**
     * Cancels both the tick sequence and any in-flight request. Neither is removed from the
     * composite.
     */
    fun stopNetWorkCheck() {
        networkCheckSubscription?.unsubscribe()
        lastAppSubscription?.unsubscribe()
    }

    /**
     * Starts a new polling run that replaces any earlier one, and records its start time in a
     * fresh OtaInfo for the success-duration event.
     */
    fun startCheckOtaStatueTask(snNumber: String) {
        otaStatusSubscription?.unsubscribe()
        mOtaInfo = OtaInfo()
        mOtaInfo!!.startTime = SystemClock.elapsedRealtime()
        // Ticks at 0 s and then every 6 s on the main thread with no practical limit. It ends only
        // through stopOta, a new call, or onCleared, since it lives in otaSubscriptions.
        val subscription = Observable.interval(0, 6, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .observeOn(AndroidSchedulers.mainThread())
            .take(Int.MAX_VALUE).subscribe(object : ActionSubscriber<Long>() {

                override fun doOnNext(tick: Long?) {
                    mOtaInfo?.let {
                        // When the phone has no connection, the toast is shown once per polling
                        // run, but the status request is still sent on every tick.
                        if (!NetworkUtils.isConnected(MyApp.instance)) {
                            if (!it.isPhoneNoNetShown) {
                                it.isPhoneNoNetShown = true
                                ToastUtils.showShort(R.string.phone_no_net)
                            }
                        }
                    }
                    // Each status query goes into the general set, not otaSubscriptions, so
                    // stopOta does not cancel queries already in flight.
                    val subscription = DeviceOTACore.getInstance().getOtaStatus(
                        snNumber,
                        OtaStatusCallback(this@RxViewModel, snNumber)
                    )
                    subscriptions.add(subscription)
                }

                override fun doOnError(throwable: Throwable) {
                    throwable.printStackTrace()
                }
            })
        otaStatusSubscription = subscription
        otaSubscriptions.add(subscription)
    }

    /**
     * Status codes: 0 start, 1 transferring, 2 installing, 3 success, 4 failed, 5 timed out. A
     * missing data object becomes -1, and -1 or any other unlisted code changes nothing.
     */
    private fun handleOtaStatus(
        response: GetOtaStatueResponse,
        statusData: GetOtaStatueResponse.OtaStatusData,
        sn: String
    ) {
        when (response.data?.otaStatus ?: -1) {
            0 -> mOtaData.value = Pair(OtaState.START, statusData)
            1 -> {
                // Transfer fills 0 to 90 percent. For example, 512 of 1024 transferred gives
                // 512*90/1024 = 45.
                statusData.localDataProgress = (statusData.transferredSize * 90 / statusData.totalSize).toInt()
                mOtaData.value = Pair(OtaState.UPDATE, statusData)
            }
            2 -> {
                // Installing progress is simulated locally from 90 to 99 over one minute. Its
                // start time is set when the state first moves from UPDATE, and it is reused on
                // later polls while still INSTALLING. From any other earlier state, no value is
                // posted.
                if (mOtaData.value?.first == OtaState.UPDATE) {
                    LogUtils.d(TAG, "start local progress")
                    statusData.localDataProgress = 90
                    statusData.localDataStartTime = SystemClock.elapsedRealtime()
                    mOtaData.value = Pair(OtaState.INSTALLING, statusData)
                } else if (mOtaData.value?.first == OtaState.INSTALLING) {
                    // 安装中，沿用之前的本地开始时间继续推进进度
                    updateLocalProgress(statusData, mOtaData.value!!.second.localDataStartTime)
                    mOtaData.value = Pair(OtaState.INSTALLING, statusData)
                } else if (mOtaData.value == null) {
                    // Entering the install phase with no earlier state backdates the start by one
                    // minute, so updateLocalProgress gives 99 at once.
                    updateLocalProgress(
                        statusData,
                        SystemClock.elapsedRealtime() - TimeUnit.MINUTES.toMillis(1)
                    )
                    mOtaData.value = Pair(OtaState.INSTALLING, statusData)
                }
            }
            3 -> {
                mOtaData.value = Pair(OtaState.SUCCESS, statusData)
                val info = mOtaInfo
                // Duration is measured from the polling start. For example, 45000 ms is sent as
                // 45.0 seconds, and 0 if no start time was recorded.
                val duration = if (info != null && info.startTime > 0) {
                    SystemClock.elapsedRealtime() - info.startTime
                } else {
                    0L
                }
                val param = SettingTrackHelper.getBaseSettingTrackParams(sn).apply {
                    put("sn", sn)
                    put("duration", duration / 1000f)
                }
                Tracker.postSelfEventTrack("ota_success", param)
                // Success, failure and timeout all clear otaSubscriptions, which ends the
                // six-second polling.
                stopOta()
            }
            4 -> {
                mOtaData.value = Pair(
                    OtaState.FAILED,
                    GetOtaStatueResponse.OtaStatusData().apply { serialNumber = sn })
                // For failure and timeout the error code sent is 0, and the status field carries
                // the device code, 4 or 5.
                trackOtaFailed(0, 4, sn)
                stopOta()
            }
            5 -> {
                mOtaData.value = Pair(
                    OtaState.TIME_OUT,
                    GetOtaStatueResponse.OtaStatusData().apply { serialNumber = sn })
                trackOtaFailed(0, 5, sn)
                stopOta()
            }
        }
    }

    private fun onGetOtaStatusFailed(response: GetOtaStatueResponse, sn: String) {
        // Code -2131 only shows a poor-network toast, once per polling run, and leaves the state
        // unchanged. Any other failure posts ERROR, but polling keeps running.
        if (response.result == -2131) {
            mOtaInfo?.let {
                if (!it.isOfflineToastShown) {
                    it.isOfflineToastShown = true
                    ToastUtils.showShort(
                        GlobalSwap.resConfig(R.string.camera_poor_network_short).configDevice()
                    )
                }
            }
        } else {
            mOtaData.value = Pair(
                OtaState.ERROR,
                GetOtaStatueResponse.OtaStatusData().apply { serialNumber = sn })
            trackOtaFailed(response.result, response.result, sn)
        }
    }

    /**
     * Per-run bookkeeping for one OTA polling run: start time, the one-time toast flags, and a
     * timeout switch.
     */
    class OtaInfo {
        var startTime: Long = 0
        var isCheck: Boolean = true // 是否进行超时检测
            get() = field
        var isOfflineToastShown: Boolean = false
        var isPhoneNoNetShown: Boolean = false
        /**
         * True only when checking is enabled, a start time is set, and at least 30 seconds have
         * passed since it. For example, a start 31000 ms ago with isCheck true returns true.
         */
        fun needTimeOutCheck(): Boolean {
            if (!isCheck) return false
            if (startTime <= 0) return false
            val end = SystemClock.elapsedRealtime()
            val time = end - startTime
            return time >= TimeUnit.SECONDS.toMillis(30)
        }
    }

    /**
     * With skipTrigger false this posts START and sends an ota_trigger event. otaNext calls back
     * with skipTrigger true for its single automatic retry, so the retry is neither announced nor
     * tracked again.
     */
    fun startOta(
        snNumber: String,
        forceUpdate: Boolean = false,
        useDevOta: Boolean = false,
        targetDevVersion: String = "",
        skipTrigger: Boolean = false,
        otaSource: String = "info_manual"
    ) {
        // Clears the request or polling of any earlier OTA in this view model before the new
        // attempt starts.
        stopOta()
        if (!skipTrigger) {
            mOtaData.value = Pair(
                OtaState.START, GetOtaStatueResponse.OtaStatusData().apply {
                    serialNumber = snNumber
                })
            val param = SettingTrackHelper.getBaseSettingTrackParams(snNumber).apply {
                put("sn", snNumber)
                put("trigger_type", otaSource)
            }
            Tracker.postSelfEventTrack("ota_trigger", param)
        }
        // The dev-OTA request is kept in otaSubscriptions, so stopOta can cancel it. The otaStart
        // call goes into the general set and is cancelled only in onCleared.
        if (useDevOta) {
            val subscribe =
                ApiClient.getInstance().startDevOta(
                    DevOtaEntry().also {
                        it.serialNumber = snNumber
                        it.targetFirmware = targetDevVersion
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ActionSubscriber<BaseResponse>() {
                        override fun doOnError(e: Throwable) {
                            otaError(snNumber)
                        }

                        override fun doOnNext(t: BaseResponse) {
                            otaNext(
                                t,
                                snNumber,
                                skipTrigger,
                                forceUpdate,
                                useDevOta,
                                targetDevVersion
                            )
                        }
                    })
            otaSubscriptions.add(subscribe)
        } else {
            val wecPub =
                DeviceOTACore.getInstance().otaStart(snNumber, object : OtaCallback<GetOtaStatueResponse>() {
                    override fun onError(code: Int, msg: String?) {
                        otaError(snNumber)
                    }

                    override fun onProcess(process: Int) {
                        LogUtils.d(TAG, "otaStart onProcess=$process")
                    }

                    override fun onSuccess(code: Int, msg: String, data: GetOtaStatueResponse?) {
                        otaNext(
                            data!!,
                            snNumber,
                            skipTrigger,
                            forceUpdate,
                            useDevOta,
                            targetDevVersion
                        )
                    }

                    override fun isNeedOtaStartProcess(): Boolean {
                        return false
                    }
                })
            subscriptions.add(wecPub)
        }
    }

    /**
     * A request that never got a result posts SKIP with the no-network toast, and is tracked with
     * -99999 as both error code and status.
     */
    fun otaError(snNumber: String) {
        ToastUtils.showShort(R.string.phone_no_net)
        mOtaData.value = Pair(
            OtaState.SKIP, GetOtaStatueResponse.OtaStatusData().apply {
                serialNumber = snNumber
            })
        trackOtaFailed(-99999, -99999, snNumber)
    }

    /**
     * Decides what follows an OTA start response. Sleep and low power end the attempt, success
     * starts polling, and other errors get one retry.
     */
    fun otaNext(
        baseResponse: BaseResponse,
        snNumber: String,
        skipTrigger: Boolean,
        forceUpdate: Boolean,
        useDevOta: Boolean,
        targetDevVersion: String
    ) {
        // Code -2133 reports the device as asleep, and no retry is made.
        if (baseResponse.result == -2133) {
            mOtaData.value = Pair(
                OtaState.DEVICE_SLEEP,
                GetOtaStatueResponse.OtaStatusData().apply { serialNumber = snNumber })
            trackOtaFailed(baseResponse.result, baseResponse.result, snNumber)
        } else if (baseResponse.result >= 0 || baseResponse.result == -3112) {
            // Non-negative results and -3112 both count as accepted and begin status polling.
            mOtaData.value = Pair(
                OtaState.START_SUCCESS,
                GetOtaStatueResponse.OtaStatusData().apply { serialNumber = snNumber })
            LogUtils.d(TAG, "ota start ${JSON.toJSONString(baseResponse)}")
            startCheckOtaStatueTask(snNumber)
        } else if (skipTrigger) {
            // Failure on the retry ends in SKIP. Code -3111 shows the low-power message, and any
            // other code shows a generic error.
            if (baseResponse.result == -3111) {
                ToastUtils.showShort(R.string.ota_failed_low_power)
                mOtaData.value = Pair(
                    OtaState.SKIP,
                    GetOtaStatueResponse.OtaStatusData().apply { serialNumber = snNumber })
                trackOtaFailed(baseResponse.result, baseResponse.result, snNumber)
            } else {
                ToastUtils.showShort(R.string.other_error_with_code)
                mOtaData.value = Pair(
                    OtaState.SKIP,
                    GetOtaStatueResponse.OtaStatusData().apply { serialNumber = snNumber })
                trackOtaFailed(baseResponse.result, baseResponse.result, snNumber)
            }
        } else {
            // First failure: the same request is repeated once with skipTrigger true, and that
            // true keeps the retry from looping.
            startOta(snNumber, forceUpdate, useDevOta, targetDevVersion, true)
        }
    }

    /**
     * clear() unsubscribes every member but leaves the composite usable, so a later startOta or
     * polling run can add to it again.
     */
    fun stopOta() {
        otaSubscriptions.clear()
    }

    /**
     * Posts LOADING, then SUCCESS with the caller's extra string and the device, or ERROR with a
     * null payload.
     */
    val wakeUpGetDeviceLiveData = MutableLiveData<Pair<State, Pair<String?, DeviceBean?>?>>()

    /**
     * Kept apart from the defaulted overload so a one-argument call reaches it directly. Both
     * paths end in the open version, so overriding that one changes both.
     */
    fun wakeupDeviceAndLoadSingleDevice(sn: String) {
        wakeupDeviceAndLoadSingleDevice(sn, null)
    }

    /**
     * Calls setSleep with false, and only a success code of exactly 0 goes on to the device
     * lookup. Any other code, or an error, posts ERROR.
     */
    open fun wakeupDeviceAndLoadSingleDevice(sn: String, extra: String? = null) {
        wakeUpGetDeviceLiveData.postValue(Pair(State.LOADING, null))
        val subscription = DeviceSleepPlanCore.getInstance().setSleep(sn,
            false,
            object : ResultCallback3<BaseResponse?> {
                override fun onError(code: Int, msg: String?) {
                    wakeUpGetDeviceLiveData.postValue(Pair(State.ERROR, null))
                }

                override fun onSuccess(code: Int, msg: String, data: BaseResponse?) {
                    if (code == 0) {
                        // Passing extra selects the two-argument overload, so the result goes to
                        // wakeUpGetDeviceLiveData and not to mSingleDeviceData.
                        getSingleDevice(sn, extra)
                    } else {
                        wakeUpGetDeviceLiveData.postValue(Pair(State.ERROR, null))
                    }
                }
            })
        subscriptions.add(subscription)
    }

    /**
     * Uses postValue, so it may be called from any thread. A negative code or a null device posts
     * ERROR.
     */
    fun getSingleDevice(sn: String, extra: String? = null) {
        val subscription = DeviceManageCore.getInstance().querySingleDeviceInfo(
            sn,
            object : ResultCallback3<DeviceBean?> {
                override fun onError(code: Int, msg: String?) {
                    wakeUpGetDeviceLiveData.postValue(Pair(State.ERROR, null))
                }

                override fun onSuccess(code: Int, msg: String, data: DeviceBean?) {
                    if (code >= 0 && null != data) {
                        wakeUpGetDeviceLiveData.postValue(Pair(State.SUCCESS, Pair(extra, data)))
                    } else {
                        wakeUpGetDeviceLiveData.postValue(Pair(State.ERROR, null))
                    }
                }
            }
        )
        subscriptions.add(subscription)
    }

    /**
     * 当前状态
     */
    enum class State {
        NET_ERROR,
        ERROR,
        SUCCESS,
        LOADING
    }

    enum class OtaState {
        NET_ERROR,
        ERROR,
        SUCCESS,
        FAILED,
        UPDATE,
        SKIP,
        START,
        INSTALLING,
        TIME_OUT,
        DEVICE_SLEEP,
        START_SUCCESS
    }

    /**
     * Cancels everything tracked in both sets when the view model is destroyed, including the
     * polling and network-check streams.
     */
    public override fun onCleared() {
        LogUtils.d(TAG, "RxViewModel onCleared")
        super.onCleared()
        subscriptions.clear()
        otaSubscriptions.clear()
    }

    /**
     * Maps the time since localDataStartTime onto 90 to 99 percent over one minute, with integer
     * division.
     */
    private fun updateLocalProgress(
        statusData: GetOtaStatueResponse.OtaStatusData,
        localDataStartTime: Long
    ) {
        statusData.localDataStartTime = localDataStartTime
        val currentTime = SystemClock.elapsedRealtime()
        val diff = currentTime - statusData.localDataStartTime
        val lastMills = TimeUnit.MINUTES.toMillis(1)
        // At one minute or more progress stays at 99, and it reaches 100 only through the success
        // state.
        if (diff >= lastMills) {
            statusData.localDataProgress = 99
        } else if (diff in 1..lastMills - 1) {
            // For example, 30000 ms gives 90 + 30000*9/60000 = 90 + 4 = 94, because 4.5 truncates
            // to 4. A zero or negative difference falls to the else branch and gives 90.
            statusData.localDataProgress = (90 + (diff * 9 / lastMills)).toInt()
        } else {
            statusData.localDataProgress = 90
        }
    }

    /**
     * Sends one ota_failed event with the base setting parameters plus serial number, error code
     * and status.
     */
    fun trackOtaFailed(errcode: Int, otaStatus: Int, sn: String) {
        val param = SettingTrackHelper.getBaseSettingTrackParams(sn).apply {
            put("sn", sn)
            put("errcode", errcode)
            put("ota_status", otaStatus)
        }
        Tracker.postSelfEventTrack("ota_failed", param)
    }

    // Entry points for OtaStatusCallback, which handles a poll result outside the view model.
    companion object {
        /**
         * Sends the same code as both error code and status.
         */
        fun trackOtaFailed(viewModel: RxViewModel, sn: String, code: Int) =
            viewModel.trackOtaFailed(code, code, sn)

        fun onGetOtaStatusFailed(viewModel: RxViewModel, response: GetOtaStatueResponse, sn: String) =
            viewModel.onGetOtaStatusFailed(response, sn)

        fun handleOtaStatus(
            viewModel: RxViewModel,
            response: GetOtaStatueResponse,
            statusData: GetOtaStatueResponse.OtaStatusData,
            sn: String
        ) = viewModel.handleOtaStatus(response, statusData, sn)
    }
}
