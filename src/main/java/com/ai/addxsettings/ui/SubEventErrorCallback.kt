/*
 * Handles a failed tag update for a setting item: it clears the loading state to 0, flips the
 * switch back and logs the failing entry's key under the activity's tag.
 */
package com.ai.addxsettings.ui

import androidx.lifecycle.MutableLiveData
import com.belvovia.common.utils.LogUtils
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxbase.mvvm.Resource

internal class SubEventErrorCallback(
    private val view: SettingItemView,
    private val activity: NotificationSettingActivity,
    private val entry: Map.Entry<String, MutableLiveData<Resource<Boolean>>>
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        view.setLoadingState(0)
        // Revert the switch without triggering its listener
        view.toggleSilently()
        LogUtils.e(activity.TAG, "${entry.key} tag update error")
    }
}
