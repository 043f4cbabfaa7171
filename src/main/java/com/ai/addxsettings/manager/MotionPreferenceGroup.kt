/*
 * Holds motion preference tasks and, when executed, builds a group view that starts hidden and
 * adds each task's view to it. The caller shows the group later through setVisibility. The only
 * registered task type is MotionPreferenceSection, stored under an empty name.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI

class MotionPreferenceGroup(
) : ActivityUiTask {

    private var _item: ViewGroup? = null

    fun getItem(): ViewGroup? = _item

    fun setItem(item: ViewGroup?) {
        _item = item
    }

    override fun loadUI(activity: Activity, parent: View?) =
        getItemGroupUI(activity)

    val commands: MutableSet<Pair<String, ActivityUiTask>> = mutableSetOf()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return

        val groupItem = loadUI(activity, null)
        // The group stays hidden until setVisibility is called; before execute runs, setVisibility
        // does nothing because _item is null.
        groupItem.visibility = View.GONE

        _item = groupItem

        commands.forEach {
            val item = it.second.loadUI(activity, _item)
            item?.tag = it.first
            _item?.addView(item)
        }
    }

    fun setMotionPreference() {
        // Each call creates a new section instance, so repeated calls add duplicate entries.
        commands.add(Pair("", MotionPreferenceSection()))
    }

    fun setVisibility(visibility: Int) {
        _item?.visibility = visibility
    }

    // Returns the first command of the requested type
    inline fun <reified T : ActivityUiTask> getItem(): T? {
        // The safe cast follows the is-check, so the result is null only when no such task exists.
        return commands.find { it.second is T }?.second as? T
    }
}
