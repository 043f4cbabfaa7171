/*
 * Supplies a pan-tilt calibration button and, when run, starts calibration through the
 * RotateCalibrationFragment in DeviceSettingActivity. loadUI stores the button in item and sets it
 * to GONE, so it appears only if other code changes its visibility. execute needs that activity,
 * with the fragment added under its class name as tag, and a known serial number.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.ui.fragment.RotateCalibrationFragment
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getButtonUI

class FullScreenStateListener : ActivityUiTask {
    var item: CommonSettingItemView? = null

    override fun execute(activity: Activity) {
        var fragment =
            (activity as DeviceSettingActivity).supportFragmentManager.findFragmentByTag(
                RotateCalibrationFragment::class.java.name
            )
        var serialNumber = DeviceAttributes.INSTANCE.serialNumber
        // With no serial number the method does nothing: no flag, no listener change, no request.
        if (serialNumber != null) {
            // The shared calibration flag is set before either request goes out.
            DeviceAttributes.INSTANCE.isCalibration = true
            val rotateCalibrationFragment: RotateCalibrationFragment =
                fragment as RotateCalibrationFragment
            // Removing the listener means further taps on the button do nothing after calibration
            // starts.
            item?.setOnClickListener ( null );
            // rotateCalibration is sent first and rotate second, both with the same serial number.
            rotateCalibrationFragment.mDeviceConfigViewModel.rotateCalibration(
                serialNumber,
                true
            )
            rotateCalibrationFragment.mDeviceConfigViewModel.rotate(serialNumber)

        }
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        val buttonUI =  activity.getButtonUI(parent)
        buttonUI?.setContentText(activity.getString(R.string.pan_tilt_calibration))
        buttonUI?.setOnClickListener(ChatClickListener(11, this, activity))
        buttonUI?.setVisibility(View.GONE)
        item = buttonUI
        return buttonUI
    }


}
