/*
 * Drives a device's sleep settings screen: a sleep switch, a sleep-plan switch and a row that
 * opens the sleep time editor. User taps on either switch go through updateSwitch to
 * DeviceConfigViewModel, and its two LiveData streams come back as Pairs that the fragment turns
 * into loading indicators, dialogs, toasts, reverted switches and an RxBus refresh. The device is
 * read from the hosting DeviceSettingActivity and handed back to it on dismiss. Switches are named
 * by string keys that findSwitchView maps back to their views.
 */
package com.ai.addxsettings.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar
import com.blankj.rxbus.RxBus

class SleepSettingMainFragment : SwipeDismissFragment() {
    /**
     * Assigned only after the device check in onViewCreated, so it stays uninitialised when the
     * fragment closes early for a missing device.
     */
    private lateinit var deviceConfigViewModel: DeviceConfigViewModel
    /**
     * Read from the hosting activity and passed back to it in onDismiss.
     */
    private var device: DeviceBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_sleep_setting_main
    }

    /**
     * Hands the device back so the activity refreshes its info before the fragment closes.
     */
    override fun onDismiss() {
        (activity as? DeviceSettingActivity)?.refreshDeviceInfo(device)
        super.onDismiss()
    }

    @SuppressLint("InflateParams", "StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MyToolBar>(R.id.my_tool_bar)
            .setTitle(R.string.sleep_setting)
            .setOnLeftClickListener { onDismiss() }
            .setLeftDrawable(R.mipmap.ic_arrow_black)

        // Hard cast: this fragment must be hosted by DeviceSettingActivity.
        device = (activity as DeviceSettingActivity).device
        // Without a device the screen closes at once and skips all view-model setup.
        if (device == null) {
            onDismiss()
            return
        }
        requireView().findViewById<TextView>(R.id.close_remind).text = GlobalSwap.resConfig(
            com.ai.addxsettings.R.string.auto_sleep_prompt
        ).configWith(DeviceUtil.getDeviceCategray(device))

        deviceConfigViewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, this)
        // sleepMainLiveData carries (switch key, state) pairs; sleepPlanSwitchStatusLiveData
        // carries (state, plan on/off) pairs.
        deviceConfigViewModel.sleepMainLiveData.observe(viewLifecycleOwner) { onSwitchStateChanged(it!!) }
        deviceConfigViewModel.sleepPlanSwitchStatusLiveData.observe(viewLifecycleOwner) {
            onSleepPlanStatusChanged(it!!)
        }
        requireView().findViewById<CommonSettingItemView>(com.ai.addxsettings.R.id.sleep_state_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onSleepStateSwitchChanged(buttonView, isChecked)
            }
        requireView().findViewById<CommonSettingItemView>(com.ai.addxsettings.R.id.sleep_time_switch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onSleepTimeSwitchChanged(buttonView, isChecked)
            }
        // The initial sleep switch value comes from the device; this is not a user press, so the
        // listener's isPressed check keeps it from sending an update.
        view.findViewById<CommonSettingItemView>(com.ai.addxsettings.R.id.sleep_state_switch)
            .setSwitchCheck(device!!.isDeviceSleep)
        // Reads the switch back to choose the top icon: sleep_setting_main_top when on,
        // sleep_top_main_close when off.
        requireView().findViewById<CommonSettingItemView>(com.ai.addxsettings.R.id.sleep_state_switch)
            .isSwitchCheck.apply {
                requireView().findViewById<TextView>(com.ai.addxsettings.R.id.sleep_top)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        if (this) com.ai.addxsettings.R.mipmap.sleep_setting_main_top else com.ai.addxsettings.R.mipmap.sleep_top_main_close,
                        0,
                        0
                    )
            }
        requireView().findViewById<CommonSettingItemView>(com.ai.addxsettings.R.id.sleep_time_setting)
            .setOnClickListener {
                jumpToPage(SleepTimeSettingFragment())
            }
        // Fetches the sleep-plan state; the result reaches onSleepPlanStatusChanged through the
        // observer above.
        deviceConfigViewModel.loadSleepPlanSwitchStatus(device!!.serialNumber)

    }

    /**
     * LOADING shows the loading dialog, SUCCESS closes it and sets the plan switch from
     * data.second, and errors only close it.
     */
    private fun onSleepPlanStatusChanged(data: Pair<RxViewModel.State, Boolean?>) {
        when (data.first) {
            RxViewModel.State.LOADING -> {
                showLoadingDialog()
            }

            RxViewModel.State.SUCCESS -> {
                dismissLoadingDialog()
                requireView().findViewById<CommonSettingItemView>(com.ai.addxsettings.R.id.sleep_time_switch)
                    .setSwitchCheck(data.second as Boolean)
            }

            RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                dismissLoadingDialog()
            }

            else -> {

            }
        }
    }


    /**
     * Every update first passes 0 to setLoadingState on the named switch; only LOADING sets 1
     * again, so SUCCESS or ERROR leave it at 0.
     */
    private fun onSwitchStateChanged(data: Pair<String, RxViewModel.State>) {
        val view = findSwitchView(data.first)
        view?.setLoadingState(0)
        val state = data.second
        when (state) {
            RxViewModel.State.LOADING -> {
                val view = findSwitchView(data.first)
                view?.setLoadingState(1)
            }

            RxViewModel.State.SUCCESS -> {
                data.first?.let { findSwitchView(it) }
                // A successful change posts on the "REFRESH_DEVICE_LIST" tag so that screens listening on
                // RxBus reload the changed sleep state.
                RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
            }

            // On failure the switch is toggled back to undo the user's change; that toggle is not
            // a press, so no new request is sent.
            RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                ToastUtils.showShort(com.ai.addxsettings.R.string.open_fail_retry)
                data.first?.let { findSwitchView(it)?.toggle() }
            }

            else -> {

            }
        }
    }

    private fun onSleepStateSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        requireView().findViewById<TextView>(com.ai.addxsettings.R.id.sleep_top)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                if (isChecked) com.ai.addxsettings.R.mipmap.sleep_setting_main_top else com.ai.addxsettings.R.mipmap.sleep_top_main_close,
                0,
                0
            )
        // isPressed is true only during a user touch, so changes made by code redraw the icon but
        // never call updateSwitch.
        if (buttonView.isPressed) {
            updateSwitch("KEY_SLEEP_STATE_SWITCH", isChecked)
        }
    }

    /**
     * Plan on hides the close_remind text and shows the sleep time row; plan off does the reverse.
     * Only a user press sends the change.
     */
    private fun onSleepTimeSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            requireView().findViewById<TextView>(com.ai.addxsettings.R.id.close_remind)
                .visibility = View.GONE
            requireView().findViewById<CommonSettingItemView>(com.ai.addxsettings.R.id.sleep_time_setting)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(com.ai.addxsettings.R.id.close_remind)
                .visibility = View.VISIBLE
            requireView().findViewById<CommonSettingItemView>(com.ai.addxsettings.R.id.sleep_time_setting)
                .visibility = View.GONE
        }
        if (buttonView.isPressed) {
            updateSwitch("KEY_SLEEP_TIME_SWITCH", isChecked)
        }
    }

    /**
     * Maps "KEY_SLEEP_TIME_SWITCH" and "KEY_SLEEP_STATE_SWITCH" to their views; any other key
     * gives null, which callers skip through ?.
     */
    private fun findSwitchView(id: String): CommonSettingItemView? {
        var view: CommonSettingItemView? = null
        if (id == "KEY_SLEEP_TIME_SWITCH") {
            view =
                requireView().findViewById(com.ai.addxsettings.R.id.sleep_time_switch)
        } else if (id == "KEY_SLEEP_STATE_SWITCH") {
            view =
                requireView().findViewById(com.ai.addxsettings.R.id.sleep_state_switch)
        }
        return view
    }

    /**
     * Sends the new value with its key, so the view model's reply on sleepMainLiveData can name
     * the switch to update. Without a device, the switch is toggled back to its previous value
     * instead.
     */
    private fun updateSwitch(id: String, open: Boolean) {
        if (device == null) {
            val view = findSwitchView(id)
            view?.toggle()
        } else {
            deviceConfigViewModel.updateSleepSwitchs(device?.serialNumber ?: "", open, id)
        }
    }

    // Relays for the merged listeners SleepPairObserver and SleepSwitchListener: "primary" is the
    // sleep switch itself, "secondary" the sleep-plan switch.
    companion object {
        /**
         * The casts are unchecked, so a Pair with the wrong element types fails only when an
         * element is read inside the handler.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onPrimaryPairChanged(fragment: SleepSettingMainFragment, pair: Pair<*, *>) =
            fragment.onSwitchStateChanged(pair as Pair<String, RxViewModel.State>)

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onSecondaryPairChanged(fragment: SleepSettingMainFragment, pair: Pair<*, *>) =
            fragment.onSleepPlanStatusChanged(pair as Pair<RxViewModel.State, Boolean?>)

        /**
         * Passes the button unchanged, so the isPressed check in the handler still tells user
         * presses from changes made by code.
         */
        @JvmStatic
        fun onPrimarySwitchChecked(fragment: SleepSettingMainFragment, button: CompoundButton, checked: Boolean) =
            fragment.onSleepStateSwitchChanged(button, checked)

        @JvmStatic
        fun onSecondarySwitchChecked(fragment: SleepSettingMainFragment, button: CompoundButton, checked: Boolean) =
            fragment.onSleepTimeSwitchChanged(button, checked)
    }
}
