/*
 * Builds the device call-notification settings screen by pulling the "deviceCallNotifySwitch"
 * attribute from the shared DeviceAttributes singleton into a CallItemGroup, which a CallCommands
 * instance then executes against the host activity. A view model's updateAttributesData stream
 * reports each attribute update as a name and state pair, and the observer maps that state onto
 * the switch item's loading indicator and reset. The command group must be built before observing
 * starts, because the observer reads the group's first command.
 */
package com.ai.addxsettings.ui.fragment

import android.os.Bundle
import android.view.View
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.CallSwitchCommand
import com.ai.addxsettings.manager.CallCommands
import com.ai.addxsettings.manager.CallItemGroup
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar

/**
 * Device Call Feature Configuration Fragment
 */
class DeviceCallV1Fragment : SwipeDismissFragment() {

    /**
     * Both lateinit fields are assigned in initializeCallCommands; updateCallSwitchState reads the
     * switch handler back out of mCallCommands.
     */
    private lateinit var mCallCommand: CallCommands
    private lateinit var mCallCommands: CallItemGroup
    lateinit var mDeviceConfigViewModel: DeviceConfigViewModel

    override fun getLayoutId(): Int = R.layout.activity_device_base_info

    /**
     * Handle back button press
     * Refresh device settings before returning to parent
     */
    override fun onBackPressed(): Boolean {
        // The cast assumes the host is a DeviceSettingActivity; any other host throws
        // ClassCastException here.
        val parent: DeviceSettingActivity = activity as DeviceSettingActivity
        parent.refreshing()
        return super.onBackPressed()
    }

    /**
     * Initialize fragment view and setup UI components
     */
    override fun onViewCreated(fragmentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(fragmentView, savedInstanceState)
        
        mDeviceConfigViewModel = ViewModelUtils.get(
            DeviceConfigViewModel::class.java,
            this
        )

        val myToolBar = fragmentView.findViewById<MyToolBar>(R.id.my_tool_bar).setTitle(R.string.setting_call_switch).setOnLeftClickListener { view -> onBackPressed() }.setLeftDrawable(R.mipmap.ic_arrow_black);
        if(!AppFuntionHelper.isKIWIBIT()){
            myToolBar.setBackgroundColor(-1)
        }
        
        // Must run before setupObservers, since an early emission would otherwise touch an
        // uninitialised mCallCommands.
        initializeCallCommands()
        setupObservers()
    }

    /**
     * Initialize call commands and populate with device attributes
     */
    private fun initializeCallCommands() {
        mCallCommand = CallCommands()
        mCallCommands = CallItemGroup()
        val deviceAttributes = DeviceAttributes.INSTANCE.attributes
        // If the attributes are null or lack this name, the group stays empty and later state
        // updates find no handler and do nothing.
        deviceAttributes?.modifiableAttributes?.forEach { item ->
            if (item.name == "deviceCallNotifySwitch") {
                mCallCommands.setCallSwitch(item)
            }
        }
        
        mCallCommand.setCallCommands(mCallCommands)
        // Skipped when the fragment is detached, so the switch is never executed without an
        // activity.
        activity?.let { mCallCommand.execute(it) }
    }

    /**
     * Setup observers for attribute updates
     */
    private fun setupObservers() {
        val data = mDeviceConfigViewModel.updateAttributesData
        // Bound to the view lifecycle so updates stop once the view is destroyed.
        data.observe(viewLifecycleOwner) {
            val attributesValue: String? = it.first
            // A missing state is treated as an error
            when (it.second ?: RxViewModel.State.ERROR) {
                RxViewModel.State.LOADING -> {
                    updateCallSwitchState(attributesValue, true, false)
                }
                // Both failure kinds show the retry toast and reset the switch item.
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    updateCallSwitchState(attributesValue, false, true)
                }
                RxViewModel.State.SUCCESS -> {
                    updateCallSwitchState(attributesValue, false, false)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Acts only on updates for "deviceCallNotifySwitch"; for example, a SUCCESS update passes
     * loading=false and reset=false, so only the loading state is set back to 0.
     */
    private fun updateCallSwitchState(
        attributesValue: String?,
        loading: Boolean,
        reset: Boolean?
    ) {
        if (attributesValue == "deviceCallNotifySwitch") {
            val handler: CallSwitchCommand? =
                mCallCommands.commands.elementAtOrNull(0) as? CallSwitchCommand
            val item: CommonSettingItemView? = handler?.item
            item?.setLoadingState(if (loading) 1 else 0)
            // A reset happens only on failure, because LOADING passes reset=false and SUCCESS does
            // not request one.
            if (!loading && reset == true) {
                handler?.item?.reset()
            }
        }
    }

    companion object {
        /** Touched by ViewClickDispatcher when it routes a click here. */
        const val CLASS_INIT = 0
        const val NO_VALUE = 0
    }
}
