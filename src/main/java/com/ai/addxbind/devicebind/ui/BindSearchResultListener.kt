/*
 * Handles a tap on a device in the search-result dialog. It reports a click event with the
 * device's sn, then hands the device to the bind activity. Last, it records a click tracking event
 * against the activity's page.
 */
package com.ai.addxbind.devicebind.ui

import com.a4x.tracker_core.SpmEventType
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.view.BindFindDeviceDialog

class BindSearchResultListener(private val activity: BindCameraActivity) :
    BindFindDeviceDialog.OnItemClickListener {
    override fun onItemClick(position: Int, itemData: BindDeviceModel) {
        BindTrack.TrackEventBuilder("dialog_search_result_click")
            .with("click_type", "dialog_search_result_click")
            .with("sn", itemData.userSn)
            .report()
        activity.onDeviceSelected(itemData)
        BindTrack.BindTrackInstance.bindTrack(
            SpmEventType.CLK,
            "spmB" to activity.dingPageSpm,
            "spmC" to "bind_top_search_result_dialog",
            "sn" to (itemData.userSn ?: "")
        )
    }
}
