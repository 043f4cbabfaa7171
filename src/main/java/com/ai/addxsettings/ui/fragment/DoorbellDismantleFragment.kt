/*
 * Shows one switch for the doorbell removal alarm of the device held by the hosting
 * DeviceSettingActivity, with a tip text below it. The switch starts from the "doorbellswitch"
 * argument. A user tap sends the new value through DeviceConfigViewModel.updateDoorbellConfig. The
 * fragment then watches mDoorbellAlarmSwitchData, whose second element is the request state, to
 * show the switch spinner, refresh the tip or roll the switch back. Going back asks the activity
 * to refresh first.
 */
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar
import kotlinx.android.synthetic.main.fragment_settting_common.*

class DoorbellDismantleFragment : SwipeDismissFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_settting_common
    }

    private var device: DeviceBean? = null

    // The cast requires the host to be DeviceSettingActivity, and its refreshing() runs before the
    // default back handling.
    override fun onBackPressed(): Boolean {
        (activity as DeviceSettingActivity).refreshing()
        return super.onBackPressed()
    }

    // The tip depends on the current switch position and on device for the category, so this runs
    // after both are set and again after each successful request.
    private fun updateTip() {
        // When the switch is off the tip shows the general description.
        if (cs_switch.isSwitchCheck()) {
            tv_tip.text = getString(R.string.setting_db_remove_on)
        } else {
            tv_tip.text = GlobalSwap
                .resConfig(R.string.motion_detection_des)
                .configWith(DeviceUtil.getDeviceCategray(device))
        }
    }

    private lateinit var mMineViewModel: DeviceConfigViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MyToolBar>(R.id.my_tool_bar).setTitle(R.string.setting_db_remove)
            .setOnLeftClickListener {
                this@DoorbellDismantleFragment.onBackPressed()
            }
            .setLeftDrawable(R.mipmap.ic_arrow_black).let {
                if (!AppFuntionHelper.isKIWIBIT()) {
                    it.setBackgroundColor(Color.WHITE)
                }
            }
        device = (activity as DeviceSettingActivity).device
        // The arguments must exist or the !! throws, and a missing key reads as false.
        val doorbellswitch = arguments?.getBoolean("doorbellswitch")!!
        cs_switch.setSwitchCheck(doorbellswitch)
        // Without a device there is no serial number to send, so the fragment dismisses itself
        // before the view model and listeners are set up.
        if (device == null) {
            onDismiss()
            return
        }
        updateTip()
        mMineViewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, this)
        cs_switch.setOnCheckedChangeListener { v, isChecked ->
            if (v.isPressed) {
                mMineViewModel.updateDoorbellConfig(device!!.serialNumber!!, isChecked)
            }
        }
        mMineViewModel.mDoorbellAlarmSwitchData.observe(viewLifecycleOwner, Observer {
            when (it.second) {
                RxViewModel.State.SUCCESS -> {
                    // A loadingState of 1 shows the request in progress, and 0 returns the switch
                    // to its normal look.
                    cs_switch.loadingState = 0
                    updateTip()
                }
                RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    // The tap already flipped the switch, so toggling puts back the value the
                    // device still has.
                    cs_switch.toggle()
                    cs_switch.loadingState = 0
                }
                RxViewModel.State.LOADING -> {
                    cs_switch.loadingState = 1
                }
            }
        })
        tv_tip.text = GlobalSwap
            .resConfig(R.string.motion_detection_des)
            .configWith(DeviceUtil.getDeviceCategray(device))
    }

    companion object {
        /** Switch change relayed by CheckedChangeDispatcher: a user tap sends the new value. */
        fun onSwitchCheckChanged(fragment: DoorbellDismantleFragment, button: CompoundButton?, checked: Boolean) {
            if (button?.isPressed == true) {
                // This needs onViewCreated to have run, because mMineViewModel is lateinit and
                // device must be non-null.
                fragment.mMineViewModel.updateDoorbellConfig(fragment.device!!.serialNumber!!, checked)
            }
        }
    }
}
