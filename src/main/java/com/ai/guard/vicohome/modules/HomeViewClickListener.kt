/*
 * Opens the system notification settings for a result from the given activity when the view is
 * clicked; each action type leads to this same call.
 */
package com.ai.guard.vicohome.modules

import android.view.View
import com.ai.addxbase.permission.PermissionUtils

/**
 * 	view的点击事件
 */
class HomeViewClickListener(private val activity: HomeActivity, private val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionType) {
            0 -> {
                PermissionUtils.toSystemNotificationSettingForResult(activity)
            }
            else -> {
                PermissionUtils.toSystemNotificationSettingForResult(activity)
            }

        }
    }
}
