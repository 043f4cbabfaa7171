/*
 * Wraps the activity's initTagAndNotificationUi as a function value, handing each received tag and
 * notification info straight to it.
 */
package com.ai.addxsettings.ui

import com.ai.addx.model.response.MessageNotificationResponse

internal class InitTagAndNotificationUiCallback(private val activity: NotificationSettingActivity) :
    (MessageNotificationResponse.TagAndNotificationInfo) -> Unit {
    override fun invoke(info: MessageNotificationResponse.TagAndNotificationInfo) {
        activity.initTagAndNotificationUi(info)
    }
}
