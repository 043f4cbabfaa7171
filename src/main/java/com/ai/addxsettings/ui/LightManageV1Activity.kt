/*
 * Indicator-lamp settings screen. initData builds LampCommands from the device's modifiable
 * attributes and executes them through a DeviceLightCommand, so updateUi has nothing to draw.
 * onPrepare observes attribute writes and passes each state to updateLampSwitchState, which sets
 * the loading state of the lamp switch item and resets it on failure.
 */
package com.ai.addxsettings.ui

import androidx.lifecycle.Observer
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.IndicatorLampSwitchCommand
import com.ai.addxsettings.manager.DeviceLightCommand
import com.ai.addxsettings.manager.LampCommands
import com.ai.addxsettings.utils.DeviceAttributes

class LightManageV1Activity : BaseDeviceConfigActivity() {
    lateinit var mDeviceLightCommand: DeviceLightCommand
    lateinit var mLampCommands: LampCommands

    /**
     * Only recLampSwitch is handled, through the first command in mLampCommands. If that command
     * is absent or not an IndicatorLampSwitchCommand, the null checks make this do nothing. For
     * example, an ERROR update arrives as loading false and error true, so loadingState becomes 0
     * and the item is reset.
     */
    private fun updateLampSwitchState(attribute: String?, loading: Boolean, error: Boolean?) {
        when (attribute) {
            "recLampSwitch" -> {
                val lampHandler = mLampCommands.commands.elementAtOrNull(0) as? IndicatorLampSwitchCommand
                lampHandler?.item?.loadingState = if (loading) 1 else 0
                if (!loading && error != null && error) {
                    lampHandler?.item?.reset()
                }
            }
            else -> {
            }
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_device_base_info
    }

    override fun initData() {
        mDeviceLightCommand = DeviceLightCommand()
        mLampCommands = LampCommands()
        // When no attributes are stored, no lamp switch is set, but the command below still
        // executes.
        val data = DeviceAttributes.INSTANCE.attributes
        val modifiableAttributes = data?.modifiableAttributes
        if (modifiableAttributes != null) {
            for (datum in modifiableAttributes) {
                when (datum.name) {
                    "recLampSwitch" -> mLampCommands.setIndicateLampSwitch(datum)
                    else -> {
                    }
                }
            }
        }
        mDeviceLightCommand.setIndicateLampCommands(mLampCommands)
        mDeviceLightCommand.execute(this)
    }

    override fun updateUi() {}

    override fun onPrepare() {
        // Observes the write states directly, without observeAttributeUpdate, and maps LOADING,
        // failure and SUCCESS to the loading and error arguments of updateLampSwitchState.
        deviceConfigViewModel.updateAttributesData.observe(this, Observer { args ->
            when (args.second ?: RxViewModel.State.ERROR) {
                RxViewModel.State.LOADING -> updateLampSwitchState(args.first, true, false)
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    updateLampSwitchState(args.first, false, true)
                }
                RxViewModel.State.SUCCESS -> updateLampSwitchState(args.first, false, false)
                else -> {
                }
            }
        })
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.light_setting)
    }
}
