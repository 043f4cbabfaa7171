/*
 * Shows a device's sleep schedule and lets the user open the plan editor. onViewCreated sets up
 * the toolbar, the description and the add button, observes the view model's sleep-plan LiveData,
 * and then requests plans for the current device. Each emitted (state, plans) pair goes through
 * applyViewState, which shows one of three things: the error panel, the empty panel or the
 * TimeChooseView. Toolbar, button and area clicks either open SleepEditTimeFragment or reload the
 * plans. viewModel must be assigned before refreshData runs, because refreshData reads it.
 */
package com.ai.addxsettings.ui.fragment

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.Pair
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.SleepPlanResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.view.TimeChooseView
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar

class SleepTimeSettingFragment : SwipeDismissFragment() {

    /**
     * Assigned in onViewCreated, so calling refreshData before the view is created fails because
     * this lateinit is not yet initialized.
     */
    private lateinit var viewModel: DeviceConfigViewModel

    /**
     * Read once when the fragment is constructed, and used to pick the description text and the
     * style of the add label.
     */
    private val kiwibitMode = AppFuntionHelper.isKIWIBIT()

    private lateinit var toolBar: MyToolBar

    companion object {

        /** A sleep setting changed elsewhere: reloads the plans shown here. */
        fun updateSettings(fragment: SleepTimeSettingFragment, change: Pair<Int, Int>) {
            fragment.refreshData()
        }

        /**
         * Declared inside the companion as an extension so it can reach the private toolBar. The
         * add icon is hidden on every emission and shown again only for a successful, non-empty
         * plan list. Any state not listed falls through and keeps the layout that resetViews set.
         */
        private fun SleepTimeSettingFragment.applyViewState(pair: Pair<RxViewModel.State, List<SleepPlanResponse.DataBean?>?>) {
            toolBar.rightImageView.isInvisible = true
            resetViews()
            when (pair.first) {
                RxViewModel.State.SUCCESS -> {
                    requireView().findViewById<LinearLayout>(R.id.error).isInvisible = true
                    // A null collection and an empty one are treated the same: the empty panel
                    // takes the place of the schedule.
                    if (pair.second.isNullOrEmpty()) {
                        requireView().findViewById<TimeChooseView>(R.id.time_container).isInvisible =
                            true
                        requireView().findViewById<LinearLayout>(R.id.empty).isVisible = true
                    } else {
                        toolBar.rightImageView.isInvisible = false
                        requireView().findViewById<TimeChooseView>(R.id.time_container).isInvisible =
                            false
                        requireView().findViewById<LinearLayout>(R.id.empty).isInvisible = true
                        // The view model must emit a List here, because the collection is cast to
                        // List directly.
                        requireView().findViewById<TimeChooseView>(R.id.time_container).setTotalModeTime(
                            pair.second as List<SleepPlanResponse.DataBean>
                        )
                    }
                }
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    requireView().findViewById<LinearLayout>(R.id.error).isInvisible = false
                    requireView().findViewById<TimeChooseView>(R.id.time_container).isInvisible =
                        true
                    requireView().findViewById<LinearLayout>(R.id.empty).isInvisible = true
                }

                // Loading only shows the loader, and the panels keep whatever resetViews left them
                // as.
                RxViewModel.State.LOADING -> showLoadingDialog()

                else -> {}
            }

        }

    }


    override fun getLayoutId() = R.layout.fragment_sleep_time_setting

    @SuppressLint("InflateParams", "StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar = view.findViewById(R.id.my_tool_bar)
        // Index 0 makes the left arrow dismiss the screen. Index 1 makes the tinted add icon on
        // the right open the editor with no plan.
        toolBar.setTitle(R.string.schedule_time)
            .setOnLeftClickListener(SleepTimeClickListener(this, 0))
            .setLeftDrawable(R.mipmap.ic_arrow_black).apply {
                rightImageView.setImageResource(R.drawable.ic_add)
                rightImageView.imageTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.primary))
                setOnRightClickListener(SleepTimeClickListener(this@SleepTimeSettingFragment, 1))
            }
        if (kiwibitMode) {
            requireView().findViewById<TextView>(R.id.sleep_period_etting).text =
                GlobalSwap.resConfig(R.string.b_page_schedule_setting_desc).configCamera()
        } else {
            requireView().findViewById<TextView>(R.id.sleep_period_etting).text =
                GlobalSwap.resConfig(R.string.sleep_period_etting).configCamera()
        }


        viewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, this)
        // Because it observes with viewLifecycleOwner, updates stop once the view is destroyed, so
        // requireView inside applyViewState only runs while a view exists.
        viewModel.sleepPlanLiveData.observe(
            viewLifecycleOwner
        ) { dataResult: Pair<RxViewModel.State, List<SleepPlanResponse.DataBean?>?> ->
            applyViewState(dataResult)
        }
        requireView().findViewById<TimeChooseView>(R.id.time_container)
            .setOnAreaClickListener(object : TimeChooseView.OnAreaClickListener {
                // Tapping an existing plan opens that plan for editing.
                override fun onClickArea(data: SleepPlanResponse.DataBean) {
                    SleepEditTimeFragment.start(
                        data,
                        this@SleepTimeSettingFragment
                    )
                }

                // Tapping a free area opens a new plan prefilled for that area. Minutes since
                // midnight are split into hour and minute, so 570 becomes 9:30 and 1425 becomes
                // 23:45. The plan covers only the tapped day.
                override fun onClickArea(day: Int, startMinutes: Int, endMinutes: Int) {
                    SleepEditTimeFragment.start(
                        SleepPlanResponse.DataBean().apply {
                            startHour = startMinutes / 60
                            startMinute = startMinutes % 60
                            endHour = endMinutes / 60
                            endMinute = endMinutes % 60
                            planDay = arrayListOf(day)
                        },
                        this@SleepTimeSettingFragment
                    )
                }
            })
        // Runs after viewModel is assigned and the observer is attached, so the first result
        // reaches applyViewState.
        refreshData()

        if (kiwibitMode) {
            val addStr = StringBuilder().apply {
                append("+  ")
                append(
                    getString(
                        if (AppFuntionHelper.isKIWIBIT()) {
                            R.string.b_page_schedule_setting_add_btn
                        } else R.string.add_sleep_plan
                    )
                )
            }.toString()
            val addSpanStr = SpannableString(addStr)
            val addDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_add, null)

            // ImageSpan needs bounds to draw the icon, here a 24dp square. If the drawable is
            // null, the label keeps the plain "+".
            addDrawable?.setBounds(
                0,
                0,
                DensityUtils.dp2px(24f),
                DensityUtils.dp2px(24f)
            )

            // Replace the leading "+" with the add icon
            addDrawable?.let { addIconDrawable ->
                val mImageSpan = ImageSpan(addIconDrawable, ImageSpan.ALIGN_BOTTOM)

                // The span covers only the first character, so the two spaces stay as a gap
                // between the icon and the label. INCLUSIVE_EXCLUSIVE means the span grows only
                // when text is inserted at its start.
                addSpanStr.setSpan(
                    mImageSpan,
                    0, "+".length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            requireView().findViewById<TextView>(R.id.add_sleep).text = addSpanStr
        } else {
            requireView().findViewById<TextView>(R.id.add_sleep).text =
                "+ " + getString(R.string.add_sleep_plan)
        }
        // Index 2 opens the editor just like the toolbar add icon. Index 3, on the error panel's
        // button, reloads the plans.
        requireView().findViewById<TextView>(R.id.add_sleep)
            .setOnClickListener(SleepTimeClickListener(this, 2))
        requireView().findViewById<TextView>(R.id.error_btn)
            .setOnClickListener(SleepTimeClickListener(this, 3))
    }

    /** Clears the loader before a new state is shown. */
    private fun resetViews() {
        dismissLoadingDialog()
    }

    fun refreshData() {
        // Returns without loading when there are no device attributes or no serial number, and the
        // current view state stays as it is.
        val serialNumber = DeviceAttributes.INSTANCE.attributes?.serialNumber ?: return
        viewModel.loadSleepPlans(serialNumber)
    }


}
