/*
 * Shows one switch for a device's automatic OTA upgrade on a shared settings layout, seeded from
 * the host DeviceBaseInfoActivity's device. When the user taps the switch, a DeviceConfigBean is
 * built and passed to DeviceConfigViewModel.setDeviceConfig. The fragment then follows
 * setConfigLiveData to show a loading state and to revert the switch on failure. On back press,
 * the switch's current state is reported to the activity through refreshing.
 */
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.a4x.payment.activity.ViewClickDispatcher
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceConfigBean
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.ui.DeviceBaseInfoActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar

class AutoOtaFragment : SwipeDismissFragment() {
    private lateinit var viewModel: DeviceConfigViewModel
    private var device:DeviceBean? = null
    override fun getLayoutId(): Int = R.layout.fragment_settting_common
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Left toolbar clicks are routed through ViewClickDispatcher with this fragment as the
        // target.
        view. findViewById<MyToolBar>(R.id.my_tool_bar).setTitle(R.string.auto_ota_title).setOnLeftClickListener(ViewClickDispatcher(
            this,
            12
        )
        ).setLeftDrawable(R.mipmap.ic_arrow_black).apply {
            if (!AppFuntionHelper.isKIWIBIT()) setBackgroundColor(Color.WHITE)
        }
        // The cast requires the host to be a DeviceBaseInfoActivity; any other host throws
        // ClassCastException.
        device = (activity as DeviceBaseInfoActivity).device
        // With no device, the fragment dismisses itself before viewModel is assigned or any
        // listener is attached, so no config request can start.
        if(device==null){
            onDismiss()
            return
        }
        requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).setSwitchCheck(
            DeviceSettingHelper.isDeviceAutoOta(deviceInfo = device!!))
        requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).setContentText(getString(R.string.auto_ota_switch))
        requireView(). findViewById<TextView>(R.id.tv_tip).text = getString(R.string.auto_ota_content)
        // This tag is read back in onSwitchChanged and sent as the key to setDeviceConfig.
        requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).tag = "KEY_AUTO_OTA"
        viewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java,this)
        requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).setOnCheckedChangeListener { buttonView, isChecked->
            onSwitchChanged(buttonView, isChecked)
        }

        // Only the state (second) of the pair is read; loading state 1 is set while LOADING, and 0
        // once a result arrives.
        viewModel.setConfigLiveData.observe(viewLifecycleOwner) {
            when(it.second){
                RxViewModel.State.ERROR,RxViewModel.State.NET_ERROR->{
                    // Request failed: revert the switch to its previous state
                    ToastUtils.showShort(R.string.open_fail_retry)
                    // The switch was already flipped by the user, so toggling puts it back to its
                    // value before the request.
                    requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).toggle()
                    requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).setLoadingState(0)
                }
                RxViewModel.State.LOADING->{
                    requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).setLoadingState(1)
                }
                RxViewModel.State.SUCCESS->{
                    requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).setLoadingState(0)
                }else->{}
            }
        }
    }

    override fun onBackPressed(): Boolean {
        (activity as DeviceBaseInfoActivity).refreshing(requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).isChecked)
        return super.onBackPressed()
    }
    private fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only user-initiated changes are sent to the device
        if (buttonView.isPressed) {
            val deviceConfigBean = DeviceConfigBean()
            // device is non-null here because onViewCreated returns before attaching this listener
            // when it is null.
            deviceConfigBean.serialNumber = device!!.serialNumber
            deviceConfigBean.otaAutoUpgrade = isChecked
            val key = requireView(). findViewById<CommonSettingItemView>(R.id.cs_switch).tag as String
            viewModel.setDeviceConfig(key, deviceConfigBean)
        }
    }

    companion object {
        /** Switch change relayed by CheckedChangeDispatcher. */
        fun onSwitchChanged(fragment: AutoOtaFragment, button: CompoundButton?, checked: Boolean) {
            // A null button is ignored, so no request is sent.
            button?.let { fragment.onSwitchChanged(it, checked) }
        }
    }
}
