/*
 * Builds the watermark settings screen from the device's modifiable attributes and shows the
 * outcome of each attribute update. loadWatermarkAttributes takes the time and logo watermark
 * attributes from the shared DeviceAttributes singleton, but only those the device reports as
 * supported. It puts them into a WatermarkCommandGroup and executes the group against this
 * activity. addListeners observes (attribute name, state) pairs from the view model, and each
 * state drives updateWatermarkState, which finds the matching toggle handler in that group.
 * Because watermarkCommands is lateinit, loadWatermarkAttributes must run before any update is
 * observed.
 */
package com.ai.addxsettings.ui

import android.content.Context
import android.content.Intent
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.WatermarkLogoSwitchItem
import com.ai.addxsettings.manager.WatermarkTimeSwitchItem
import com.ai.addxsettings.manager.WatermarkCommandGroup
import com.ai.addxsettings.utils.DeviceAttributes
import com.blankj.rxbus.RxBus

class WatermarkSettingActivity : BaseDeviceConfigActivity() {
    /**
     * A new group is created on each loadWatermarkAttributes call, and reading this field before
     * the first call throws UninitializedPropertyAccessException.
     */
    private lateinit var watermarkCommands: WatermarkCommandGroup



    override fun getLayoutId(): Int = R.layout.activity_device_base_info

    companion object{
        fun start(context: Context,device: DeviceBean){
            val intent = Intent(context, WatermarkSettingActivity::class.java)
            // The device travels under the "DEVICE_BEAN" extra key, so any reader of this intent
            // must use the same key.
            intent.putExtra("DEVICE_BEAN",device)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        watermarkCommands = WatermarkCommandGroup()
        // If modifiableAttributes is null, nothing is assigned and the group still executes with
        // neither watermark set.
        DeviceAttributes.INSTANCE.modifiableAttributes?.forEach {
            when (it.name) {
                "timeWatermarkSwitch" -> {
                    // Comparing with == true treats a null support flag as unsupported, so the
                    // attribute is skipped.
                    if (DeviceAttributes.INSTANCE.supportTimeWatermark == true)
                        watermarkCommands.setTimeWatermark(it)
                }
                "logoWatermarkSwitch" -> {
                    if (DeviceAttributes.INSTANCE.supportLogoWatermark == true)
                        watermarkCommands.setLogoWatermark(it)
                }
            }
        }
        // The group executes only after the loop, so it sees both watermark fields in their final
        // state.
        watermarkCommands.execute(this)
    }

    override fun updateUi() {
    }

    /**
     * isLoading maps to loading state 1 or 0, and showMessage is true only on failure, which also
     * resets the item. For example, ERROR for "logoWatermarkSwitch" gives setLoadingState(0) and
     * then reset(). Any other name does nothing, and a missing handler is skipped by the safe
     * calls.
     */
    private fun updateWatermarkState(name: String?, isLoading: Boolean, showMessage: Boolean?) {
        if(name== "timeWatermarkSwitch") {
            // The handler is found by its runtime type: the time watermark uses
            // WatermarkTimeSwitchItem and the logo watermark uses
            // WatermarkLogoSwitchItem.
            val handler = watermarkCommands.commands.find { it is WatermarkTimeSwitchItem }
                    as? WatermarkTimeSwitchItem
            handler?.item?.setLoadingState(if(isLoading) 1 else 0)
            if (!isLoading && showMessage == true) {
                handler?.item?.reset()
            }
        }else if(name== "logoWatermarkSwitch") {
            val handler = watermarkCommands.commands.find { it is WatermarkLogoSwitchItem }
                    as? WatermarkLogoSwitchItem
            handler?.item?.setLoadingState(if(isLoading) 1 else 0)
            if (!isLoading && showMessage == true) {
                handler?.item?.reset()
            }
        }
    }

    override fun addListeners() {
        deviceConfigViewModel.updateAttributesData.observe(this) {
            val name = it.first
            val state = it.second
            // A null state is handled as ERROR, so it shows the failure toast and resets the
            // toggle.
            when (state ?: RxViewModel.State.ERROR) {
                RxViewModel.State.LOADING -> updateWatermarkState(name,true,false)
                RxViewModel.State.ERROR,
                RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    updateWatermarkState(name,false,true)
                }
                RxViewModel.State.SUCCESS -> {
                    updateWatermarkState(name,false,false)
                    // Posts true under the "EVENT_WATER_SETTINGS_UPDATE" tag, and only after the
                    // toggle has left its loading state.
                    RxBus.getDefault().post(true, "EVENT_WATER_SETTINGS_UPDATE")
                }
                else -> {}
            }
        }
    }

    override fun getToolBarTitle(): String =GlobalSwap.string(R.string.video_settings_watermark_title,this)

    override fun shouldLoadDeviceConfigOnCreate(): Boolean {
       return false
    }


}
