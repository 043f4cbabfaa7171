/*
 * Collects the rows of a system-information settings group and renders them together. Callers
 * choose rows by calling the set methods; execute then builds one group container and appends each
 * row's view in the order the rows were added. The two getters let callers reach a particular row
 * afterwards, and return null when its setter was never called.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI

class SystemInfoCommands : ActivityUiTask {

    /**
     * Insertion-ordered, so rows render in the order their set methods were called.
     */
    private val _commands = LinkedHashSet<ActivityUiTask>()
    val commands: Set<ActivityUiTask> get() = _commands

    val upgradeItem get() = _commands.find { it is AutoOtaItem }
    val versionUpgradeItem get() = _commands.find { it is FirmwareUpdateItem }

    fun setChooseFirmwareUpgrade() {
        _commands.add(FirmwareUpdateCommand())
    }

    fun setMUCVersion() {
        _commands.add(McuVersionSetting())
    }

    override fun loadUI(activity: Activity, view: View?): ViewGroup {
        return getItemGroupUI(activity)
    }

    fun setSystemVersion() {
        _commands.add(SystemVersionItem())
    }

    fun setUpgrade() {
        _commands.add(AutoOtaItem())

    }

    override fun execute(activity: Activity) {
        if (_commands.isEmpty()) {
            return
        }
        val itemLayout = loadUI(activity, null)
        for (command in _commands) {
            val item = command.loadUI(activity, itemLayout)
            itemLayout.addView(item)
        }
    }

    fun setVersionUpgrade() {
        _commands.add(FirmwareUpdateItem())
    }
}
