/*
 * Collects SD card setting entries, each holding a fixed sort position, the modifiable's name and
 * the task for that setting, and later builds them into one group view. The setters must run
 * before execute. Execute does nothing when no entry was added; otherwise it creates the group,
 * stores it in item, and adds each entry's row tagged with its name. getItem finds an entry by
 * that same name.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable

class SdCardSettingsGroup : ActivityUiTask {

    /**
     * The name in each entry is both the row's view tag and the key for getItem, and calling a
     * setter twice adds a second entry.
     */
    val commands: MutableList<Triple<Int, String?, ActivityUiTask>> = ArrayList()

    var item: ViewGroup? = null

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        item = loadUI(activity, null)

        // Items are shown in the order given by the first value of each entry
        commands.sortedBy { it.first }.forEach {
            val ui = it.third.loadUI(activity, item)
            ui?.tag = it.second
            item?.addView(ui)
        }
    }

    fun setSDCardShootingMode(modifiable: Modifiable) {
        commands.add(Triple(0, modifiable.name, SdCardVideoModesItem(modifiable)))
    }

    fun setSDCardShootingInterval(modifiable: Modifiable) {
        commands.add(Triple(1, modifiable.name, ShootingIntervalSdItem(modifiable)))
    }

    fun setSDCardShootingIntervalTime(modifiable: Modifiable) {
        commands.add(Triple(2, modifiable.name, SdCardCooldownSecondsItem(modifiable)))
    }

    fun setRecordDuration(modifiable: Modifiable) {
        // A null value means no record duration entry is added at all.
        modifiable.value ?: return
        commands.add(Triple(3, modifiable.name, SdCardPirRecordTimeItem(modifiable)))
    }

    fun getItem(name: String): ActivityUiTask? {
        // Gives back the first entry whose name matches, or null when none does.
        return commands.find {
            it.second == name
        }?.third
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        // When isKIWIBIT is true the group gets the auto video record description; otherwise it is
        // built plainly.
        return if (AppFuntionHelper.isKIWIBIT()) getItemGroupUI(
            activity,
            BaseCoreSwap.string(
                R.string.sdcard_auto_video_record_desc,
                activity
            )
        ) else getItemGroupUI(activity)
    }

}
