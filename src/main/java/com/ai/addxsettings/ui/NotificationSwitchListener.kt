/*
 * Reacts to switch changes on the notification settings screen, chosen by the type given at
 * construction. Most types hand off to a NotificationSettingActivity refresh or update method.
 * Type 0 shows the bird notification item only while both the bird switch and the local push
 * switch are on, and it syncs the setting only when the user pressed the switch.
 */
package com.ai.addxsettings.ui

import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import kotlinx.coroutines.launch

class NotificationSwitchListener(
    private val activity: NotificationSettingActivity, private val type: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (type) {
            0 -> {
                // Visibility is recomputed on every change, including programmatic ones. For
                // example, bird switch on with local push off gives GONE.
                activity.findViewById<CommonChooseItemView>(R.id.ai_bird_notification).visibility =
                    if (activity.findViewById<CommonSettingItemView>(R.id.ai_bird_switch)
                            .isSwitchCheck && activity.findViewById<CommonSettingItemView>(R.id.switch_local_push)
                            .isChecked
                    ) View.VISIBLE else View.GONE
                // isPressed tells a touch apart from setChecked calls made in code, so restoring
                // state sends no update. buttonView must be non-null here.
                if (buttonView!!.isPressed) {
                    activity.lifecycleScope.launch {
                        updateBirdSwitchBirdNotify(activity, true, false)
                    }
                }
            }

            1 -> NotificationSettingActivity.refreshCarMotionTag(activity)
            2 -> NotificationSettingActivity.refreshPackageMotionTag(activity)
            3 -> NotificationSettingActivity.refreshBirdMotionTag(activity)
            4 -> NotificationSettingActivity.refreshNuisanceAnimalMotionTag(activity)
            5 -> NotificationSettingActivity.onMergePushSwitchClick(activity)
            6 -> NotificationSettingActivity.updateDoorbellPressAttribute(activity)
            7 -> NotificationSettingActivity.syncLocalPushSwitch(activity)
            // Any type other than 0 to 8 falls through to the pet tag refresh.
            8 -> NotificationSettingActivity.refreshPeopleMotionTag(activity)
            else -> NotificationSettingActivity.refreshPetMotionTag(activity)
        }
    }
}
