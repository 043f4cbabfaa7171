/*
 * Sends a tap on a row of PermissionManagerActivity to a system settings screen through
 * PermissionUtils, choosing the screen by the fixed index given at construction.
 */
package app.ui.click

import android.view.View
import com.ai.addxbase.permission.PermissionUtils
import com.ai.guard.vicohome.modules.mine.PermissionManagerActivity

class PermissionOptionClickListener(
    val activity: PermissionManagerActivity, val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                PermissionUtils.toSystemPermissionManagerActivity(activity)
            }

            1 -> {
                PermissionUtils.toSystemPermissionManagerActivity(activity)
            }

            2 -> {
                PermissionUtils.toSystemPermissionManagerActivity(activity)
            }
            // Only index 3 goes to notification settings, through the ForResult variant. Indices
            // 0, 1 and 2, and any other value, all open the same system permission manager.
            3 -> {
                PermissionUtils.toSystemNotificationSettingForResult(activity)
            }
            else -> {
                PermissionUtils.toSystemPermissionManagerActivity(activity)
            }
        }
    }
}
