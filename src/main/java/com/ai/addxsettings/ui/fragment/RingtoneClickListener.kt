/*
 * Dispatches ringtone-screen clicks by index. Index 0 dismisses the screen and then tells the host
 * DeviceSettingActivity to refresh, so the fragment must be attached to that activity. Index 1
 * requests an audition, 2 opens the indoor-unit guide, and any other index opens the install
 * guide.
 */
package com.ai.addxsettings.ui.fragment

import android.view.View

import com.ai.addxsettings.ui.DeviceSettingActivity

// Click handler for the ringtone settings screen, selected by the action index
class RingtoneClickListener(val fragment: RingtoneSettingFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when(action){
            0 -> {
                fragment.onDismiss()
                (fragment.activity as DeviceSettingActivity).refreshing()
            }
            1 -> RingtoneSettingFragment.requestAudition(fragment)
            2 -> RingtoneSettingFragment.openIndoorUnitGuide(fragment)
            else -> RingtoneSettingFragment.openInstallGuide(fragment)
        }
    }
}
