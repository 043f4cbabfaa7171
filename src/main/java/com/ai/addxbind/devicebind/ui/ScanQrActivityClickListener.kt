/*
 * Maps a fixed action id to a click on the other-QR scan screen. Ids 0 and 1, and any id above 2,
 * are forwarded to static handlers on ScanQrCodeOtherActivity.
 */
package com.ai.addxbind.devicebind.ui

import android.view.View
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbind.devicebind.BindTrack

class ScanQrActivityClickListener(
    private val activity: ScanQrCodeOtherActivity,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> ScanQrCodeOtherActivity.onMoreClick(activity)
            1 -> ScanQrCodeOtherActivity.onScanTypeClick(activity)
            2 -> {
                // The back button sends a click event to BindTrack with the page and click
                // identifiers before finishing, so the event goes out even though the screen
                // closes right after.
                BindTrack.bindTrack(
                    SpmEventType.CLK,
                    arrayOf("spmB" to "bind_share_scan_page", "spmC" to "bind_share_scan_click", "click_type" to "back_btn")
                )
                activity.finish()
            }
            else -> ScanQrCodeOtherActivity.onGalleryClick(activity)
        }
    }
}
