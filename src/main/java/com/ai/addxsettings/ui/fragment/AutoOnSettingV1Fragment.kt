/*
 * Shows a device's power settings and keeps their rows in step with attribute update requests.
 * onViewCreated fills a power-source group and a charge auto-power-on group from the modifiable
 * attributes named "powerSource" and "chargeAutoPowerOnSwitch", attaches both to a
 * PowerCommandGroup and executes it. Picking a power source in showPowerSourceDialog stores the
 * chosen label in the row's tag, sends the update through DeviceConfigViewModel and records the
 * new value. The view model's (attribute name, state) pairs then drive updateItemState, which
 * updates the row text, the switch's loading indicator, or resets the switch on failure.
 */
package com.ai.addxsettings.ui.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.ChargeItemGroup
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.manager.PowerCommandGroup
import com.ai.addxsettings.manager.PowerSourceGroup
import com.ai.addxsettings.manager.PowerSourceCommand
import com.ai.addxsettings.manager.AutoOnSwitchCommand
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.base.resmodule.view.MyToolBar

class AutoOnSettingV1Fragment : SwipeDismissFragment() {
    companion object {
        /** Touched by ViewClickDispatcher when it routes a click here. */
        const val CLASS_INIT = 0
        /**
         * Index of the row read from each command group's commands list, used for the switch and
         * in the dialog handler.
         */
        const val defaultPosition = 0
    }

    /**
     * Assigned only in onViewCreated when an activity is attached; showPowerSourceDialog reads it
     * for option labels.
     */
    lateinit var mActivity: Activity

    lateinit var mDeviceConfigViewModel: DeviceConfigViewModel

    lateinit var mPowerSourceCommands: PowerSourceGroup
    lateinit var mChargeAutoPowerCommands: ChargeItemGroup
    lateinit var mAutoOnCommand: PowerCommandGroup

    private var mPowerSourceRevert: (() -> Unit)? = null


    /**
     * Applies one (attribute, state) result to its row. updateItemView is false for loading and
     * success and true for failure. For "powerSource", loading and success copy the row's tag,
     * which is the label picked in the dialog, into its description, and failure restores the
     * row's tag and the local value from before the pick. For "chargeAutoPowerOnSwitch", the loading state is 1 while the request runs and 0
     * afterwards, and a failure also calls reset. Other names change nothing.
     */
    private fun updateItemState(name: String?, isLoading: Boolean, updateItemView: Boolean?) {
        if (name == "powerSource") {
            val updateItem =
                mPowerSourceCommands.commands.elementAtOrNull(0) as? PowerSourceCommand
            if (updateItemView == false && updateItem != null) {
                updateItem.item?.let { it.setDescText(it.tag as String?) }
            } else if (updateItemView == true) {
                mPowerSourceRevert?.invoke()
                mPowerSourceRevert = null
            }
        } else if (name == "chargeAutoPowerOnSwitch") {
            val updateItem = mChargeAutoPowerCommands.commands
                .elementAtOrNull(defaultPosition) as? AutoOnSwitchCommand
            updateItem?.item?.setLoadingState(if (isLoading) 1 else 0)
            if (!isLoading && updateItemView == true) {
                updateItem?.item?.reset()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_device_base_info

    /**
     * Calls refreshing on the host DeviceSettingActivity before the default back handling.
     */
    override fun onBackPressed(): Boolean {
        (activity as DeviceSettingActivity).refreshing()
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDeviceConfigViewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, this)
        view.findViewById<MyToolBar>(R.id.my_tool_bar)
            .setTitle(R.string.set_power_settings)
            .setOnLeftClickListener {
                requireActivity().finish()
            }
            .setLeftDrawable(R.mipmap.ic_arrow_black).apply {
                if (!AppFuntionHelper.isKIWIBIT()) setBackgroundColor(
                    Color.WHITE
                )
            }

        mAutoOnCommand = PowerCommandGroup()
        mPowerSourceCommands = PowerSourceGroup()
        mChargeAutoPowerCommands = ChargeItemGroup()
        // Only attributes named "powerSource" or "chargeAutoPowerOnSwitch" configure a group; a
        // null list leaves both groups unconfigured.
        val modifiableAttributes: List<DeviceAttributesResponse.Modifiable>? =
            DeviceAttributes.INSTANCE.modifiableAttributes
        if (modifiableAttributes != null) {
            for (modifiableAttribute in modifiableAttributes) {
                if (modifiableAttribute.name == "powerSource") {
                    mPowerSourceCommands.setPowerSourceType(modifiableAttribute)
                } else if (modifiableAttribute.name == "chargeAutoPowerOnSwitch") {
                    mChargeAutoPowerCommands.setChargeAutoPowerOnSwitch(
                        modifiableAttribute
                    )
                }
            }
        }
        // Both groups are attached before execute runs; execute and the mActivity assignment
        // happen only when an activity is attached.
        mAutoOnCommand.setPowerSourceCommands(mPowerSourceCommands)
        mAutoOnCommand.setChargeAutoPowerCommands(mChargeAutoPowerCommands)
        activity?.let {
            mAutoOnCommand.execute(it)
            mActivity = it
        }
        mDeviceConfigViewModel.updateAttributesData.observe(viewLifecycleOwner) { pair ->
            val name = pair.first
            // A null state is handled as ERROR, so it shows the failure toast and resets the
            // switch.
            when (pair.second ?: RxViewModel.State.ERROR) {
                RxViewModel.State.LOADING -> {
                    updateItemState(name, true, false)
                }

                RxViewModel.State.SUCCESS -> {
                    updateItemState(name, false, false)
                }

                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    updateItemState(name, false, true)
                }

                else -> {}
            }
        }
    }


    /**
     * 弹出选项框，修改对应属性键值
     */
    fun showPowerSourceDialog(modifiable: DeviceAttributesResponse.Modifiable) {
        // With null or empty options there is nothing to choose, so no dialog is shown.
        if (modifiable.options.isNullOrEmpty()) return
        val displayedValues = ArrayList<String>()
        // Labels are added in options order, so the index select passed to onItemClick maps back
        // to options[select].
        modifiable.options?.forEach {
            displayedValues.add(
                DeviceSettingHelper.getTextByOption(
                    mActivity,
                    modifiable.name,
                    it.toString()
                )
            )
        }
        CommonBottomDialog.Builder(requireActivity())
            .displayedValues(displayedValues.toTypedArray())
            .selectedValue(
                DeviceSettingHelper.getTextByOption(
                    requireActivity(),
                    modifiable.name,
                    modifiable.value.toString()
                )
            )
            .itemClick(object : CommonBottomDialog.ItemClickListener {
                override fun onItemClick(select: Int, text: String) {
                    val updateItem =
                        mPowerSourceCommands.commands.elementAtOrNull(
                            defaultPosition
                        ) as? PowerSourceCommand
                    val defaultTag = updateItem?.item?.tag
                    // Picking the label already stored in the tag sends no request. The tag is
                    // written before the request so that updateItemState can show it in the
                    // description.
                    if (text == defaultTag) return
                    val previousValue = modifiable.value
                    mPowerSourceRevert = {
                        updateItem?.item?.tag = defaultTag
                        modifiable.value = previousValue
                    }
                    updateItem?.item?.tag = text
                    //修改对应属性键值，并调用接口设置给设备
                    mDeviceConfigViewModel.updateAttributes(
                        modifiable.name,
                        modifiable.options?.get(select)
                    )
                    // The local value is set right after the request is sent, without waiting for
                    // its result, so the next dialog preselects this option.
                    modifiable.value = modifiable.options?.get(select)
                }

            }).show()
    }
}
