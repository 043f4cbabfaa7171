/*
 * Collects setting items in insertion order and, when executed, builds one group container and
 * appends the view that each collected item loads into it. If no item was added, nothing is built.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI

class BasicSettingGroup : ActivityUiTask {

    private val commandSet = mutableSetOf<ActivityUiTask>()
    /**
     * Read-only view of the live set, so callers also see items added later.
     */
    val commands: Set<ActivityUiTask>
        get() = commandSet

    override fun execute(activity: Activity) {
        if (commandSet.isEmpty()) return
        val viewGroup = loadUI(activity, null)
        commandSet.forEach { viewGroup.addView(it.loadUI(activity, viewGroup)) }
    }

    fun setTimeZone(value: Any?) {
        commandSet.add(TimeZoneItem(value))
    }

    override fun loadUI(activity: Activity, convertView: View?): ViewGroup {
        return  activity.getItemGroupUI()
    }
}
