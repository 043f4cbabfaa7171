/*
 * Receives a user config response and reports it on one of two model LiveData channels, chosen by
 * isNewFetch. New fetches post newKey with the full response, or null on failure. Other fetches
 * post fetchKey with a SUCCESS or ERROR state. On success the config data is cached before
 * anything is posted.
 */
package com.ai.addxsettings.viewmodel

import android.util.Pair
import com.ai.addx.model.response.UserConfigResponse
import com.ai.addxbase.cacheConfig
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.HttpSubscriber

internal class FetchConfigSubscriber(
    private val isNewFetch: Boolean,
    private val model: DeviceConfigViewModel,
    private val newKey: String,
    private val fetchKey: String
) : HttpSubscriber<UserConfigResponse>() {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        if (isNewFetch) {
            model.newFetchConfigLiveData.postValue(Pair(newKey, null))
        } else {
            model.fetchConfigLiveData.postValue(Pair(fetchKey, RxViewModel.State.ERROR))
        }
    }

    override fun doOnNext(t: UserConfigResponse) {
        // Only a negative result counts as failure, so zero and positive results are both cached
        // and reported as success.
        if (t.result < 0) {
            if (isNewFetch) {
                model.newFetchConfigLiveData.postValue(Pair(newKey, null))
            } else {
                model.fetchConfigLiveData.postValue(Pair(fetchKey, RxViewModel.State.ERROR))
            }
        } else {
            t.data.cacheConfig()
            if (isNewFetch) {
                model.newFetchConfigLiveData.postValue(Pair(newKey, t))
            } else {
                model.fetchConfigLiveData.postValue(Pair(fetchKey, RxViewModel.State.SUCCESS))
            }
        }
    }
}
