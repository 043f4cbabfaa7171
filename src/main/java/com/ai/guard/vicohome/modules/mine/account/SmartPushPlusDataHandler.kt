/*
 * Combines two LiveData responses, extension info and status marks, into one Boolean that decides
 * whether the smart push plus entry is shown. The init block registers both as sources of the
 * MediatorLiveData. Each source's observer pairs its new value with the other source's current
 * value, so the result is recomputed whenever either one changes. clearSubscriptions undoes that
 * registration.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.util.Pair
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.belvovia.common.utils.SharedPreferencesUtils
import com.ai.addx.model.response.ExtensionResponse
import com.ai.addx.model.response.StatusMarkResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.TipCacheManager.instance as TipManager
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

/**
 * 根据扩展信息和状态标记计算智能推送Plus的展示状态
 */
class SmartPushPlusDataHandler(
    internal val statusMarkData: MutableLiveData<Pair<RxViewModel.State, StatusMarkResponse>>,
    internal val extensionData: MutableLiveData<Pair<RxViewModel.State, ExtensionResponse>>,
    private val smartPushPlusShowInfo: MediatorLiveData<Boolean>,
) {

    init {
        smartPushPlusShowInfo.addSource(extensionData, SmartPushPlusObserver {
            updateSmartPushPlusData(it as Pair<RxViewModel.State, ExtensionResponse>?, statusMarkData.value)
        })
        smartPushPlusShowInfo.addSource(statusMarkData, SmartPushPlusObserver {
            updateSmartPushPlusData(extensionData.value, it as Pair<RxViewModel.State, StatusMarkResponse>?)
        })
    }

    internal fun updateSmartPushPlusData(
        extensionPair: Pair<RxViewModel.State, ExtensionResponse>?,
        statusMarkPair: Pair<RxViewModel.State, StatusMarkResponse>?
    ) {
        var showInfo: Boolean? = null
        val extension = extensionPair?.second?.data
        val statusMarks = statusMarkPair?.second?.data
        // A missing pair or data list hides the entry. So when one response arrives before its
        // partner, false is posted first.
        if (extensionPair != null && statusMarkPair != null && extension != null && statusMarks != null) {
            if (extensionPair.first == RxViewModel.State.SUCCESS && statusMarkPair.first == RxViewModel.State.SUCCESS) {
                // Only the smartAlertsProClick mark sets showInfo, and if it appears more than
                // once the last one wins. Example: enable true with clickTimes 0 gives true, while
                // clickTimes 3 gives false and stores true in the batch-requested preference.
                for (mark in statusMarks) {
                    val statusKey = mark.statusKey
                    if (statusKey == "smartAlertsProClick") {
                        SharedPreferencesUtils.getInstance(MyApp.getInstance())
                            .put("KEY_SMART_PUSH_PLUS_BATCH_REQUESTED", mark.clickTimes != 0, true)
                        showInfo = extension.enable && mark.clickTimes == 0
                        continue
                    }
                    // The red-dot mark drives only the tip cache and leaves showInfo untouched.
                    if (statusKey == "smartAlertsProClickRedDot") {
                        TipManager.setSmartPushPlusTip(extension.enable && mark.clickTimes == 0)
                    }
                }
                // Without a smartAlertsProClick mark nothing is posted, so the mediator keeps its
                // previous value.
                if (showInfo != null) {
                    // postValue can be called off the main thread. Observers get the value on a
                    // later main-thread pass, and of several quick posts only the latest is
                    // delivered.
                    smartPushPlusShowInfo.postValue(showInfo)
                }
            } else {
                // If either request is not in the SUCCESS state, the entry is hidden.
                smartPushPlusShowInfo.postValue(false)
            }
        } else {
            smartPushPlusShowInfo.postValue(false)
        }
    }

    fun clearSubscriptions() {
        smartPushPlusShowInfo.removeSource(extensionData)
        smartPushPlusShowInfo.removeSource(statusMarkData)
    }

    /**
     * Wraps a lambda as an Observer whose equality and hash code come from the wrapped function
     * rather than the wrapper instance.
     */
    private class SmartPushPlusObserver(function: ObserverCallback) : Observer<Any?>,
        FunctionAdapter {

        private val function: Lambda<*> = function as Lambda<*>

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }

        override fun onChanged(value: Any?) {
            (function as ObserverCallback).invoke(value)
        }
    }
}
