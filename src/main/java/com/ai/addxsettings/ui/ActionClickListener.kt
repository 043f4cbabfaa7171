/*
 * Runs one of several screen or dialog actions on click, picked by the integer type given at
 * construction. target is cast to the class that type expects, so a mismatched pair throws
 * ClassCastException only when the click happens.
 */
package com.ai.addxsettings.ui

import android.view.View
import com.ai.addxbase.view.NotificationDialog
import com.ai.addxbase.view.dialog.CommonCornerDialog

class ActionClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as RebindLocationActivity.ViewModeDelegate).navigateToCreateLocation()
            1 -> AiBotActivity.onActionClicked(target as AiBotActivity)
            2 -> AntiFlickerActivity.showRateDialog(target as AntiFlickerActivity)
            3 -> DeviceLanguageSettingActivity.saveLanguage(target as DeviceLanguageSettingActivity)
            4 -> (target as NotificationDialog).dismiss()
            // Only this case passes the clicked view on to its handler.
            5 -> FloodLightSettingActivity.handleFloodLightClick(
                target as FloodLightSettingActivity,
                v
            )

            6 -> SelectTimeZoneActivity.clearSearchText(target as SelectTimeZoneActivity)
            else -> (target as CommonCornerDialog).dismiss()
        }
    }
}
