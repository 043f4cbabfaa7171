/*
 * Collects child toggle tasks keyed by attribute name and, on execute, builds a group container
 * and adds each child's view to it. commands is insertion-ordered, so rows appear in the order
 * setDarkWithoutIvs was called. Each row's tag holds its attribute name, and getItem(name) finds a
 * child task by the same name.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class DarkWithoutIvsGroup  // 配置 UI 建造者
    : ActivityUiTask {
    private val commands: MutableSet<Pair<String, ActivityUiTask>> = LinkedHashSet()
    private var itemGroup: ViewGroup? = null

    override fun execute(activity: Activity) {
        // With no children no container is built, and itemGroup keeps whatever it held before.
        if (commands.isEmpty()) return
        itemGroup = loadUI(activity, null)
        for (entry in commands) {
            val view = entry.second.loadUI(activity, itemGroup)?.apply {
                tag = entry.first
            }
            itemGroup?.addView(view)
        }
    }

    override fun loadUI(activity: Activity, view: View?): ViewGroup {
        return getItemGroupUI(activity)
    }

    fun getCommands(): Set<Pair<String, ActivityUiTask>> {
        return commands
    }

    fun getItem(): ViewGroup? {
        return itemGroup
    }

    fun setDarkWithoutIvs(modifiable: DeviceAttributesResponse.Modifiable) {
        // The handler is a new instance each time, so the Pair never equals an existing one; the
        // same name added twice gives two rows, and getItem(name) returns the first.
        commands.add(Pair(modifiable.name, DarkWithoutIvsItem(modifiable)))
    }

    fun setItem(item: ViewGroup?) {
        itemGroup = item
    }

     fun getItem(name: String): ActivityUiTask? {
        for (entry in commands){
            if (entry.first == name)
                return  entry.second
        }
        return null
    }
}
