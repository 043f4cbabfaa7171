/*
 * Packs three confirm actions into one listener: joining a Wi-Fi network from the Wi-Fi chooser,
 * deleting a device through the config view model, and updating a motion detection attribute. The
 * secondary constructors fill the untyped target, payload and extra fields, and onClick casts them
 * back according to action. Each branch therefore expects exactly the types its constructor
 * supplied.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View

import com.ai.addx.model.DeviceBean
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.settingcore.model.response.DeviceAttributesResponse

import java.io.Serializable

class ConfirmDialogClickListener private constructor(
    private val action: Int,
    private val target: Any,
    private val payload: Serializable,
    private val motionFlag: Boolean,
    private val extra: Any
): View.OnClickListener {

    /**
     * Used for the dialog actions, with the dialog stored as extra. Action 1 expects a
     * DeviceConfigViewModel and a DeviceBean, and any other non-zero action expects a
     * MotionDetectionV1Activity and a Modifiable.
     */
    constructor(target: Any, payload: Serializable, motionFlag: Boolean, dialog: CommonCornerDialog, action: Int) :
        this(action, target, payload, motionFlag, dialog)

    /**
     * Always action 0, with clientId as the payload and bindId as the extra, both handed back to
     * connectWifi as strings.
     */
    constructor(motionFlag: Boolean, activity: ChooseWifiActivity, clientId: String, bindId: String) :
        this(0, activity, clientId, motionFlag, bindId)

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                ChooseWifiActivity.connectWifi(motionFlag, target as ChooseWifiActivity, payload as String, extra as String)
            }
            1 -> {
                val model = target as DeviceConfigViewModel
                val deviceBean = payload as DeviceBean
                val dialog = extra as CommonCornerDialog
                model.deleteDevice(deviceBean, motionFlag)
                dialog.dismiss()
            }
            else -> {
                // The update goes through the view model of the activity's activity property,
                // keyed by the modifiable's name with motionFlag as the new value.
                val activity = target as MotionDetectionV1Activity
                val modifiable = payload as DeviceAttributesResponse.Modifiable
                val dialog = extra as CommonCornerDialog
                (activity.activity as MotionDetectionV1Activity).deviceConfigViewModel
                    .updateAttributes(modifiable.name, motionFlag)
                dialog.dismiss()
            }
        }
    }
}
