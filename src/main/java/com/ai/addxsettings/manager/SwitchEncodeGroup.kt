/*
 * Collects setting rows into one group view. The group is built only when execute runs and at
 * least one row has been added.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI

class SwitchEncodeGroup : ActivityUiTask {

    private val commands = LinkedHashSet<ActivityUiTask>()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        loadUI(activity, null).apply {
            commands.forEach {
                this.addView(it.loadUI(activity, this))
            }
        }
    }

    fun setSwitchEncodeCommand() {
        // The set keeps insertion order, so rows appear in the order they were added.
        commands.add(EncodeSettingItem())
    }

    override fun loadUI(
        activity: Activity,
        view: View?
    ): ViewGroup = activity.getItemGroupUI()
}
