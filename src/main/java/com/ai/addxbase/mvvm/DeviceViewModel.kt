/*
 * Device-related requests are issued here and each outcome is published to LiveData fields that
 * the UI observes. Most calls go through ApiClient with RxJava, run on the io scheduler, deliver
 * on the main thread, and are registered with addSubscription. Results are usually a Pair of State
 * and a payload, or a plain Boolean. The white-light query is a repeating poll kept in its own
 * field, so a new poll cancels the previous one. Share scanning goes through DeviceShareCore
 * callbacks and also posts tracker events.
 */
package com.ai.addxbase.mvvm

import android.app.Application
import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.sha256Encrypt
import com.ai.addx.model.request.BindCourseEntry
import com.ai.addx.model.request.SNEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.request.SingleConfigUpdateEntry
import com.ai.addx.model.response.DataBaseResponse
import com.ai.addx.model.response.ZendeskRequestIdResponse
import com.ai.addxbase.R
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.cacheConfig
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.ai.devicesharecore.DeviceShareCore
import com.alibaba.fastjson.JSON
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DeviceViewModel(application: Application) : RxViewModel(application) {


    /**
     * Ends up true only when a poll response carries data equal to 1; any error or negative result
     * sets it to false.
     */
    var mWhiteLightData = MutableLiveData<Boolean>()
    var mSingleConfigData = MutableLiveData<Boolean>()
    /**
     * Shared by requestShare and uploadBindErrorInfo, so observers see both flows on one stream;
     * the String is an error code or empty.
     */
    var mScanQrInfoResult = MutableLiveData<Pair<State, String>>()
    var mUserConfigData = MutableLiveData<Pair<State, List<String>>>()
    var bindCode = MutableLiveData<String>()
    var mDeviceModeNoResult = MutableLiveData<Pair<State, String>>()

    /**
     * Holds the running white-light poll so it can be cancelled; it is replaced on each
     * queryWhiteLight call.
     */
    private var whiteLightSubscription: Subscription? = null

    enum class State {
        ERROR,
        SUCCESS,
        LOADING
    }

    fun getUserConfig(sn: String) {
        // LOADING is posted with an empty list before the request so observers can show progress.
        mUserConfigData.value = Pair(State.LOADING, ArrayList())

        addSubscription(ApiClient
                .getInstance()
                .getUserConfig(SerialNoEntry(sn))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only result 0 counts as success; cacheConfig runs before setValue, so
                    // observers reacting to SUCCESS run after the cache write.
                    if (it.result == 0) {
                        cacheConfig(it.data)

                        mUserConfigData.value = Pair(State.SUCCESS, it.data.deviceSupportLanguage)
                    } else {
                        mUserConfigData.value = Pair(State.ERROR, ArrayList())
                    }
                }, {
                    mUserConfigData.value = Pair(State.ERROR, ArrayList())

                    LogUtils.d(TAG, "getUserConfig error", it)
                }))
    }


    /**
     * Polls the light state: the first request fires after timeOut seconds and then one fires
     * every period seconds, e.g. timeOut 0 and period 3 query at 0, 3, 6 seconds.
     */
    fun queryWhiteLight(deviceSerialNumber: String, timeOut: Long, period: Long) {
        val param = SerialNoEntry(deviceSerialNumber)

        LogUtils.df(TAG, "queryWhiteLight data : %s", JSON.toJSONString(param))

        // Cancels any earlier poll first, so repeated calls do not stack several intervals.
        releaseWhiteLightSubscription()

        whiteLightSubscription = Observable.interval(timeOut, period, TimeUnit.SECONDS)
                .take(Int.MAX_VALUE)
                .flatMap {
                    ApiClient.getInstance().queryWhiteLight(param)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A negative result means off; otherwise data 1 gives true and any other
                    // value, such as 0 or 2, gives false.
                    if (it.result < 0) {
                        mWhiteLightData.value = false
                    } else {
                        LogUtils.e(TAG, "it.data?.toInt()  " + it.data?.toInt())
                        mWhiteLightData.value = it.data != null && it.data.toInt() == 1
                    }
                }, {
                    // An RxJava error terminates the interval, so polling stops until
                    // queryWhiteLight is called again.
                    mWhiteLightData.value = false
                })

        addSubscription(whiteLightSubscription!!)
    }


    /**
     * Does nothing when no poll was ever started, because of the null-safe call.
     */
    fun releaseWhiteLightSubscription() {
        whiteLightSubscription?.unsubscribe()
    }

    fun requestShare(result: String) {
        // The scanned share text is sent to tracking only as its sha256Encrypt hash.
        Tracker.postSelfEventTrack("bind_share_scan_start_request", hashMapOf("share_id" to result.sha256Encrypt()))
        DeviceShareCore.getInstance().startShareDeviceByUser(result, object : ResultCallback3<Any> {
            override fun onSuccess(code: Int, msg: String, data: Any?) {
                mScanQrInfoResult.setValue(Pair(State.SUCCESS, ""))
                trackScanResult(result, true, "0")
            }

            override fun onError(code: Int, msg: String?) {
                // Codes -2013, -2012, -2011 and -3011 show a toast; -2014 does not. All five
                // publish the code as a string, and any other code publishes an empty string.
                when (code) {
                    -2014 -> {
                        mScanQrInfoResult.setValue(Pair(State.ERROR, code.toString()))
                    }
                    -2013 -> {
                        ToastUtils.showShort(R.string.shared_self_error)
                        mScanQrInfoResult.setValue(Pair(State.ERROR, code.toString()))
                    }
                    -2012 -> {
                        ToastUtils.showShort(R.string.shared_invalid_qr_code)
                        mScanQrInfoResult.setValue(Pair(State.ERROR, code.toString()))
                    }
                    -2011 -> {
                        ToastUtils.showShort(R.string.shared_invalid_qr_code)
                        mScanQrInfoResult.setValue(Pair(State.ERROR, code.toString()))
                    }
                    -3011 -> {
                        ToastUtils.showShort(R.string.error_3011)
                        mScanQrInfoResult.setValue(Pair(State.ERROR, code.toString()))
                    }
                    else -> mScanQrInfoResult.setValue(Pair(State.ERROR, ""))

                }
                // Failures are tracked after the LiveData update, with both the code and the
                // message.
                trackScanResult(result, false, code.toString(), msg)
            }
        })

    }

    /**
     * 通过sn去请求对应的设备类型的技术文档号
     */
    fun toGetZendeskRequestIdBySn(sn: String?, courseId: String?) {
        // A null sn posts ERROR without any request; a null courseId is sent as an empty string.
        if (sn == null) {
            mDeviceModeNoResult.setValue(Pair(State.ERROR, ""))
            return
        }

        addSubscription(ApiClient
            .getInstance()
            .deviceModelNo(BindCourseEntry(sn, courseId ?: ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<ZendeskRequestIdResponse>() {
                override fun doOnNext(baseResponse: ZendeskRequestIdResponse) {
                    // SUCCESS requires both a non-negative result and a non-empty zendesk value;
                    // anything else posts ERROR with an empty string.
                    if (baseResponse.result >= 0) {
                        LogUtils.e(TAG, "deviceModelNo---getRequest:" + baseResponse.data.zendesk)
                        if (!TextUtils.isEmpty(baseResponse.data.zendesk)) {
                            mDeviceModeNoResult.setValue(Pair(State.SUCCESS, baseResponse.data.zendesk))
                        } else{
                            mDeviceModeNoResult.setValue(Pair(State.ERROR, ""))
                        }
                    } else {
                        LogUtils.e(TAG, "deviceModelNo-----baseResponse.getResult() < 0")
                        mDeviceModeNoResult.setValue(Pair(State.ERROR, ""))
                    }
                }

                override fun doOnError(e: Throwable) {
                    super.doOnError(e)
                    LogUtils.e(TAG, "deviceModelNo---doOnError")
                    mDeviceModeNoResult.setValue(Pair(State.ERROR, ""))
                    e.printStackTrace()
                }
            }))
    }

    /**
     * Wraps a single config item with code 2; status true sends value 2 and false sends value 1.
     * The outcome arrives through mSingleConfigData.
     */
    fun updateLiveWhiteLight(sn: String, status: Boolean) {
        updateSingleConfig(sn, ArrayList<SingleConfigUpdateEntry.ConfigItem>().apply
        {
            add(SingleConfigUpdateEntry.ConfigItem().apply {
                code = 2
                value = if (status) {
                    2
                } else {
                    1
                }
            })
        })
    }

    fun updateSingleConfig(deviceSerialNumber: String, list: List<SingleConfigUpdateEntry.ConfigItem>) {

        // The whole list goes out in one request, and mSingleConfigData becomes true when result
        // is zero or positive.
        val param = SingleConfigUpdateEntry(deviceSerialNumber, list)
        LogUtils.d(TAG, "updateSingleConfig data = " + JSON.toJSONString(param))
        addSubscription(ApiClient.getInstance()
                .updateDeviceConfigAlone(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mSingleConfigData.setValue(it.result >= 0)
                }, {
                    mSingleConfigData.setValue(false)
                }))

    }

    //上传绑定设备异常信息
    fun uploadBindErrorInfo(sn: String, errorCode: Int) {
        // Reuses mScanQrInfoResult, so its LOADING state looks the same as those posted by the
        // share flow.
        mScanQrInfoResult.setValue(Pair(State.LOADING, ""))

        val snEntry = SNEntry(sn, errorCode)
        LogUtils.d(TAG, "snEntry : ${JSON.toJSONString(snEntry)}")

        addSubscription(ApiClient.getInstance()
            .uploadSN(snEntry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<DataBaseResponse>() {
                override fun doOnNext(response: DataBaseResponse?) {
                    // Stricter than updateSingleConfig: a null response or any result other than 0
                    // posts ERROR.
                    if (response != null && response.result == 0) {
                        mScanQrInfoResult.setValue(Pair(State.SUCCESS, ""))
                    } else {
                        mScanQrInfoResult.setValue(Pair(State.ERROR, ""))
                    }
                }

                override fun doOnError(e: Throwable?) {
                    super.doOnError(e)
                    mScanQrInfoResult.setValue(Pair(State.ERROR, ""))
                }
            }))
    }

    /**
     * The static helpers post the same values as the error branches above, so they can be called
     * with a viewModel argument.
     */
    companion object {
        /** Error of getUserConfig: publishes ERROR with an empty list (DeviceErrorAction). */
        @JvmStatic
        fun onUserConfigError(viewModel: DeviceViewModel, e: Throwable) {
            viewModel.mUserConfigData.value = Pair(State.ERROR, ArrayList())
            LogUtils.d(viewModel.TAG, "getUserConfig error", e)
        }

        /** Error of updateSingleConfig: the update counts as failed. */
        @JvmStatic
        fun resetSingleConfigLoading(viewModel: DeviceViewModel) {
            viewModel.mSingleConfigData.value = false
        }

        /** Error of the white-light poll: the light counts as off. */
        @JvmStatic
        fun resetWhiteLightLoading(viewModel: DeviceViewModel) {
            viewModel.mWhiteLightData.value = false
        }

        /**
         * Null scan text, code or message is tracked as an empty string, and the scan text is
         * hashed before sending.
         */
        private fun trackScanResult(scanResult: String?, result: Boolean, errCode: String? = null,
                                    errMsg: String? = null) {
            Tracker.postSelfEventTrack("bind_share_scan_result", hashMapOf("result" to result.toString()
                    , "share_id" to (scanResult?.sha256Encrypt() ?: "")
                    , "errcode" to (errCode ?: "")
                    , "errmsg" to (errMsg ?: "")))
        }
    }

}
