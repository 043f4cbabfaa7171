/*
 * Loads the scene-mode list of a home and switches a mode through SceneModesManager, reporting
 * each outcome to observers as a (State, value) pair in LiveData. Each call cancels the previous
 * request of the same kind, so only the latest response is posted. Values go out with postValue
 * because the HttpSubscriber callbacks may run off the main thread.
 */
package com.ai.guard.vicohome.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.a4x.paymentcore.feature.SceneModesManager
import com.a4x.paymentcore.feature.SceneModesResponse
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.HttpSubscriber
import rx.Subscription

class ModesFeatureViewModel(application: Application) : RxViewModel(application) {

    /**
     * Kept so that a repeat call or onCleared can cancel the request still in flight.
     */
    private var listHomeSubscription: Subscription? = null
    private var switchModeSubscription: Subscription? = null

    /**
     * SUCCESS carries the response; ERROR always carries null.
     */
    val mListHomeModeData = MutableLiveData<Pair<State, SceneModesResponse?>>()

    val mSecurityModesData = MutableLiveData<Pair<State, Boolean>>()

    /**
     * A response counts as success only if result is at least 0 and hasData is true; otherwise
     * observers get ERROR. The subscription is also passed to addSubscription.
     */
    fun listHomeModes(homeId: Int?) {
        listHomeSubscription?.unsubscribe()
        listHomeSubscription = SceneModesManager.getInstance()
            .listHomeModes(homeId)
            .subscribe(object : HttpSubscriber<SceneModesResponse>() {
                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    mListHomeModeData.postValue(Pair(State.ERROR, null))
                }

                override fun doOnNext(response: SceneModesResponse?) {
                    if (null != response && response.result >= 0 && response.hasData) {
                        mListHomeModeData.postValue(Pair(State.SUCCESS, response))
                    } else {
                        mListHomeModeData.postValue(Pair(State.ERROR, null))
                    }
                }
            })
        addSubscription(listHomeSubscription!!)
    }

    /**
     * Also unsubscribes the two request fields after RxViewModel's own cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        listHomeSubscription?.unsubscribe()
        switchModeSubscription?.unsubscribe()
    }

    /**
     * Posts (SUCCESS, true) when result is at least 0, and (ERROR, false) on a null response, a
     * negative result or an error.
     */
    fun switchMode(modeId: Int?, status: Int?) {
        switchModeSubscription?.unsubscribe()
        switchModeSubscription = SceneModesManager.getInstance()
            .switchMode(modeId, status)
            .subscribe(object : HttpSubscriber<BaseResponse>() {
                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    mSecurityModesData.postValue(Pair(State.ERROR, false))
                }

                override fun doOnNext(response: BaseResponse?) {
                    if (null != response && response.result >= 0) {
                        mSecurityModesData.postValue(Pair(State.SUCCESS, true))
                    } else {
                        mSecurityModesData.postValue(Pair(State.ERROR, false))
                    }
                }
            })
        addSubscription(switchModeSubscription!!)
    }
}
