/*
 * Click handler whose actionId picks the action: 0 reroutes to the activity's onClickListener as a
 * toolbar click, anything else opens chat for the device.
 */
package com.ai.addxsettings.ui

import app.zendesk.ChatNavigator
import android.view.View

class DeviceSettingClickListener(private val activity: DeviceSettingActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> activity.onClickListener(activity.myToolBar, 2051)
            else -> ChatNavigator.getInstance().startChatPage(activity, activity.device)
        }
    }
}
