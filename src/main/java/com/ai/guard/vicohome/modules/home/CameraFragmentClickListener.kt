/*
 * Routes a click in CameraFragment to one home-screen action, picked by the integer actionId fixed
 * when the listener is built, so each clickable view gets its own instance. onClick runs inside
 * fragment.apply, so every branch uses the fragment's context, requireActivity() and its companion
 * helpers.
 */
package com.ai.guard.vicohome.modules.home

import android.view.View
import app.zendesk.ChatNavigator
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.ActivityJumper
import com.ai.addxbind.devicebind.BindTrack
import live.event.AnalyticsEvents
import app.settings.AppPreferences

class CameraFragmentClickListener(
    val fragment: CameraFragment,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.apply {
        // Ids 0 to 5 each pick a fixed action; any other id, such as 6 or -1, falls to else and
        // opens the AP device list.
        when (actionId) {
            0 ->
                AppPreferences.getInstance(context).setShowNetworkDialog(false)
            1->
                CameraFragment.showEndDndDialog(this)
            2->{
                // The add-camera click is reported first, then the bind flow is launched with
                // source no_device_add, then the bind-entry tracking event is posted.
                val tracker = AnalyticsEvents.get()
                tracker.reportEvent(
                    tracker.getSegmentation(
                        AnalyticsEvents.EventKeys.HOME_ADDCAMERA_CLICK
                    )
                )
                ADDXBind.lanchBind(requireActivity(), ADDXBind.Builder().withEnterSource("no_device_add"), "2")
                BindTrack.bindTrack(SpmEventType.CLK,"spmB" to "home_page",
                    "spmC" to "bind_entry_click","source" to  "center","type" to "add_new")
                
            }
            3->
                CameraFragment.onCloseNotDisturb(this)
            4->
                ChatNavigator.getInstance().startChatPage(requireActivity(),null)
            5->
                refreshDataWithAnim()
            else->
                ActivityJumper.jumpToApDeviceList(context)
        }}
    }

}
