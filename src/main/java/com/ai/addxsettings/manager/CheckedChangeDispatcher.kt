/*
 * Routes checked-change events from switches to the settings handler chosen by an integer kind,
 * casting the stored owner and extra to the types that kind expects. Kinds 0 through 23, except
 * 13, call execute(activity) on their owner only while the button is pressed, so changes made
 * while it is not pressed produce no call. Kind 13 forwards every change, pressed or not, to a
 * MotionPreferenceManager listener together with the event's object. Every other kind is treated
 * as an HDR toggle, which shows a confirmation dialog and hands each outcome to its own listener
 * built around the same handler.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.widget.CompoundButton
import com.ai.addx.model.response.AiEventResponse
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R

/**
 * Shared [CompoundButton.OnCheckedChangeListener].
 *
 * [kind] selects the handler; [owner] and [extra] carry the values that handler captured
 * (usually the handler itself and the hosting activity).
 */
class CheckedChangeDispatcher(
    val kind: Int,
    val owner: Any,
    val extra: Any,
) : CompoundButton.OnCheckedChangeListener {

    /**
     * Each cast throws ClassCastException when owner or extra is not the type its kind expects, so
     * the kind given at construction must match the objects passed with it.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> if (buttonView.isPressed) (owner as MotionAlertSwitchCommand).execute(extra as Activity)
            1 -> if (buttonView.isPressed) (owner as NuisanceAnimalAlarmSwitchCommand).execute(extra as Activity)
            2 -> if (buttonView.isPressed) (owner as CallSwitchCommand).execute(extra as Activity)
            3 -> if (buttonView.isPressed) (owner as AutoOnSwitchCommand).execute(extra as Activity)
            4 -> if (buttonView.isPressed) (owner as DarkWithoutIvsItem).execute(extra as Activity)
            5 -> if (buttonView.isPressed) (owner as DismantleAlarmSwitchCommand).execute(extra as Activity)
            6 -> if (buttonView.isPressed) (owner as SleepStateSwitchItem).execute(extra as Activity)
            7 -> if (buttonView.isPressed) (owner as AlarmFlashLightSwitchCommand).execute(extra as Activity)
            8 -> if (buttonView.isPressed) (owner as FloodLightScheduleSwitchCommand).execute(extra as Activity)
            9 -> if (buttonView.isPressed) (owner as IndicatorLampSwitchCommand).execute(extra as Activity)
            10 -> if (buttonView.isPressed) (owner as LiveAudioSwitchCommand).execute(extra as Activity)
            11 -> if (buttonView.isPressed) (owner as MotionDetectionSwitchItem).execute(extra as Activity)
            12 -> if (buttonView.isPressed) (owner as MotionFloodLightSwitchCommand).execute(extra as Activity)
            // This branch has no isPressed check, so the listener also receives changes made while
            // the button is not pressed, and a null eventObject throws NullPointerException at the
            // !! operator.
            13 -> (owner as MotionPreferenceManager.OnCheckedChangeListener).onCheckedChanged((extra as AiEventResponse.EventItem).eventObject!!, isChecked)
            14 -> if (buttonView.isPressed) (owner as MotionTrackSwitchItem).execute(extra as Activity)
            15 -> if (buttonView.isPressed) (owner as NightVisionSwitchCommand).execute(extra as Activity)
            16 -> if (buttonView.isPressed) (owner as RecordingAudioSwitchCommand).execute(extra as Activity)
            17 -> if (buttonView.isPressed) (owner as ShootingIntervalSdItem).execute(extra as Activity)
            18 -> if (buttonView.isPressed) (owner as Hour12SwitchCommand).execute(extra as Activity)
            19 -> if (buttonView.isPressed) (owner as AntiFlickerSwitchCommand).execute(extra as Activity)
            20 -> if (buttonView.isPressed) (owner as WatermarkLogoSwitchItem).execute(extra as Activity)
            21 -> if (buttonView.isPressed) (owner as WatermarkTimeSwitchItem).execute(extra as Activity)
            22 -> if (buttonView.isPressed) (owner as PirCooldownSwitchItem).execute(extra as Activity)
            23 -> if (buttonView.isPressed) (owner as AutoSleepSwitchCommand).execute(extra as Activity)
            else -> {
                // Any kind outside 0 to 23, for example 24 or -1, reaches this branch, and it must
                // then carry an HdrPopupHandler and an Activity.
                val handler = owner as HdrPopupHandler
                val activity = extra as Activity
                // Both casts above run before this check, so a mismatched owner or extra throws
                // even for a change made while the button is not pressed.
                if (!buttonView.isPressed) return
                // Ask for confirmation before switching HDR on or off
                val checked = buttonView.isChecked
                // The activity is the dialog's context and also supplies every string below.
                val dialog = CommonCornerDialog(activity)
                // Switching on makes checked true and picks the enable title, description and
                // button text. Switching off picks the three disable strings.
                val title = if (checked) {
                    activity.getString(R.string.enable_hdr_popup_title)
                } else {
                    activity.getString(R.string.disable_hdr_popup_title)
                }
                val message = if (checked) {
                    activity.getString(R.string.enable_hdr_popup_desc)
                } else {
                    activity.getString(R.string.disable_hdr_popup_desc)
                }
                // Only the cancel label is the same in both directions.
                val cancelText = activity.getString(R.string.cancel)
                val confirmText = if (checked) {
                    activity.getString(R.string.hdr_enable_button)
                } else {
                    activity.getString(R.string.hdr_disable_button)
                }
                // Tapping outside cannot dismiss the dialog, so one of the two buttons always
                // closes it. The cancel listener receives the new checked state, and 28 selects
                // CommandClickListener's handler for confirm.
                dialog.setTitleText(title).setMessage(message).setLeftText(cancelText).setRightText(confirmText)
                    .setLeftClickListener(HdrPopupCancelListener(handler, checked))
                    .setRightClickListener(CommandClickListener(handler, activity, 28))
                    .setCancelOutside(false).show()
            }
        }
    }
}
