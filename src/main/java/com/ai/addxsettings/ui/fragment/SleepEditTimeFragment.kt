/*
 * Edits one sleep plan for a device: a start and end time plus a set of week days, saved or
 * deleted through DeviceConfigViewModel. onViewCreated takes the device from the hosting
 * MotionDetectionV1Activity and an optional existing plan from the arguments, builds the toolbar
 * and week-day row in one of two styles chosen by AppFuntionHelper.isKIWIBIT(), and seeds the
 * TimeChooseView. A posted bindPlanToViews then copies the chooser's split minutes into
 * splitStartMinute and splitEndMinute and marks the plan's days. Time pickers and day taps change
 * those fields and call updateTimeDisplay, which pushes them back into the chooser, and saving
 * reads the finished plan from the chooser. sleepPlanEditLiveData reports loading, error or
 * success, and on success a refresh is broadcast and the page closes.
 */
package com.ai.addxsettings.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.SleepPlanData
import com.ai.addx.model.SleepPlanResponse
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.ui.MotionDetectionV1Activity
import com.ai.addxsettings.view.TimeChooseView
import com.ai.addxsettings.view.picker.PickerView
import com.ai.addxsettings.view.picker.WheelView
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar
import com.blankj.rxbus.RxBus
import java.util.concurrent.TimeUnit

class SleepEditTimeFragment : SwipeDismissFragment() {

    /**
     * Taken from the hosting activity in onViewCreated; the save and delete paths dereference it
     * with !!, which holds because a null device closes the page before any listener is set.
     */
    private var device: DeviceBean? = null
    private lateinit var viewModel: DeviceConfigViewModel

    /**
     * Minutes since midnight. The end may go past oneDayMinute to mean the next day: 22:00 to
     * 06:00 is stored as start 1320 and end 360 + 1440 = 1800.
     */
    var splitStartMinute = 0
    var splitEndMinute = 0
    private lateinit var toolBar: MyToolBar
    /**
     * 1440 minutes; halfHour works out to 1440 / 24 / 2 = 30 and oneHour to 60.
     */
    val oneDayMinute = TimeUnit.DAYS.toMinutes(1).toInt()
    val halfHour = TimeUnit.DAYS.toMinutes(1).toInt() / 24 / 2
    val oneHour = TimeUnit.DAYS.toMinutes(1).toInt() / 24

    override fun getLayoutId(): Int {
        return R.layout.fragment_sleep_time_edit
    }

    @SuppressLint("InflateParams", "StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a device there is no serial number to save against, so the page dismisses itself
        // at once.
        device = (activity as MotionDetectionV1Activity).device
        if (device == null) {
            onDismiss()
            return
        }
        // Absent for a new plan; a plan with a non-null period is an existing one, which enables
        // delete and makes saving use EDIT instead of ADD.
        val sleepPlan =
            arguments?.getSerializable("data") as? SleepPlanResponse.DataBean
        toolBar = view.findViewById(R.id.my_tool_bar)
        // Both styles save the same way: saveSleepPlan and submitSleepPlan run identical logic and
        // differ only in which toolbar wires them.
        if (AppFuntionHelper.isKIWIBIT()) {
            toolBar.setTitle(R.string.schedule_time).setOnLeftClickListener {
                onDismiss()
            }.setRightText(getString(R.string.save), R.color.primary)
                .setLeftDrawable(R.mipmap.ic_arrow_black)
                .setOnRightClickListener {
                    saveSleepPlan(sleepPlan)
                }
        } else {
            toolBar.setTitle(R.string.schedule_time).setOnLeftClickListener {
                onDismiss()
            }.setRightText(getString(R.string.save), R.color.theme_color)
                .setLeftDrawable(R.mipmap.ic_arrow_black)
                .setOnRightClickListener {
                    submitSleepPlan(sleepPlan)
                }.setBackgroundColor(Color.WHITE)
        }
        // 35dp is the spacer height in the first style and the day item height in the second.
        val width = DensityUtils.dp2px(35f)
        if (AppFuntionHelper.isKIWIBIT()) {
            val array = resources.getStringArray(R.array.year_view_week_string_array)
            // Each day's index is stored as the TextView tag; getSelectedWeekDays collects these
            // tags and bindPlanToViews compares them against planDay.
            array.forEachIndexed { i, s ->
                requireView().findViewById<LinearLayout>(R.id.week_list)
                    .addView(LayoutInflater.from(requireContext())
                        .inflate(R.layout.item_sleep_week, null, false).apply {
                            // Fixed 40dp squares, with weighted empty spacers between them taking
                            // up the free width.
                            layoutParams = LinearLayout.LayoutParams(
                                DensityUtils.dp2px(40.0f),
                                DensityUtils.dp2px(40.0f)
                            )
                            findViewById<TextView>(R.id.text).text = s
                            findViewById<TextView>(R.id.text).tag = i
                            // Here the click goes to the item root. Calling setSelected on a
                            // ViewGroup passes the state down to its children, so the inner
                            // TextView that getSelectedWeekDays checks follows it.
                            setOnClickListener {
                                onWeekDayToggled(it)
                            }
                        })
                // spacer between the day items
                if (i != array.size - 1) {
                    // Spacers contain no R.id.text, so getSelectedWeekDays and bindPlanToViews
                    // skip them.
                    requireView().findViewById<LinearLayout>(R.id.week_list)
                        .addView(View(requireActivity()).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                0, width, 1f
                            )
                        })
                }
            }
        } else {
            val array = resources.getStringArray(R.array.year_view_week_string_array)
            array.forEachIndexed { i, s ->
                requireView().findViewById<LinearLayout>(R.id.week_list)
                    .addView(LayoutInflater.from(requireContext())
                        .inflate(R.layout.item_sleep_week, null, false).apply {
                            // In this style every day item gets an equal weight, so the days share
                            // the row width without spacers.
                            layoutParams = LinearLayout.LayoutParams(
                                0, width, 1f
                            )
                            findViewById<TextView>(R.id.text).text = s
                            findViewById<TextView>(R.id.text).tag = i
                        })
            }
            val childCount = requireView().findViewById<LinearLayout>(R.id.week_list)
                .childCount
            // In this style the click listener goes on the inner TextView, so onWeekDayClicked
            // toggles the same view whose state is read back.
            for (i in 0 until childCount) {
                val child =
                    requireView().findViewById<LinearLayout>(R.id.week_list)
                        .getChildAt(i)
                child.findViewById<TextView>(R.id.text).setOnClickListener {
                    onWeekDayClicked(it)
                }
            }
        }
        viewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, this)
        // The Pair carries the request state first and the edit mode second; the mode only chooses
        // which failure message is shown.
        viewModel.sleepPlanEditLiveData.observe(viewLifecycleOwner, SleepPlanObserver {
            dismissLoadingDialog()
            when (it.first) {
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    if (it.second == DeviceConfigViewModel.SleepPlanEditMode.DELETE) ToastUtils.showShort(
                        R.string.failed_to_delete_and_try
                    )
                    else ToastUtils.showShort(R.string.save_failed_and_try)
                }

                RxViewModel.State.SUCCESS -> { // 保存则退出
                    // Tells listeners on the REFRESH_DEVICE_LIST tag to reload, and refreshes the
                    // settings list page if it is still in the fragment stack.
                    RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
                    getFragment(SleepTimeSettingFragment::class.java)?.refreshData()
                    onDismiss()
                }

                RxViewModel.State.LOADING -> showLoadingDialog()
                else -> {}
            }
        })
        viewModel.loadSleepPlans(device?.serialNumber ?: "")

        requireView().findViewById<TextView>(R.id.delete_plan).apply {
            // Delete is only offered for an existing plan, which deleteSleepPlan relies on when it
            // reads period with !!.
            isVisible = sleepPlan?.period != null
            setOnClickListener {
                deleteSleepPlan(sleepPlan)
            }
        }

        requireView().findViewById<TextView>(R.id.start_time).setOnClickListener {
            showTimeDialog(true)
        }
        requireView().findViewById<TextView>(R.id.end_time).setOnClickListener {
            showTimeDialog(false)
        }
        requireView().findViewById<TimeChooseView>(R.id.single_plan).setSplitModeTime(sleepPlan)
        // The chooser is read later through post instead of right away, so the split minutes and
        // plan come from the chooser state after setSplitModeTime rather than during view
        // creation.
        requireView().findViewById<TimeChooseView>(R.id.single_plan).post {
            bindPlanToViews()
        }
    }

    /**
     * Builds an hour wheel and a half-hour wheel positioned at the current value. currentMinutes
     * actually holds the hour index. For an end of 1800: 1800 % 1440 = 360, 360 / 60 = hour 6,
     * (1800 % 60) / 30 = minute index 0, which is 06:00.
     */
    fun showTimeDialog(isStartTimeDialog: Boolean) {
        val currentMinutes: Int
        val currentMinuteIndex: Int
        if (isStartTimeDialog) {
            currentMinutes = (splitStartMinute % oneDayMinute) / oneHour
            // A minute that is not on a half-hour boundary rounds down, so 45 gives index 1, which
            // is 30.
            currentMinuteIndex = (splitStartMinute % oneHour) / halfHour
        } else {
            currentMinutes = (splitEndMinute % oneDayMinute) / oneHour
            currentMinuteIndex = (splitEndMinute % oneHour) / halfHour
        }
        val hourList = (0 until 24).map {
            calHourText(it)
        }
        val minuteList = calMinuteListByMinute(arrayListOf(0, halfHour))
        val pickerView = PickerView<String>(requireActivity()).apply {
            setFirstList(hourList, currentMinutes)
            // The hour wheel wraps, so scrolling past 23 comes back to 00.
            findViewById<WheelView>(R.id.first)?.setCyclic(true)
            setSecondList(
                minuteList, currentMinuteIndex
            )
            setTitle(if (isStartTimeDialog) R.string.sleep_start_time else R.string.sleep_end_time)
        }
        val dialog =
            CommonBottomDialog.Builder(requireActivity()).contentView(pickerView).show()
        pickerView.setConfirmListener(object : PickerView.PickerListener {
            override fun onCancelClick() {
                dialog.dismiss()
            }

            override fun onFirstListSelectedListener(firstSelectedIndex: Int) {
            }

            override fun onConfirmClick(firstSelectedIndex: Int?, secondSelectedIndex: Int?) {
                if (firstSelectedIndex == null || secondSelectedIndex == null) {
                    return
                }
                // Hour index times 60 plus minute index times 30, so hour 23 with index 1 gives
                // 1410, which is 23:30.
                val time = firstSelectedIndex * oneHour + secondSelectedIndex * halfHour
                // keep the end after the start, moving it into the next day when needed
                if (isStartTimeDialog) {
                    splitStartMinute = time
                    // After a new start the end is kept in the range (start, start + 1440). With
                    // start 1320 and end 1800, picking start 00:00 gives 0; the end is no less
                    // than 0 but 1800 >= 1440, so it drops to 360.
                    if (splitStartMinute > splitEndMinute) {
                        splitEndMinute += oneDayMinute
                    } else if (splitEndMinute >= splitStartMinute + oneDayMinute) {
                        splitEndMinute -= oneDayMinute
                    }
                } else {
                    // An end earlier than the start becomes the next day: start 1320 with end
                    // 06:00 becomes 360 + 1440 = 1800. An end equal to the start stays equal, and
                    // updateTimeDisplay marks that as an error.
                    splitEndMinute = if (time < splitStartMinute) {
                        time + oneDayMinute
                    } else {
                        time
                    }
                }
                updateTimeDisplay()
                dialog.dismiss()
            }
        })
    }

    /**
     * Undoes a tap that would leave no days selected, so a plan keeps at least one day; otherwise
     * the chooser is redrawn with the new days.
     */
    private fun onWeekDayToggled(view: View) {
        view.isSelected = !view.isSelected
        val newPlanDay = getSelectedWeekDays()
        if (newPlanDay.isEmpty()) {
            view.isSelected = true
        } else {
            updateTimeDisplay(newPlanDay)
        }
    }

    /**
     * Same rule as onWeekDayToggled, used by the second style's TextView listeners.
     */
    private fun onWeekDayClicked(view: View) {
        view.isSelected = !view.isSelected
        val newPlanDay = getSelectedWeekDays()
        if (newPlanDay.isEmpty()) {
            view.isSelected = true
        } else {
            updateTimeDisplay(newPlanDay)
        }
    }

    /**
     * Equal start and end describe an empty plan, so both times turn to the error colour and the
     * save button is disabled until they differ.
     */
    private fun updateTimeDisplay(newPlanDay: ArrayList<Int>? = null) {
        if (AppFuntionHelper.isKIWIBIT()) {
            if (splitStartMinute == splitEndMinute) {
                requireView().findViewById<TextView>(R.id.start_time)
                    .setTextColor(resources.getColor(R.color.error))
                requireView().findViewById<TextView>(R.id.end_time)
                    .setTextColor(resources.getColor(R.color.error))
                toolBar.rightTextView.isEnabled = false
                toolBar.rightTextView.setTextColor(resources.getColor(R.color.primaryContainer))
            } else {
                requireView().findViewById<TextView>(R.id.start_time)
                    .setTextColor(resources.getColor(R.color.onBackground))
                requireView().findViewById<TextView>(R.id.end_time)
                    .setTextColor(resources.getColor(R.color.onBackground))
                toolBar.rightTextView.isEnabled = true
                toolBar.rightTextView.setTextColor(resources.getColor(R.color.primary))
            }
        } else {
            if (splitStartMinute == splitEndMinute) {
                requireView().findViewById<TextView>(R.id.start_time)
                    .setTextColor(resources.getColor(R.color.dialog_button_red))
                requireView().findViewById<TextView>(R.id.end_time)
                    .setTextColor(resources.getColor(R.color.dialog_button_red))
                toolBar.rightTextView.isEnabled = false
                toolBar.rightTextView.setTextColor(resources.getColor(R.color.theme_color_a60))
            } else {
                requireView().findViewById<TextView>(R.id.start_time)
                    .setTextColor(resources.getColor(R.color.black_333))
                requireView().findViewById<TextView>(R.id.end_time)
                    .setTextColor(resources.getColor(R.color.black_333))
                toolBar.rightTextView.isEnabled = true
                toolBar.rightTextView.setTextColor(resources.getColor(R.color.theme_color))
            }
        }
        // The end label is formatted with isEndTime set, which also updates the to_time caption
        // with the next-day suffix.
        requireView().findViewById<TextView>(R.id.start_time).text = calHourMinuteText(
            splitStartMinute,
            false
        )
        requireView().findViewById<TextView>(R.id.end_time).text = calHourMinuteText(
            splitEndMinute,
            true
        )
        // Keeps the chooser in step with the fields and days; when no list is passed or the list
        // is empty, the days are read back from the week row.
        requireView().findViewById<TimeChooseView>(R.id.single_plan)
            .setSplitModeTime(
                splitStartMinute,
                splitEndMinute, if (newPlanDay.isNullOrEmpty()) getSelectedWeekDays() else newPlanDay
            )
    }

    /**
     * Returns day indices in row order, taken from the TextView tags. Views without R.id.text,
     * such as spacers, are skipped.
     */
    private fun getSelectedWeekDays(): ArrayList<Int> {
        val newPlanDayList = ArrayList<Int>()
        requireView().findViewById<LinearLayout>(R.id.week_list)
            .forEach {
                val textChildView = it.findViewById<TextView>(R.id.text)
                if (textChildView != null && textChildView.isSelected) {
                    newPlanDayList.add(textChildView.tag as Int)
                }
            }
        return newPlanDayList
    }

    private fun deleteSleepPlan(sleepPlan: SleepPlanResponse.DataBean?) {
        // A delete request carries only the serial number and the period that identifies the plan.
        val data = SleepPlanData(device!!.serialNumber).apply {
            period = sleepPlan!!.period
        }
        viewModel.editSleepPlan(
            data,
            DeviceConfigViewModel.SleepPlanEditMode.DELETE
        )
    }

    private fun saveSleepPlan(sleepPlan: SleepPlanResponse.DataBean?) {
        // The plan to save is built by the chooser. If it returns null, nothing is sent.
        val splitData = requireView().findViewById<TimeChooseView>(R.id.single_plan)
            .getSpliteSelectTime()
        if (splitData != null) {
            splitData.serialNumber = device!!.serialNumber
            // An empty serial number stops the request with no message shown.
            if (splitData.serialNumber.isNullOrEmpty()) return
            if (sleepPlan?.period != null) {
                viewModel.editSleepPlan(
                    splitData,
                    DeviceConfigViewModel.SleepPlanEditMode.EDIT
                )
            } else {
                viewModel.editSleepPlan(
                    splitData,
                    DeviceConfigViewModel.SleepPlanEditMode.ADD
                )
            }
        }
    }

    private fun submitSleepPlan(sleepPlan: SleepPlanResponse.DataBean?) {
        // Runs the same steps as saveSleepPlan, for the toolbar of the non-KIWIBIT style.
        val splitData = requireView().findViewById<TimeChooseView>(R.id.single_plan)
            .getSpliteSelectTime()
        if (splitData != null) {
            splitData.serialNumber = device!!.serialNumber
            if (splitData.serialNumber.isNullOrEmpty()) return
            if (sleepPlan?.period != null) {
                viewModel.editSleepPlan(
                    splitData,
                    DeviceConfigViewModel.SleepPlanEditMode.EDIT
                )
            } else {
                viewModel.editSleepPlan(
                    splitData,
                    DeviceConfigViewModel.SleepPlanEditMode.ADD
                )
            }
        }
    }

    private fun bindPlanToViews() {
        val currentSleepPlan =
            requireView().findViewById<TimeChooseView>(R.id.single_plan).getSpliteSelectTime()
        // Taken from the chooser so that later picker changes start from the times it holds.
        splitStartMinute =
            requireView().findViewById<TimeChooseView>(R.id.single_plan).mSplitStartTime
        splitEndMinute =
            requireView().findViewById<TimeChooseView>(R.id.single_plan).mSplitEndTime
        if (currentSleepPlan != null) {
            // The hour and minute fields are unwrapped with !!, so a non-null plan from the
            // chooser has to have all four set.
            requireView().findViewById<TextView>(R.id.start_time).text =
                calHourMinuteText(currentSleepPlan.startHour!!, currentSleepPlan.startMinute!!, false)
            requireView().findViewById<TextView>(R.id.end_time).text =
                calHourMinuteText(currentSleepPlan.endHour!!, currentSleepPlan.endMinute!!, true)
        }
        val planDay = currentSleepPlan?.planDay
        for (i in 0 until requireView().findViewById<LinearLayout>(R.id.week_list).childCount) {
            val childAt =
                requireView().findViewById<LinearLayout>(R.id.week_list).getChildAt(i)
            val textChildView = childAt.findViewById<TextView>(R.id.text)
            if (textChildView != null) {
                // With no plan days every day is shown unselected. Otherwise the Int tag is
                // matched against planDay.
                if (planDay == null) {
                    textChildView.isSelected = false
                } else {
                    textChildView.isSelected = planDay.contains(textChildView.tag)
                }
            }
        }
    }

    fun calHourText(hour: Int): String {
        return String.format("%02d", hour)
    }

    /**
     * Converts an hour and minute to minutes since midnight first, so 25:00 becomes 1500 and
     * displays as a next-day 01:00.
     */
    fun calHourMinuteText(hour: Int, minute: Int, isEndTime: Boolean): String {
        return calHourMinuteText(hour * oneHour + minute, isEndTime)
    }

    /**
     * Besides returning the text, an end-time call rewrites the to_time caption and adds the
     * nest_day string when minute >= 1440. For 1800: 1800 % 1440 = 360, which gives 06:00.
     */
    fun calHourMinuteText(minute: Int, isEndTime: Boolean): String {
        if (isEndTime) {
            val dayTime = if (minute >= oneDayMinute) " ${getString(R.string.nest_day)}" else ""
            requireView().findViewById<TextView>(R.id.to_time).text =
                getString(R.string.to_time) + dayTime
        }
        var newMinute = minute
        if (minute >= oneDayMinute) {
            newMinute %= oneDayMinute
        }
        val hour = newMinute / oneHour
        val minutes = newMinute % oneHour
        return String.format("%02d:%02d", hour, minutes)
    }

    /**
     * Zero-pads each minute value, so [0, 30] becomes ["00", "30"].
     */
    fun calMinuteListByMinute(minute: List<Int>): List<String> {
        val list = ArrayList<String>()
        minute.forEach {
            list.add(String.format("%02d", it))
        }
        return list
    }

    /**
     * Adapts a lambda to LiveData's Observer interface for the Pair of state and edit mode.
     */
    private class SleepPlanObserver(private val function: (Pair<RxViewModel.State, DeviceConfigViewModel.SleepPlanEditMode>) -> Unit) :
        Observer<Pair<RxViewModel.State, DeviceConfigViewModel.SleepPlanEditMode>> {
        override fun onChanged(value: Pair<RxViewModel.State, DeviceConfigViewModel.SleepPlanEditMode>) {
            function(value)
        }
    }

    companion object {
        /**
         * The plan is put under the same "data" key that onViewCreated reads. With no plan the
         * arguments stay unset, which opens the page in add mode.
         */
        fun start(sleepPlanData: SleepPlanResponse.DataBean?, base: BaseFragment) {
            val fragment = SleepEditTimeFragment()
            sleepPlanData?.let {
                fragment.arguments = Bundle().apply {
                    putSerializable("data", it)
                }
            }
            base.jumpToPage(fragment)
        }

        // Relays for the merged click listeners (SleepEditClickListener, WeekClickListener).
        fun saveSleepPlan(fragment: SleepEditTimeFragment, plan: SleepPlanResponse.DataBean?) =
            fragment.saveSleepPlan(plan)

        /**
         * Static entry to the non-KIWIBIT save path.
         */
        fun submitSleepPlan(fragment: SleepEditTimeFragment, plan: SleepPlanResponse.DataBean?) =
            fragment.submitSleepPlan(plan)

        /**
         * Static entry to delete; the plan must have a period.
         */
        fun deleteSleepPlan(fragment: SleepEditTimeFragment, plan: SleepPlanResponse.DataBean?) =
            fragment.deleteSleepPlan(plan)

        /**
         * A null view is ignored instead of toggled.
         */
        fun onWeekDayClicked(fragment: SleepEditTimeFragment, view: View?) {
            view?.let { fragment.onWeekDayClicked(it) }
        }

        /**
         * Same as onWeekDayClicked, for the first style's item roots.
         */
        fun onWeekDayToggled(fragment: SleepEditTimeFragment, view: View?) {
            view?.let { fragment.onWeekDayToggled(it) }
        }
    }
}
