/*
 * Handles taps on the two entries of the add-device popup; the index given at construction picks
 * the entry. Each tap logs a bind-entry click for tracking, opens the matching flow, reports an
 * analytics event and then dismisses the popup. Index 0 starts binding a new device, and any other
 * index opens the shared-device QR screen.
 */
package popup

import android.app.Activity
import android.content.Intent
import android.view.View
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbase.ADDXBind
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import live.event.AnalyticsEvents

/**
 * The popup is held only so the click can dismiss it after the flow has been launched.
 */
class AddDeviceClickListener(private val context: Activity, private val popup: AddDevicePopup, private val index: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                BindTrack.bindTrack(
                    SpmEventType.CLK,
                    arrayOf(
                        "spmB" to "home_page",
                        "spmC" to "bind_entry_click",
                        "source" to "top",
                        "type" to "add_new"
                    )
                )
                // Launches the new-device bind flow, tagged with the top-menu entry source.
                ADDXBind.lanchBind(
                    context,
                    ADDXBind.Builder()
                        .withEnterSource("top_menu_add"),
                    "2"
                )
                val events = AnalyticsEvents.get()
                events.reportEvent(
                    events.getSegmentation(AnalyticsEvents.Event.HOME_ADDCAMERA_CLICK)
                )
                // Dismissed last, so the popup closes only after the bind screen has been
                // requested.
                popup.dismiss()
            }
            else -> {
                BindTrack.bindTrack(
                    SpmEventType.CLK,
                    arrayOf(
                        "spmB" to "home_page",
                        "spmC" to "bind_entry_click",
                        "source" to "top",
                        "type" to "share"
                    )
                )
                // The extra is set to false, so this QR screen launch is not marked as a
                // registration flow.
                ScanQrCodeOtherActivity.startShareQr(context, Intent().apply {
                    putExtra("EXTRA_IS_FLOW_REGISTER", false)
                })
                val events = AnalyticsEvents.get()
                events.reportEvent(
                    events.getSegmentation(AnalyticsEvents.Event.HOME_ADDSHAREDCAMERA_CLICK)
                )
                popup.dismiss()
            }
        }
    }
}
