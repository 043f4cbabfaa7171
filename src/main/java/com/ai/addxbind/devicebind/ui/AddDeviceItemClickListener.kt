/*
 * Handles a tap on a device found by the search dialog: it re-arms the listener for the scan-Wi-Fi
 * page event, starts device discovery, stores the tapped model on the shared page controller,
 * opens the bind flow and records a click event.
 */
package com.ai.addxbind.devicebind.ui

import com.idlefish.flutterboost.FlutterBoost
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.view.BindFindDeviceDialog

class AddDeviceItemClickListener(private val activity: AddDevice1Activity) : BindFindDeviceDialog.OnItemClickListener {
    override fun onItemClick(pos: Int, data: BindDeviceModel) {
        // Drop the previous subscription before listening for the scan page again
        activity.scanWifiListSubscription?.remove()
        // The handle is kept on the activity so the next tap can remove it, which leaves one
        // listener after repeated taps instead of a growing stack.
        activity.scanWifiListSubscription = FlutterBoost.instance()
            .addEventListener("ScanWifiListPage", activity.listenerFirst)
        BindPageController.get().startDiscoverDevice()
        BindPageController.get().setBindModel(data)
        BindHelper.jumpToBindFlow(activity, data, activity.deviceBindViewModel)

        // The tapped device's serial number goes into the tracking event together with the
        // activity's page spm.
        BindTrack.bindTrack(
            SpmEventType.CLK, arrayOf(
                "spmB" to activity.pageSpm, "spmC" to "bind_dialog_search_result_click",
                "sn" to data.serialNumber
            )
        )
    }

}
