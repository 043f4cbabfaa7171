/*
 * Holds detection-preference tasks keyed by attribute name and, on execute, builds an item group
 * that holds each task's view tagged with its key, in insertion order with no sorting. item keeps
 * the group from the last non-empty execute; with no tasks, execute returns and item is unchanged.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable
import com.ai.addxsettings.utils.getItemGroupUI

class DetectionPreferenceGroup : ActivityUiTask {

    val commands: MutableSet<Pair<String, ActivityUiTask>> = linkedSetOf()
    var item: ViewGroup? = null

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        item = loadUI(activity, null)
        commands.forEach {
            val view = it.second.loadUI(activity, item)
            view?.tag = it.first
            item?.addView(view)
        }
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        return activity.getItemGroupUI()
    }

    fun getItem(name: String): ActivityUiTask? {
        commands.forEach {
            if (it.first == name) return it.second
        }
        return null
    }

    fun setMotionPreference(modifiable: Modifiable) {
        commands.add(Pair(modifiable.name, DetectionPreferenceItem(modifiable)))
    }

}
