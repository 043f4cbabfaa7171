/*
 * Fetches one library record by trace id through LibraryCore and publishes the outcome on
 * notifyState as a (state, (record, bundle)) pair. The caller's bundle travels with the result so
 * the observer can recover the notification extras. On error the record is null. A logout-type
 * error sends the user to login or splash.
 */
package com.ai.guard.vicohome.notification

import android.app.Application
import android.os.Bundle
import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.a4x.a4xlibrary.LibraryCore
import com.a4x.a4xlibrary.model.response.RecordBean
import com.ai.addxbase.ResultCallback
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.guard.vicohome.utils.LocationNavigator
import com.ai.guard.vicohome.utils.Utils

class NotifyHandlerViewModel(application: Application) : RxViewModel(application) {

    /**
     * postValue lets the callback post from any thread; the value is delivered on the main thread.
     */
    var notifyState: MutableLiveData<Pair<State, Pair<RecordBean?, Bundle>>> = MutableLiveData()
    var mFilterRecord: MutableLiveData<Pair<State, String>> = MutableLiveData()

    fun getSingleLibraryByLibraryId(
        traceId: String?,
        bundle: Bundle
    ) {
        // A null traceId posts nothing, so observers receive no result.
        if (traceId == null) {
            return
        }
        LibraryCore.sInstance.getLibraryByTraceId(traceId, object : ResultCallback<RecordBean>() {
            override fun doOnSuccess(code: Int, msg: String, bean: RecordBean) {
                notifyState.postValue(Pair(State.GET_LIBRARY_SUCCESS, Pair(bean, bundle)))
            }

            override fun onError(code: Int, msg: String?) {
                notifyState.postValue(Pair(State.ERROR_INTERNAL, Pair(null, bundle)))
            }

            override fun logoutWhenError(code: Int) {
                logoutError(code)
            }
        })
    }

    /**
     * With a top activity, login opens from it and that activity finishes; with none, splash is
     * opened with a null argument.
     */
    fun logoutError(code: Int) {
        Utils.getTopActivity()?.run {
            LocationNavigator.toLoginAndRegisterActivity(this)
            finish()
        } ?: LocationNavigator.toSplashActivity(null)
    }

    enum class State {
        ERROR_INTERNAL, GET_LIBRARY_SUCCESS, NO_DATA
    }
}
