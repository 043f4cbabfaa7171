/*
 * Collects setting tasks for the device base info screen and runs them together: each setter adds
 * its task to a set, and execute then calls every held task with the activity, in the order the
 * tasks were first added.
 */
package com.ai.addxsettings.manager

import com.ai.addxsettings.ui.DeviceBaseInfoActivity

class DeviceCommandBatch {
    /**
     * A task equal to one already held is not added a second time.
     */
    private val commands = mutableSetOf<ActivityUiTask>()

    fun execute(deviceBaseInfoActivity:DeviceBaseInfoActivity){
        commands.forEach{ it.execute(deviceBaseInfoActivity) }
    }


    fun set4GInfoCommands(info:Sim4GInfoCommands){
        this.commands.add(info)
    }
    fun setBasicInformationCommands(info:BasicInfoCommands){
        this.commands.add(info)
    }
    fun setBatteryCommands(info:BatteryInfoCommands){
        this.commands.add(info)
    }
    fun setSystemCommands(info:SystemInfoCommands){
        this.commands.add(info)
    }
    fun setTimeZoneCommands(info:BasicSettingGroup){
        this.commands.add(info)
    }
    fun setWifiCommands(info:WifiInfoCommands){
        this.commands.add(info)
    }
}
