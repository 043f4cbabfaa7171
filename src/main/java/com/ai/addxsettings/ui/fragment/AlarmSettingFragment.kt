/*
 * Builds the alarm settings screen. Each modifiable device attribute from
 * DeviceAttributes.INSTANCE is sorted by name into one of several command groups, and those groups
 * are handed to a DoorbellDismantleCommand that runs against the host activity. Results of
 * attribute updates come back through DeviceConfigViewModel.updateAttributesData as (name, state)
 * pairs. applyAttributeState maps each pair onto the matching setting item's loading state, reset
 * or description, and refreshVisibility keeps duration rows tied to their switches.
 * showChooseAlarmDurationDialog reads mActivity, so it depends on onViewCreated having run with an
 * attached activity.
 */
package com.ai.addxsettings.ui.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.a4x.payment.activity.ViewClickDispatcher
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.AlarmFlashLightSwitchCommand
import com.ai.addxsettings.manager.MotionAlertSwitchCommand
import com.ai.addxsettings.manager.DismantleAlarmSwitchCommand
import com.ai.addxsettings.manager.NuisanceAnimalAlarmSwitchCommand
import com.ai.addxsettings.manager.AlarmCommands
import com.ai.addxsettings.manager.AlarmDurationDialogCommand
import com.ai.addxsettings.manager.AlarmDurationTextCommand
import com.ai.addxsettings.manager.AnimalAlarmCommands
import com.ai.addxsettings.manager.AnimalDurationCommands
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.manager.DismantleCommands
import com.ai.addxsettings.manager.DoorbellDismantleCommand
import com.ai.addxsettings.manager.FlashLampCommands
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.base.resmodule.view.MyToolBar

class AlarmSettingFragment : SwipeDismissFragment() {
    override fun getLayoutId() = R.layout.activity_device_base_info

    lateinit var mDeviceConfigViewModel: DeviceConfigViewModel
    /**
     * Assigned only inside the activity?.let block of onViewCreated. If the activity was null
     * there, the dialog method throws on first access.
     */
    lateinit var mActivity: Activity

    /**
     * All command groups are lateinit and created in onViewCreated, so the observer and helper
     * methods must not run before it.
     */
    internal lateinit var mAlarmCommands: AlarmCommands
    lateinit var mAnimalAlarmCommands: AnimalAlarmCommands
    lateinit var mAnimalDurationCommands: AnimalDurationCommands
    lateinit var mFlashLampCommands: FlashLampCommands
    lateinit var mDismantleCommands: DismantleCommands
    internal lateinit var mDoorbellDismantleCommand: DoorbellDismantleCommand

    override fun onBackPressed(): Boolean {
        (activity as DeviceSettingActivity).refreshing()
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDeviceConfigViewModel = ViewModelUtils.get(
            DeviceConfigViewModel::class.java,
            this
        )
        view.findViewById<MyToolBar>(R.id.my_tool_bar).setTitle(R.string.alarm_setting)
            .setOnLeftClickListener(ViewClickDispatcher(this, 10))
            .setLeftDrawable(R.mipmap.ic_arrow_black).apply {
                // Only non-KIWIBIT builds get the white toolbar background.
                if(!AppFuntionHelper.isKIWIBIT()){
                    setBackgroundColor(Color.WHITE)
                }
            }
        mDoorbellDismantleCommand = DoorbellDismantleCommand()
        mAlarmCommands = AlarmCommands()
        mAnimalAlarmCommands = AnimalAlarmCommands()
        mAnimalDurationCommands = AnimalDurationCommands()
        mDismantleCommands = DismantleCommands()
        mFlashLampCommands = FlashLampCommands()
        // If attributes or modifiableAttributes is null, every group stays empty, and names not
        // listed are ignored. Both motionAlertSwitch and alarmDuration go into mAlarmCommands.
        // Later code reads the switch at index 0 and the duration at index 1 of that group, so
        // those positions depend on how AlarmCommands stores them.
        DeviceAttributes.INSTANCE.attributes?.modifiableAttributes?.forEach {
            when (it.name) {
                "alarmDuration" -> {
                    mAlarmCommands.setAlarmDuration(it)
                }
                "alarmFlashLightSwitch" -> {
                    mFlashLampCommands.setFlashLampSwitch(it)
                }
                "nuisanceAnimalAlarmSwitch" -> {
                    mAnimalAlarmCommands.setAlarmSwitch(it)
                }
                "nuisanceAnimalAlarmDuration" -> {
                    mAnimalDurationCommands.setAlarmDuration(it)
                }
                "antiDisassemblyAlarmSwitch" -> {
                    mDismantleCommands.setDismantleSwitch(it)

                }
                "motionAlertSwitch" -> {
                    mAlarmCommands.setAlarmSwitch(it)
                }
            }
        }
        // Animal groups replace the generic alarm group only when the animal switch produced a
        // command, the device supports animal alarms and the build is KIWIBIT. The dismantle and
        // flash lamp groups are passed in either case. With no activity, nothing executes and
        // mActivity stays unset.
        activity?.let { activity ->
            if (mAnimalAlarmCommands.commands.isNotEmpty() && DeviceAttributes.INSTANCE.supportAnimalAlarm() && AppFuntionHelper.isKIWIBIT()) {
                mAnimalAlarmCommands.setAnimalTipCard()
                mDoorbellDismantleCommand.setAnimalAlarmCommands(mAnimalAlarmCommands)
                mDoorbellDismantleCommand.setAnimalAlarmDurationCommands(mAnimalDurationCommands)
            } else {
                mDoorbellDismantleCommand.setAlarmCommands(mAlarmCommands)
            }
            mDoorbellDismantleCommand.setDismantleCommands(mDismantleCommands)
            mDoorbellDismantleCommand.setFlashLampCommands(mFlashLampCommands)
            mDoorbellDismantleCommand.execute(activity)
            mActivity = activity
        }
        mDeviceConfigViewModel.updateAttributesData.observe(viewLifecycleOwner) {
            // A null state falls through to ERROR, so the failure toast appears and the item is
            // reset.
            when (it.second ?: RxViewModel.State.ERROR) {
                RxViewModel.State.LOADING -> {
                    applyAttributeState(it.first, true, false)
                }
                RxViewModel.State.SUCCESS -> {
                    applyAttributeState(it.first, false, false)
                }
                RxViewModel.State.NET_ERROR, RxViewModel.State.ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    applyAttributeState(it.first, false, true)
                }
                else -> {}
            }
        }
        refreshVisibility()
    }

    // Updates the setting item of the attribute [name] for the current request state.
    private fun applyAttributeState(name: String?, isLoading: Boolean, isError: Boolean?) {
        when (name) {
            "motionAlertSwitch" -> {
                val handler = mAlarmCommands.commands
                    .elementAtOrNull(0) as? MotionAlertSwitchCommand
                // 1 while a request is in flight, 0 once it settles either way.
                handler?.item?.setLoadingState(if (isLoading) 1 else 0)
                if (!isLoading) {
                    if (isError == true) {
                        // A failed toggle is reset, while a successful one recomputes visibility,
                        // because the switch decides whether the duration row is shown.
                        handler?.item?.reset()
                    } else {
                        refreshVisibility()
                    }
                }
            }
            "alarmDuration" -> {
                if (!isLoading) {
                    (mAlarmCommands.commands
                        .elementAtOrNull(1) as? AlarmDurationDialogCommand)?.item?.run {
                        // The dialog stores the chosen text in tag before sending. Example:
                        // picking "30s" sets tag to "30s"; on success the description becomes
                        // "30s"; on failure tag becomes null, so the same choice can be sent
                        // again.
                        if (isError == false) setDescText(tag as String?) else if (isError == true) tag = null
                    }
                }
            }
            "nuisanceAnimalAlarmSwitch" -> {
                // The animal groups are searched by type rather than by index, so the item's
                // position in the list does not matter.
                val handler = mAnimalAlarmCommands.commands.filterIsInstance<NuisanceAnimalAlarmSwitchCommand>()
                    .firstOrNull()
                handler?.item?.setLoadingState(if (isLoading) 1 else 0)
                if (!isLoading) {
                    if (isError == true) {
                        handler?.item?.reset()
                    } else {
                        refreshVisibility()
                    }
                }
            }
            "nuisanceAnimalAlarmDuration" -> {
                // Loading states are ignored here. Only a settled result either shows the stored
                // text or clears the tag.
                mAnimalDurationCommands.commands.filterIsInstance<AlarmDurationTextCommand>()
                    .firstOrNull()?.let {
                        if (isError == false && !isLoading) {
                            it.item?.run {
                                setDescText(tag as String?)
                            }
                        } else if (isError == true && !isLoading) {
                            it.item?.tag = null
                        }
                    }
            }


            "antiDisassemblyAlarmSwitch" -> {
                (mDismantleCommands.commands
                    .elementAtOrNull(0) as? DismantleAlarmSwitchCommand)?.item?.run {
                    // The dismantle and flash lamp switches only get loading and reset handling.
                    // Their success triggers no visibility change.
                    this.setLoadingState(if (isLoading) 1 else 0)
                    if (!isLoading) {
                        if (isError == true) {
                            reset()
                        }
                    }
                }
            }
            "alarmFlashLightSwitch" -> {
                (mFlashLampCommands.commands
                    .elementAtOrNull(0) as? AlarmFlashLightSwitchCommand)?.item?.run {
                    this.setLoadingState(if (isLoading) 1 else 0)
                    if (!isLoading) {
                        if (isError == true) {
                            reset()
                        }
                    }
                }
            }
        }
    }

    // Duration items are shown only while their alarm switch is checked.
    private fun refreshVisibility() {
        (mAlarmCommands.commands
            .elementAtOrNull(1) as? AlarmDurationDialogCommand)?.item?.run {
            // Example: motion switch checked gives VISIBLE; unchecked, missing, or no item gives
            // GONE.
            this.visibility = if ((mAlarmCommands.commands
                    .elementAtOrNull(0) as? MotionAlertSwitchCommand)?.item?.isChecked == true
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        val animalAlarmTwo = mAnimalAlarmCommands.commands.filterIsInstance<NuisanceAnimalAlarmSwitchCommand>()
            .firstOrNull()
        mAnimalDurationCommands.commands.filterIsInstance<AlarmDurationTextCommand>()
            .firstOrNull()?.item?.run {
                // Same rule for the animal duration row, keyed on the first
                // NuisanceAnimalAlarmSwitchCommand.
                visibility =
                    if (animalAlarmTwo?.item?.isChecked == true) View.VISIBLE else View.GONE
            }
    }

    /**
     * Options and the current value go through the same DeviceSettingHelper text mapping, so the
     * preselected entry matches one of the listed texts.
     */
    fun showChooseAlarmDurationDialog(modifiable: DeviceAttributesResponse.Modifiable) {
        val displayedValues = mutableListOf<String>()
        // displayedValues is built in option order, so a click position indexes both
        // displayedValues and modifiable.options.
        modifiable.options?.forEach {
            displayedValues.add(
                DeviceSettingHelper.getTextByOption(
                    mActivity,
                    modifiable.name,
                    it.toString()
                )
            )
        }
        CommonBottomDialog.Builder(mActivity)
            .displayedValues(displayedValues.toTypedArray())
            .selectedValue(
                DeviceSettingHelper.getTextByOption(
                    requireActivity(),
                    modifiable.name,
                    modifiable.value.toString()
                )
            )
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                override fun onItemClick(pos: Int, value: String) {
                    // The target item is picked by attribute name, so the animal duration and the
                    // generic duration keep separate tags.
                    val commonSet = when {
                        modifiable.name == "nuisanceAnimalAlarmDuration" -> {
                            mAnimalDurationCommands.commands
                                .filterIsInstance<AlarmDurationTextCommand>()
                                .firstOrNull()?.item
                        }
                        else -> {
                            (mAlarmCommands.commands
                                .elementAtOrNull(1) as? AlarmDurationDialogCommand)?.item
                        }
                    }
                    // Tag holds the text of the value last chosen, and is cleared when its update
                    // fails. Picking the same text again sends no request.
                    if (value == commonSet?.tag) {
                        return
                    }
                    commonSet?.tag = value
                    // The raw option at pos is sent, not its display text. The LOADING and SUCCESS
                    // states then arrive through the observer set up in onViewCreated.
                    mDeviceConfigViewModel.updateAttributes(
                        modifiable.name,
                        modifiable.options?.get(pos)
                    )
                    // The local value is updated before the result arrives. The next opening
                    // preselects this option even if the request later fails.
                    modifiable.value = modifiable.options?.get(pos)
                }
            }).show()
    }
}
