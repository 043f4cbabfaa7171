/*
 * Assembles the video-recording settings group, keeping each row with a sort index and its
 * attribute name. Rows can be registered in any order but are rendered by index: shooting interval
 * 0, interval time 1, record duration 2. Each rendered view is tagged with its attribute name,
 * which getItem also matches on.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.BaseCoreSwap
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class VideoRecordItemGroup : ActivityUiTask {

    /**
     * Each entry holds the sort index, the attribute name and the row task. Because this is a
     * list, adding the same attribute twice keeps both entries.
     */
    private val _commands = ArrayList<Triple<Int, String, ActivityUiTask>>()
    val commands: List<Triple<Int, String, ActivityUiTask>> get() = _commands

    /**
     * The container from the latest execute; it stays null until execute runs with at least one
     * row.
     */
    var item: ViewGroup? = null

    override fun execute(activity: Activity) {
        if (_commands.isEmpty()) {
            return
        }
        item = loadUI(activity, null)
        for (command in _commands.sortedWith(IndexComparator())) {
            val commandItem = item
            val view = command.third.loadUI(activity, commandItem)
            view?.tag = command.second
            commandItem?.addView(view)
        }
    }

    fun setIntervalTime(modifiable: DeviceAttributesResponse.Modifiable, showSubTitle: Boolean) {
        _commands.add(Triple(1, modifiable.name, PirCooldownTimeItem(modifiable, showSubTitle)))
    }

    fun setRecordDuration(modifiable: DeviceAttributesResponse.Modifiable) {
        _commands.add(Triple(2, modifiable.name, PirRecordTimeItem(modifiable)))
    }

    fun setShootingInterval(modifiable: DeviceAttributesResponse.Modifiable, hasTimeLapse: Boolean) {
        _commands.add(
            Triple(
                0,
                modifiable.name,
                PirCooldownSwitchItem(modifiable, hasTimeLapse)
            )
        )
    }

    override fun loadUI(activity: Activity, view: View?): ViewGroup {
        return getItemGroupUI(activity, BaseCoreSwap.string(R.string.cloud_auto_video_record_desc, activity))
    }

    /**
     * Returns the first task whose name matches, or null.
     */
    fun getItem(name: String): ActivityUiTask? { return _commands.find { it.second == name }?.third }

    class IndexComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            // Both casts throw unless the element is a Triple whose first value is an Int.
            val first = (o1 as Triple<*, *, *>).first as Int
            val second = (o2 as Triple<*, *, *>).first as Int
            return compareValues(first, second)
        }

    }


}
