/*
 * Handles a failed tag update for a choose item: it sets the view to state 2, toggles the view
 * back and logs the failing entry's key under the activity's tag.
 */
package com.ai.addxsettings.ui

import androidx.lifecycle.MutableLiveData
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.mvvm.Resource
import com.ai.addxbase.view.CommonChooseItemView

internal class ChooseErrorCallback(
    private val view: CommonChooseItemView,
    private val activity: NotificationSettingActivity,
    private val entry: Map.Entry<String, MutableLiveData<Resource<Boolean>>>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        view.setState(2)
        view.toggle()
        LogUtils.e(activity.TAG, "${entry.key} tag update error")
    }
}
