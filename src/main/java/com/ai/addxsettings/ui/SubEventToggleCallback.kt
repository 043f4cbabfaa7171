/*
 * Reacts to a tag update result for a setting item: it clears the loading state to 0, then passes
 * the entry's key to the activity so that the key's related sub events follow the new enabled
 * value.
 */
package com.ai.addxsettings.ui

import androidx.lifecycle.MutableLiveData
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxbase.mvvm.Resource

internal class SubEventToggleCallback(
    private val view: SettingItemView,
    private val activity: NotificationSettingActivity,
    private val entry: Map.Entry<String, MutableLiveData<Resource<Boolean>>>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        view.setLoadingState(0)
        // Show or hide the sub events that belong to this tag
        if (enabled) {
            activity.showRelatedSubEvents(entry.key)
        } else {
            activity.hideRelatedSubEvents(entry.key)
        }
    }
}
