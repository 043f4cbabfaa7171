/*
 * Collects video setting rows, namely PIR recording quality, resolution and image rotation, and on
 * execute builds an untitled group that holds each queued row in the order the setters were
 * called. No group is built when nothing was queued.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class VideoSettingsGroup: ActivityUiTask {


    /**
     * Insertion order decides the row order; a setter called twice adds a second row.
     */
    val commands = LinkedHashSet<ActivityUiTask>()


    fun setPirRecordingImageQuality(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(PirRecordingQualityItem(modifiable))
    }

    fun setRotateResolution(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(ResolutionItem(modifiable))
    }

    fun setRotateVideo() {
        commands.add(RotateImageItem())
    }


    override fun execute(activity:Activity) {
        if (commands.isEmpty()) return
        var item=loadUI(activity, null)
        commands.forEach{
            item.addView(it.loadUI(activity, item))
        }
    }

    override fun loadUI(activity: Activity, group: View?): ViewGroup {
       // Built without a title, unlike the other groups.
       return activity.getItemGroupUI()

    }
}
