/*
 * Lets the user set a floodlight schedule for a device: a start time, an end time and a
 * brightness. initView reads the stored plan from the shared DeviceAttributes cache, builds the
 * start-time, end-time and luminance setting commands, runs them on this screen and then fills in
 * the time rows. Picking a time or changing the brightness rebuilds the whole plan and sends it
 * through the view model's updateAttributes. The observer in addListeners copies the saved plan
 * back into the cache only after the update succeeds.
 */
package com.ai.addxsettings.ui

import com.belvovia.common.utils.JsonUtils
import com.ai.addxbase.mvvm.RxViewModel.State
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.AddxSeekbar
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.EndTimeSettingCommand
import com.ai.addxsettings.manager.FloodLightScheduleCommands
import com.ai.addxsettings.manager.FloodLightSettingGroup
import com.ai.addxsettings.manager.LuminanceGroupCommand
import com.ai.addxsettings.manager.StartTimeSettingCommand
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.view.picker.PickerView
import com.ai.addxsettings.view.picker.WheelView
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class FloodLightScheduleActivity :  BaseDeviceConfigActivity() {

    lateinit var mDeviceFloodLightScheduleCommand: FloodLightScheduleCommands
    lateinit var mFloodLightScheduleLuminanceCommands: LuminanceGroupCommand
    lateinit var mFloodLightScheduleTimeCommands: FloodLightSettingGroup

    /**
     * These fields hold the current schedule times. TimePickerConfirmListener changes them, and
     * saveSchedule turns them into a plan; initView replaces these defaults when it finds a stored
     * plan.
     */
    private var startHour: Int = 20
    private var endHour: Int = 6
    private var startMinute: Int = 0
    private var endMinute: Int = 0

    private var luminance: Int = 30
    /**
     * Holds the last plan built by saveSchedule; syncScheduleAttribute writes it into the
     * attribute cache once the server reports success.
     */
    var floodLightSchedule: FloodLightSchedule? = null


    override fun getLayoutResId(): Int {
        return R.layout.activity_device_base_info
    }

    override fun initView() {
        mDeviceFloodLightScheduleCommand = FloodLightScheduleCommands()
        mFloodLightScheduleLuminanceCommands = LuminanceGroupCommand()
        mFloodLightScheduleTimeCommands = FloodLightSettingGroup()
        var floodLightSchedule: FloodLightSchedule? = null

        // Only the attribute named floodlightSchedulePlan is used; its value is a JSON list of
        // plans, and the first entry is taken as the current schedule.
        DeviceAttributes.INSTANCE.attributes?.modifiableAttributes?.forEach {
            if (it.name == "floodlightSchedulePlan") {
                val dataList: List<FloodLightSchedule>? = if (it.value != null) {
                    JsonUtils.fromJson(it.value.toString(), object : TypeToken<List<FloodLightSchedule>>() {}.type)
                } else {
                    null
                }


                floodLightSchedule = dataList?.firstOrNull()


                mFloodLightScheduleTimeCommands.setFloodLightStartTimeSetting()
                mFloodLightScheduleTimeCommands.setFloodLightEndTimeSetting()
                // The brightness range comes from the device's support info and falls back to
                // 0..100; the starting value falls back to 30 when no plan is stored.
                val aa = device.deviceSupport?.floodlightLuminanceRange?.min ?: 0
                val bb = device.deviceSupport?.floodlightLuminanceRange?.max ?: 100
                mFloodLightScheduleLuminanceCommands.setLuminanceCommand(aa, bb, floodLightSchedule?.luminance ?: 30)

            }
        }
        mDeviceFloodLightScheduleCommand.setFloodLightScheduleTimeCommands(
            mFloodLightScheduleTimeCommands
        )
        mDeviceFloodLightScheduleCommand.setFloodLightScheduleLuminanceCommands(
            mFloodLightScheduleLuminanceCommands
        )
        // Both groups must be set before execute so that both are built on this screen;
        // updateTimeDescription then expects the time group's first two commands to be the start
        // and end rows.
        mDeviceFloodLightScheduleCommand.execute(this)
        
        
        floodLightSchedule?.let {
            startHour = it.startHour
            endHour = it.endHour
            startMinute = it.startMinute
            endMinute = it.endMinute
            luminance = it.luminance

        }
        updateTimeDescription()

    }

    /**
     * Writes the zero-padded times into the start and end rows. For example, start 20:00 with end
     * 06:00 gives the end row the next-day label followed by 06:00; because the check uses >=,
     * equal times also get the label.
     */
    private fun updateTimeDescription() {
        val startCommand = mFloodLightScheduleTimeCommands.getCommands().elementAtOrNull(0)
        if (startCommand is StartTimeSettingCommand) {
            startCommand.item?.setDescText(calTimeText(startHour) + ":" + calTimeText(startMinute))
        }

        // An end time not after the start time belongs to the next day
        if (startHour > endHour || (startHour == endHour && startMinute >= endMinute)) {
            val endCommand = mFloodLightScheduleTimeCommands.getCommands().elementAtOrNull(1)
            if (endCommand is EndTimeSettingCommand) {
                endCommand.item?.setDescText(getString(R.string.floodlight_schedule_next_time_text) + "\n" + calTimeText(endHour) + ":" + calTimeText(endMinute))
            }
        } else {
            val endCommand = mFloodLightScheduleTimeCommands.getCommands().elementAtOrNull(1)
            if (endCommand is EndTimeSettingCommand) {
                endCommand.item?.setDescText(calTimeText(endHour) + ":" + calTimeText(endMinute))
            }
        }
                

    }

    override fun updateUi() {
    }

    override fun addListeners() {
        deviceConfigViewModel.updateAttributesData.observe(this) {
            // A missing state counts as an error, so the user sees a toast and the cache stays
            // unchanged.
            val state = it.second ?: State.ERROR
            val key = it.first
            when (state) {
                State.LOADING -> syncScheduleAttribute(key ?: "", true)
                State.ERROR, State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    syncScheduleAttribute(key ?: "", false, true)
                }
                State.SUCCESS -> syncScheduleAttribute(key ?: "", false)
                else -> {}
            }
        }
    }

    /**
     * Only a finished update of floodlightSchedulePlan that is not a reset touches the cache,
     * replacing the cached value with a one-item JSON list holding floodLightSchedule. Loading and
     * failures leave the cache as it was.
     */
    private fun syncScheduleAttribute(key: String, isUpdatingAttributes: Boolean = true, reset: Boolean? = false) {
        if (key == "floodlightSchedulePlan" && !isUpdatingAttributes && reset != true) {
            val schedule = floodLightSchedule
            DeviceAttributes.INSTANCE.attributes?.modifiableAttributes?.first {
                it.name == "floodlightSchedulePlan"
            }?.value = JsonUtils.toJson(mutableListOf(schedule))
        }
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.floodlight_settings_schedule_setting_btn)
    }

    /**
     * Picks the small lamp icon when value is at most half of maxValue, using integer division;
     * with maxValue 100, a value of 50 shows the small icon and 51 shows the large one.
     */
    fun setFloodLightIcon(seekbar: AddxSeekbar?, value: Int, maxValue: Int) {
        seekbar?.run {
            if (value <= (maxValue / 2)) {
                leftIcon = R.mipmap.setting_flood_light_small
            } else {
                leftIcon = R.mipmap.setting_flood_light
            }
        }
    }

    //小时和分钟补零到两位
    fun calTimeText(value: Int): String {
        // For example, 7 becomes "07"; values of 10 or more print as they are.
        return String.format("%02d", value)
    }


    /**
     * Refreshes the row text and then saves; start and end edits both take this path.
     */
    fun setHourMinuteText(isStartTime: Boolean) {
        updateTimeDescription()
        saveSchedule()
    }

    /**
     * Builds a new plan from the current fields, so every save sends all five values rather than
     * only the one that changed. The plan goes out as a one-item JSON list, the same form initView
     * reads.
     */
    private fun saveSchedule() {
        floodLightSchedule = FloodLightSchedule().apply {
            startHour = this@FloodLightScheduleActivity.startHour
            startMinute = this@FloodLightScheduleActivity.startMinute
            endHour = this@FloodLightScheduleActivity.endHour
            endMinute = this@FloodLightScheduleActivity.endMinute
            luminance = this@FloodLightScheduleActivity.luminance
        }
        deviceConfigViewModel.updateAttributes("floodlightSchedulePlan", JsonUtils.toJson(mutableListOf(floodLightSchedule)))
    }

    //设置灯泡亮度
    fun setLuminance(value: Int) {
        // A schedule whose start equals its end is refused with a toast, and the new luminance is
        // neither stored nor saved.
        if ((startHour == endHour) && (startMinute == endMinute)) {
            ToastUtils.showShort(R.string.floodlight_schedule_start_end_time_same_toast)
            return
        }
        luminance = value
        saveSchedule()
    }


    /**
     * Opens a bottom sheet with cyclic hour (00–23) and minute (00–59) wheels, preselected at the
     * current start or end time. Because both lists start at 0, a wheel index is also the hour or
     * minute value.
     */
    fun showTimeDialog(isStartTime: Boolean) {
        var mHour: Int
        var mMinute: Int
        if (isStartTime) {
            mHour = startHour
            mMinute = startMinute
        } else {
            mHour = endHour
            mMinute = endMinute
        }
        //小时数据
        val hourList = ArrayList<String>()
        for (i in 0..23) {
            hourList.add(calTimeText(i))
        }
        //分钟数据
        val minuteList = ArrayList<String>()
        for (i in 0..59) {
            minuteList.add(calTimeText(i))
        }

        val timePickerView = PickerView<String>(this@FloodLightScheduleActivity).apply {
            setFirstList(hourList, mHour)
            findViewById<WheelView>(R.id.first)?.isCyclic = true
            findViewById<WheelView>(R.id.second)?.isCyclic = true
            setSecondList(minuteList, mMinute)
            setTitle(if (isStartTime) R.string.sleep_start_time else R.string.sleep_end_time)
        }
        val dialog = CommonBottomDialog.Builder(this@FloodLightScheduleActivity).contentView(
            timePickerView
        ).show()
        // The listener is attached after show so that it can dismiss this exact dialog.
        timePickerView.setConfirmListener(TimePickerConfirmListener(dialog, isStartTime, this@FloodLightScheduleActivity))

    }

/**
 * Applies the picked hour and minute to the activity and refuses a pick that would make the start
 * equal the end. Every outcome closes the dialog.
 */
class TimePickerConfirmListener(private val dialog: CommonBottomDialog,
                                private val isStartTime: Boolean,
                                private val activity: FloodLightScheduleActivity)
: PickerView.PickerListener {

    override fun onConfirmClick(first: Int?, second: Int?) {
        if (first != null && second != null) {
            if (isStartTime) {
                // The pick is compared with the opposite time before any field changes, so a
                // refused pick leaves both the schedule and the rows untouched.
                if ((first == activity.endHour) && (second == activity.endMinute)) {
                    ToastUtils.showShort(R.string.floodlight_schedule_start_end_time_same_toast)
                    dialog.dismiss()
                    return
                }
                activity.startHour = first
                activity.startMinute = second
            } else {
                if ((activity.startHour == first) && (activity.startMinute == second)) {
                    ToastUtils.showShort(R.string.floodlight_schedule_start_end_time_same_toast)
                    dialog.dismiss()
                    return
                }
                activity.endHour = first
                activity.endMinute = second
            }
            // Only a pick that passed the check reaches this call, which updates the rows and
            // saves the plan.
            activity.setHourMinuteText(isStartTime)
        }
        dialog.dismiss()
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
    override fun onFirstListSelectedListener(index: Int) {}
}

/**
 * Describes one entry of the floodlightSchedulePlan list; initView reads entries of this type from
 * JSON and saveSchedule writes one back.
 */
inner class FloodLightSchedule : Serializable {
    var startHour = 20
    var endHour = 6
        var startMinute = 0
        var endMinute = 0
        var luminance = 30
    }

}
