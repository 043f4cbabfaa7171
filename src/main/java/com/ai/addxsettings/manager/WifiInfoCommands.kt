/*
 * Gathers rows chosen through the set methods and, on execute, renders them inside one group
 * container in insertion order. With no rows selected, execute returns without creating any view.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI

class WifiInfoCommands : ActivityUiTask {

    private val _commands = LinkedHashSet<ActivityUiTask>()

    fun setIP() {
        _commands.add(IpAddressCommand())
    }

    override fun loadUI(activity: Activity, view: View?): ViewGroup {
        return getItemGroupUI(activity)
    }

    fun setMac() {
        _commands.add(MacAddressSetting())
    }

    fun setReplace() {
        _commands.add(WifiSettingCommand())
    }

    fun setWifi() {
        _commands.add(NetworkInfoCommand())
    }

    /**
     * Despite the name, this adds a MacAddressItem, which is a different row type from the one
     * setMac adds.
     */
    fun setWiredMic() {
        _commands.add(MacAddressItem())
    }

    override fun execute(activity: Activity) {
        if (_commands.isEmpty()) {
            return
        }
        val itemLayout = loadUI(activity, null)
        for (command in _commands) {
            itemLayout.addView(command.loadUI(activity, itemLayout))
        }
    }
}
