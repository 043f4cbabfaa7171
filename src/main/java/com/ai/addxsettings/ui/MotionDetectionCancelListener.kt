package com.ai.addxsettings.ui

import android.content.DialogInterface
import com.ai.addxsettings.manager.MotionDetectionSwitchItem

class MotionDetectionCancelListener(private val activity: MotionDetectionV1Activity) : DialogInterface.OnCancelListener {
    /**
     * Cancelling the dialog toggles the pirSwitch item back; nothing happens if that item is
     * absent or is not a MotionDetectionSwitchItem.
     */
    override fun onCancel(dialog: DialogInterface?) {
        (activity.mDetectionSwitch.getItem("pirSwitch") as? MotionDetectionSwitchItem)?.getItem()?.toggle()
    }
}
