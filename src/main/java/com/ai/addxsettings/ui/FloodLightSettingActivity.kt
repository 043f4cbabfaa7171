/*
 * Builds the floodlight settings screen from the device's modifiable attributes. updateUi sends
 * each attribute by name into the motion-triggered or the schedule command group, hands both
 * groups to a DeviceFloodLightCommand, executes it with this activity, and then sets item
 * visibility and the motion switch state. Attribute changes are sent through
 * deviceConfigViewModel, and onPrepare feeds each (attribute, state) result to updateItemState,
 * which shows loading and then either reverts the item or applies the new value. pirSwitchIsOn is
 * shared state: it gates the motion switch and is re-read in onResume. The timer dialog keeps the
 * picked text in the item's tag until the request succeeds.
 */
package com.ai.addxsettings.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.a4x.tracker_core.PageTrackNode
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.postTrack
import com.a4x.tracker_core.setTrackNode
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.AllDayModeCommand
import com.ai.addxsettings.manager.DayNightModeCommand
import com.ai.addxsettings.manager.DeviceFloodLightCommand
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.manager.FloodLightScheduleCommands
import com.ai.addxsettings.manager.FloodLightScheduleGroup
import com.ai.addxsettings.manager.FloodLightScheduleSwitchCommand
import com.ai.addxsettings.manager.FloodLightScheduleTimeCommand
import com.ai.addxsettings.manager.MotionFloodLightCommands
import com.ai.addxsettings.manager.MotionFloodLightSwitchCommand
import com.ai.addxsettings.manager.MotionFloodLightTimerCommand
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.settingcore.model.response.DeviceAttributesResponse

class FloodLightSettingActivity : BaseDeviceConfigActivity() {

    /**
     * Mirrors the "pirSwitch" attribute and stays false until one is read. It decides whether the
     * motion switch is enabled, which description it shows, and whether tapping it opens the
     * motion detection settings.
     */
    var pirSwitchIsOn = false

    val mDeviceFloodLightCommand by lazy {
        DeviceFloodLightCommand()
    }

    /**
     * The motion group is read in two ways: its first entry is a triple whose third element is the
     * switch command, and getItem looks up the "motionFloodlightTimer", "auto" and "always"
     * commands by key.
     */
    val mMotionFloodLightCommands by lazy {
        MotionFloodLightCommands()
    }

    /**
     * The schedule group is read by position: index 0 is the schedule switch command and index 1
     * is the schedule time command.
     */
    val mFloodLightScheduleCommands by lazy {
        FloodLightScheduleGroup()
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_device_base_info
    }

    override fun updateUi() {
        // If there are no attributes, the loop is skipped, but the execute and refresh steps below
        // still run on whatever the groups already hold.
        DeviceAttributes.INSTANCE.attributes?.modifiableAttributes
            ?.forEach {
                when (it.name) {
                    "pirSwitch" -> pirSwitchIsOn = it.value as Boolean
                    "motionTriggeredFloodlightSwitch" -> {
                        mMotionFloodLightCommands.setMotionFloodLightSwitch(it)
                    }

                    "floodlightScheduleSwitch" -> {
                        mFloodLightScheduleCommands.setFloodLightScheduleSwitch(it)
                    }

                    "floodlightMode" -> {
                        // The single floodlightMode attribute feeds two commands, keyed "auto" and
                        // "always". updateItemState treats them as two options of which only one
                        // is checked.
                        mMotionFloodLightCommands.setDayNightMode(it, "auto")
                        mMotionFloodLightCommands.setAllDayMode(it, "always")
                    }

                    "motionFloodlightTimer" -> {
                        mMotionFloodLightCommands.setMotionFloodLightTimer(it)
                    }
                }
            }
        // Both groups are attached only after the loop has filled them, and before execute runs.
        mDeviceFloodLightCommand.apply {
            this.setMotionFloodLightCommands(mMotionFloodLightCommands)
            this.setMFloodLightScheduleCommands(mFloodLightScheduleCommands)
        }.execute(this)

        // These steps run after execute, so the visibility and switch state apply to the commands
        // that were just configured.
        refreshMotionSwitchUi()
        updateScheduleVisibility()

    }

    /**
     * The timer and both mode options are shown only when the motion switch is both checked and
     * enabled. Enabled follows pirSwitchIsOn, so with motion detection off they stay hidden even
     * if the switch is checked. If the switch command is missing, all three are hidden.
     */
    private fun updateFloodLightModeVisibility() {
        val motionSwitchItem =
            (mMotionFloodLightCommands.commands.elementAtOrNull(0))?.third as? MotionFloodLightSwitchCommand
        val switchItem = motionSwitchItem?.item?.switchItem
        if (motionSwitchItem?.item?.isChecked == true && switchItem?.isEnabled == true) {
            (mMotionFloodLightCommands.getItem("motionFloodlightTimer") as? MotionFloodLightTimerCommand)?.item?.visibility =
                View.VISIBLE
            (mMotionFloodLightCommands.getItem("auto") as? DayNightModeCommand)?.itemLayout?.visibility =
                View.VISIBLE
            (mMotionFloodLightCommands.getItem("always") as? AllDayModeCommand)?.itemLayout?.visibility =
                View.VISIBLE

        } else {
            (mMotionFloodLightCommands.getItem("motionFloodlightTimer") as? MotionFloodLightTimerCommand)?.item?.visibility =
                View.GONE
            (mMotionFloodLightCommands.getItem("auto") as? DayNightModeCommand)?.itemLayout?.visibility =
                View.GONE
            (mMotionFloodLightCommands.getItem("always") as? AllDayModeCommand)?.itemLayout?.visibility =
                View.GONE
        }
    }

    /**
     * The item at index 1 is shown only while the schedule switch at index 0 is checked. If either
     * command is missing, the null check leaves it hidden or untouched.
     */
    private fun updateScheduleVisibility() {
        val scheduleSwitchItem =
            (mFloodLightScheduleCommands.commands.elementAtOrNull(1) as? FloodLightScheduleTimeCommand)?.item
        val scheduleMotionSwitchItem =
            (mFloodLightScheduleCommands.commands.elementAtOrNull(0) as? FloodLightScheduleSwitchCommand)?.item

        val showSchedule = scheduleMotionSwitchItem?.isChecked == true

        scheduleSwitchItem?.visibility = if (showSchedule) View.VISIBLE else View.GONE
    }

    /**
     * Each call replaces the click listener. The listener reads pirSwitchIsOn at tap time, so it
     * redirects only while motion detection is off and does nothing here otherwise.
     */
    private fun refreshMotionSwitchUi() {
        ((mMotionFloodLightCommands.commands.elementAtOrNull(0))?.third as? MotionFloodLightSwitchCommand)?.item?.setOnClickListener {
            // With motion detection off, the item leads to the motion detection settings
            if (!pirSwitchIsOn) {
                it.setTrackNode(
                    TrackNode(
                        "spmD" to "motion_triggered_floodlight_toggle_switch",
                        "pirFloodlightStatus" to "disable"
                    )
                )
                it.postTrack(SpmEventType.CLK)
                // The device is passed under the "DEVICE_BEAN" extra to MotionDetectionV1Activity.
                val intent = Intent(
                    activity,
                    MotionDetectionV1Activity::class.java
                ).apply {
                    putExtra("DEVICE_BEAN", (activity as FloodLightSettingActivity).device)
                }
                activity.startActivity(intent)
            }
        }
        // The description explains the switch when motion detection is on. Otherwise it shows the
        // motion-off text.
        val switchText = activity.getString(
            if (pirSwitchIsOn) {
                R.string.motion_triggered_floodlight_switch_description
            } else {
                R.string.floodlight_settings_motion_off_btn
            }
        )

        ((mMotionFloodLightCommands.commands.elementAtOrNull(0))?.third as? MotionFloodLightSwitchCommand)?.item?.setSwitchEnable(
            pirSwitchIsOn
        )
        ((mMotionFloodLightCommands.commands.elementAtOrNull(0))?.third as? MotionFloodLightSwitchCommand)?.item?.setSubContentText(
            switchText
        )
        // The enabled state has just changed, so the mode and timer visibility is recomputed.
        updateFloodLightModeVisibility()
    }

    override fun onPrepare() {
        deviceConfigViewModel.updateAttributesData.observe(this) {
            val attribute = it.first
            val state = it.second
            // A null state is treated as ERROR, so it shows the failure toast and reverts the
            // item.
            when (state ?: RxViewModel.State.ERROR) {
                RxViewModel.State.LOADING -> {
                    // Shows a spinner only. Nothing is reverted or applied until a final state
                    // arrives.
                    updateItemState(attribute, true, false)
                }

                RxViewModel.State.ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    // Called with only the attribute, the defaults give not-loading with needReset
                    // true, which undoes the user's change.
                    updateItemState(attribute)
                }

                RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    updateItemState(attribute)
                }

                RxViewModel.State.SUCCESS -> {
                    // needReset false keeps the new value and refreshes the visibility that
                    // depends on it.
                    updateItemState(attribute, needReset = false)

                }

                else -> {}
            }
        }
    }

    /**
     * Default arguments make a bare call mean "finished, revert". For example, SUCCESS passes
     * showLoading false and needReset false, which gives loadState 2 and applies the change.
     */
    private fun updateItemState(
        attribute: String?, showLoading: Boolean = false, needReset: Boolean? = true
    ) {
        // 1 while the request runs, 2 once it has finished
        val loadState = if (showLoading) 1 else 2
        when (attribute) {
            "motionTriggeredFloodlightSwitch" -> {
                ((mMotionFloodLightCommands.commands.elementAtOrNull(0))?.third as? MotionFloodLightSwitchCommand)?.item?.setLoadingState(
                    loadState
                )
                // Switches are reverted or refreshed only once loading ends. While loading, only
                // the spinner changes.
                if (!showLoading) {
                    if (needReset == true) {
                        ((mMotionFloodLightCommands.commands.elementAtOrNull(0))?.third as? MotionFloodLightSwitchCommand)?.item?.reset()
                    } else {
                        updateFloodLightModeVisibility()
                    }
                }
            }

            "floodlightScheduleSwitch" -> {
                (mFloodLightScheduleCommands.commands.elementAtOrNull(0) as? FloodLightScheduleSwitchCommand)?.item?.setLoadingState(
                    loadState
                )
                if (!showLoading) {
                    if (needReset == true) {
                        (mFloodLightScheduleCommands.commands.elementAtOrNull(0) as? FloodLightScheduleSwitchCommand)?.item?.reset()
                    } else {
                        updateScheduleVisibility()
                    }
                }
            }
            "floodlightMode" -> {
                // Only the option whose tag is true is updated. When it finishes, success checks
                // that option and unchecks the other, and failure does the reverse. Example: if
                // "always" is pending and ERROR arrives, "auto" ends checked and "always"
                // unchecked.
                val autoMode =
                    mMotionFloodLightCommands.getItem("auto") as? DayNightModeCommand
                val twilightMode =
                    mMotionFloodLightCommands.getItem("always") as? AllDayModeCommand

                // The tag marks the option whose change is in progress
                val autoLoading = autoMode?.item?.tag == true
                val twilightLoading = twilightMode?.item?.tag == true

                if (autoLoading) {
                    autoMode?.item?.setState(loadState)
                    if (loadState == 2) {
                        if (needReset == true) {
                            autoMode?.item?.setChecked(false)
                            twilightMode?.item?.setChecked(true)
                        } else {
                            autoMode?.item?.setChecked(true)
                            twilightMode?.item?.setChecked(false)
                        }
                        // Clearing the tag means a later result for this attribute no longer
                        // touches this option.
                        autoMode?.item?.setTag(false)
                    }
                }
                if (twilightLoading) {
                    twilightMode?.item?.setState(loadState)
                    if (loadState == 2) {
                        if (needReset == true) {
                            autoMode?.item?.setChecked(true)
                            twilightMode?.item?.setChecked(false)
                        } else {
                            autoMode?.item?.setChecked(false)
                            twilightMode?.item?.setChecked(true)
                        }
                        twilightMode?.item?.setTag(false)
                    }
                }
            }
            "motionFloodlightTimer" -> {
                // Only success changes the timer description, using the option text that the
                // dialog stored in the tag. Loading and failure leave the description as it was.
                if (needReset == false && !showLoading) {
                    (mMotionFloodLightCommands.getItem("motionFloodlightTimer") as? MotionFloodLightTimerCommand)?.item?.apply {
                        setDescText(tag as String?)
                    }
                } else if (!showLoading) {
                    (mMotionFloodLightCommands.getItem("motionFloodlightTimer") as? MotionFloodLightTimerCommand)?.item?.setTag(null)
                }
            }
        }
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.device_settings_floodlight_btn)
    }

    /**
     * Flags for the base activity: device attributes load at creation, device config does not, and
     * a UI update is not requested at creation.
     */
    override fun shouldLoadDeviceAttributeOnCreate() = true
    override fun shouldLoadDeviceConfigOnCreate() = false
    override fun shouldUpdateUiOnCreate() = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the page track node before posting the page-view event, so the event carries
        // "floodlight_settings".
        setTrackNode(PageTrackNode(this, "spmB" to "floodlight_settings"))
        postTrack(SpmEventType.PV)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads pirSwitch when returning to the screen. The UI is refreshed only when the value
        // exists and differs: for example, if the stored value is true while the field is false,
        // the field becomes true and the switch is re-enabled.
        val currentSwitchState = DeviceAttributes.INSTANCE.attributes?.modifiableAttributes
            ?.firstOrNull { it.name == "pirSwitch" }
            ?.value

        if (currentSwitchState != null && currentSwitchState != pirSwitchIsOn) {
            pirSwitchIsOn = currentSwitchState as Boolean
            refreshMotionSwitchUi()
        }
    }

    /**
     * Titles are built in the same order as modifiable.options, so the dialog's index `which` maps
     * back to options[which]. If options is null, the dialog opens with no entries.
     */
    fun showChooseFloodLightDialog(modifiable: DeviceAttributesResponse.Modifiable) {
        val titleList = ArrayList<String>()
        modifiable.options?.forEach {
            titleList.add(
                DeviceSettingHelper.getTextByOption(
                    activity, modifiable.name, it.toString()
                )
            )
        }
        CommonBottomDialog.Builder(this)
            .displayedValues(titleList.toTypedArray())
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                override fun onItemClick(which: Int, text: String) {
                    // Picking the text already held in the tag returns early, so no duplicate
                    // request is sent.
                    if (text == (mMotionFloodLightCommands.getItem(modifiable.name) as? MotionFloodLightTimerCommand)?.item?.tag) return
                    (mMotionFloodLightCommands.getItem(modifiable.name) as? MotionFloodLightTimerCommand)?.item?.setTag(
                        text
                    )
                    // The tag is set before the request so that, on success, updateItemState can
                    // copy it into the description.
                    deviceConfigViewModel.updateAttributes(
                        modifiable.name, modifiable.options?.get(which)
                    )
                    (mMotionFloodLightCommands.getItem(modifiable.name) as? MotionFloodLightTimerCommand)?.item?.apply {
                        this.setTrackNode(
                            TrackNode(
                                "spmD" to "floodlight_timer_option",
                                "timer" to modifiable.options?.get(which)
                            )
                        )
                        this.postTrack(SpmEventType.CLK)
                    }
                }
            }).show()
        (mMotionFloodLightCommands.getItem(modifiable.name) as? MotionFloodLightTimerCommand)?.item?.apply {
            this.setTrackNode(TrackNode("spmD" to "floodlight_timer_option"))
            this.postTrack(SpmEventType.EXP)
        }
    }

    companion object {
        /**
         * Tap on the motion-floodlight row: while motion detection is off it leads to the motion
         * detection settings, tracking the tap on [v].
         */
        fun handleFloodLightClick(activity: FloodLightSettingActivity, v: View?) {
            if (!activity.pirSwitchIsOn) {
                v?.setTrackNode(
                    TrackNode(
                        "spmD" to "motion_triggered_floodlight_toggle_switch",
                        "pirFloodlightStatus" to "disable"
                    )
                )
                v?.postTrack(SpmEventType.CLK)
                val intent = Intent(activity, MotionDetectionV1Activity::class.java).apply {
                    putExtra("DEVICE_BEAN", activity.device)
                }
                activity.startActivity(intent)
            }
        }
    }
}
