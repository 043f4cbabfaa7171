/*
 * Gathers the motion-triggered floodlight settings as (order, key, task) entries and, on execute,
 * renders them into one item group. The set methods only queue entries. execute then creates the
 * group, tags it for tracking, sorts the entries by order number and appends each task's view
 * tagged with its key. Calling execute with nothing queued builds nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable

class MotionCommandGroup : ActivityUiTask {

    /**
     * Keeps insertion order, but display order comes from the first element, not from when an
     * entry was added.
     */
    val commands: MutableSet<Triple<Int, String, ActivityUiTask>> = linkedSetOf()

    class TripleFirstComparator : Comparator<Triple<Int, String, ActivityUiTask>> {
        override fun compare(o1: Triple<Int, String, ActivityUiTask>?, o2: Triple<Int, String, ActivityUiTask>?) =
            o1!!.first.compareTo(o2!!.first)
    }

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val group = loadUI(activity, null)
        Tracker.setTrackNode(group, TrackNode("spmC" to "motion_triggered_floodlight"))
        // sortedWith is stable, so entries that share an order number keep their insertion order;
        // for example, a timer (3) added before the switch (0) still appears after it.
        commands.sortedWith(TripleFirstComparator()).forEach { (_, key, command) ->
            val view = command.loadUI(activity, group)
            view?.tag = key
            group.addView(view)
        }
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        return activity.getItemGroupUI()
    }

    fun getItem(name: String): ActivityUiTask? {
        commands.forEach {
            if (it.second == name) return it.third
        }
        return null
    }

    fun setMotionFloodLightSwitch(modifiable: Modifiable) {
        commands.add(Triple(0, modifiable.name, MotionFloodLightSwitchCommand(modifiable)))
    }

    fun setDayNightMode(modifiable: Modifiable, key: String) {
        commands.add(Triple(1, key, DayNightModeCommand(key, modifiable)))
    }

    fun setAllDayMode(modifiable: Modifiable, key: String) {
        commands.add(Triple(2, key, AllDayModeCommand(key, modifiable)))
    }

    fun setMotionFloodLightTimer(modifiable: Modifiable) {
        commands.add(Triple(3, modifiable.name, MotionFloodLightTimerCommand(modifiable)))
    }
}
