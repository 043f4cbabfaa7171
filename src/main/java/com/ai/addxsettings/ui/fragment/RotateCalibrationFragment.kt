/*
 * Shows the pan-tilt calibration screen for a device and keeps its status row in step with the
 * calibration state. On view creation it builds a calibration command group and hands it to a
 * command queue that runs against the host activity. It then either asks the shared view model to
 * rotate an already calibrated device or starts a fresh calibration. Later emissions of the view
 * model's rotate-calibration data drive updateUI, which switches the first command's row between
 * an in-progress look and a finished look.
 */
package com.ai.addxsettings.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.CalibrationCommandQueue
import com.ai.addxsettings.manager.CalibrationGroup
import com.ai.addxsettings.manager.DeviceSettings
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import com.base.resmodule.view.MyToolBar

class RotateCalibrationFragment : SwipeDismissFragment() {
    lateinit var mDeviceConfigViewModel: DeviceConfigViewModel
    private lateinit var mCalibrationCommands : CalibrationGroup
    private lateinit var mRotateCalibrationCommand : CalibrationCommandQueue
    private lateinit var mActivity : FragmentActivity

    /**
     * Asks the host DeviceSettingActivity to refresh before the normal back handling; the cast
     * assumes this fragment is only hosted by that activity.
     */
    override fun onBackPressed(): Boolean {
        (activity as DeviceSettingActivity).refreshing()
        return super.onBackPressed()
    }

    override fun getLayoutId(): Int = R.layout.activity_device_base_info

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The view model of the hosting activity, which the calibration commands (DeviceSettings)
        // share, so their progress shows here.
        mDeviceConfigViewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, requireActivity())
        view.findViewById<MyToolBar>(R.id.my_tool_bar).setTitle(R.string.set_pan_tilt_settings).setOnLeftClickListener {
            onBackPressed()
        }.setLeftDrawable(R.mipmap.ic_arrow_black)
        mRotateCalibrationCommand = CalibrationCommandQueue()
        mCalibrationCommands = CalibrationGroup()
        // The group must be filled by setCalibration before the queue receives it, because the
        // queue is executed right afterwards.
        mCalibrationCommands.setCalibration()
        mRotateCalibrationCommand.setCalibrationCommands(mCalibrationCommands)

        activity?.let {
            mRotateCalibrationCommand.execute(it)
            mActivity = it }
        // A calibrated device is only rotated, and its row shows in-progress until a result
        // arrives.
        if (DeviceAttributes.INSTANCE.isCalibration) {
            DeviceAttributes.INSTANCE.serialNumber?.let {
                mDeviceConfigViewModel.rotate(it)
            }
            updateUI(false)
        } else {
            // Not calibrated yet: start the calibration on the device
            startCalibration()
            DeviceAttributes.INSTANCE.serialNumber?.let {
                mDeviceConfigViewModel.rotateCalibration(it, false, true)
            }
        }
        // The first Boolean of each emission picks the look: true shows the finished state, false
        // shows the in-progress state.
        mDeviceConfigViewModel.mRotateCalibrationData.observe(viewLifecycleOwner) {
            updateUI(it.first)
        }

    }

    fun updateUI(isFinish: Boolean) {
        // Only the first command in the group is styled, and only when it is a DeviceSettings.
        resetViews()
        (mCalibrationCommands.commands.elementAtOrNull(0) as? DeviceSettings)?.let { settings ->
            settings.item?.visibility = View.VISIBLE
            if (isFinish) {
                settings.item?.run {
                    descText?.setBackgroundResource(R.drawable.a4x_shape_rect_green_circle)
                    descText?.setTextColor(Color.WHITE)
                    setDescText(getString(R.string.calibrate_start))
                    setLoadingState(0)
                    // Tapping the finished row executes that command again on the stored activity.
                    setOnClickListener { settings.execute(mActivity) }
                }

            } else {
                settings.item?.run {
                    descText?.background = null
                    descText?.setTextColor(Color.GRAY)
                    setDescText(getString(R.string.calibrate_in_progress))
                    setLoadingState(1)
                    descText?.visibility = View.VISIBLE
                }
            }
        }
    }

    /** Shows the calibration as running until the device reports the result. */
    private fun startCalibration() {
        updateUI(false)
    }

    /** Puts every calibration row back to its plain look before one is styled. */
    private fun resetViews() {
        mCalibrationCommands.commands.forEach { command ->
            (command as? DeviceSettings)?.item?.run {
                setLoadingState(0)
                setOnClickListener(null)
            }
        }
    }

    companion object {
        /** Tap on a finished row: runs that calibration command again on the fragment's activity. */
        fun applyCalibration(settings: DeviceSettings, fragment: RotateCalibrationFragment) {
            settings.execute(fragment.mActivity)
        }
    }
}
