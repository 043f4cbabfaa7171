/*
 * Runnable for a finished OTA status: it marks the pair's device firmware update as successful in
 * the shared view helper, then reloads this activity's device over the AP connection.
 */
package com.ai.addxsettings.ui

import com.ai.addx.model.response.GetOtaStatueResponse
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxsettings.manager.GlobalViewHelper

class OtaStatusUpdateTask(
    private val activity: DeviceBaseInfoActivity,
    private val otaInfo: Pair<*, *>
) : Runnable {
    override fun run() {
        // Throws unless otaInfo.second is a non-null OtaStatusData.
        GlobalViewHelper.getInstance().updateView(
            (otaInfo.second!! as GetOtaStatueResponse.OtaStatusData).serialNumber,
            GlobalViewHelper.UpdateType.TYPE_FIRE_UPDATE,
            GlobalViewHelper.State.SUCCESS
        )
        activity.deviceConfigViewModel.getApSingleDevice(activity.device.serialNumber ?: "", APDeviceManager.INSTANCE.apConn)
    }
}
