/*
 * Sends start and cancel alarm requests for a device serial number and reports the outcome,
 * registering each request through addSubscription. cancelAlarm wraps the serial number in a
 * SerialNoEntry, runs the call on the io scheduler and delivers the result on the main thread to
 * CancelAlarmCallback, which only logs. startAlarm hands its callback straight to doAlarm, and
 * StartAlarmCallback turns the response into a success or failure toast.
 */
package com.a4x.a4xlibrary.viewmodel

import android.app.Application
import android.content.Context
import com.a4x.a4xlibrary.R
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxnet.ApiSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AlarmViewModel(application: Application): RxViewModel(application) {

    fun cancelAlarm(context: Context, serialNumber: String) {
        addSubscription(
            ApiClient.getInstance().cancelAlarm(
                SerialNoEntry(
                    serialNumber
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CancelAlarmCallback(context, this))
        )
    }

    fun startAlarm(context: Context, serialNumber: String) {
        addSubscription(
            ApiClient.getInstance().doAlarm(serialNumber, StartAlarmCallback(context, false))
        )
    }

    class StartAlarmCallback(context: Context, show: Boolean) : ApiSubscriber<BaseResponse>(context, show) {

        override fun doOnError(e: Throwable) {
            super.doOnError(e)
            ToastUtils.showShort(R.string.sent_alarm_failed)
        }

        /**
         * Returns true whatever the superclass returned; onTimeOut does the same.
         */
        override fun onNetworkException(): Boolean {
            super.onNetworkException()
            return true
        }

        override fun onTimeOut(): Boolean {
            super.onTimeOut()
            return true
        }

        override fun doOnNext(response: BaseResponse?) {
            // A null response counts as success, as does any non-negative result: result 0 or 1
            // shows the success toast, while -1 shows the failure toast.
            if (response == null || response.result >= 0) {
                ToastUtils.showShort(R.string.sent_alarm_successfully)
            } else {
                ToastUtils.showShort(R.string.sent_alarm_failed)
            }
        }
    }

    class CancelAlarmCallback(context: Context, private val model: AlarmViewModel) : ApiSubscriber<BaseResponse>(context, true) {
        override fun doOnError(e: Throwable) {
            super.doOnError(e)
            LogUtils.d(model.TAG, "doOnError: cancelAlarm failed")
        }

        override fun doOnNext(response: BaseResponse?) {
            // Only a result of exactly 0 is logged; a null response or any other result, such as 1
            // or -1, produces no log and no toast.
            if (response != null && response.result == 0) {

                LogUtils.d(model.TAG, "doOnNext: cancelAlarm success")
            }
        }
    }
}
