package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.addxsettings.utils.getButtonUI
import com.ai.addxsettings.viewmodel.DeviceConfigViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.belvovia.common.utils.ViewModelUtils

/**
 * The pan-tilt calibration row of RotateCalibrationFragment. The fragment styles it as running or
 * finished; execute starts a new calibration of the current device and waits for its end.
 */
class DeviceSettings : ActivityUiTask {

    var item: CommonSettingItemView? = null

    override fun loadUI(activity: Activity, parent: View?): View? {
        val row = getButtonUI(activity, parent)
        row?.setContentText(activity.getString(R.string.pan_tilt_calibration))
        item = row
        return row
    }

    override fun execute(activity: Activity) {
        val serialNumber = DeviceAttributes.INSTANCE.serialNumber ?: return
        // Marked first, so the view model reports the request as running.
        DeviceAttributes.INSTANCE.isCalibration = true
        val viewModel = ViewModelUtils.get(DeviceConfigViewModel::class.java, activity as ViewModelStoreOwner)
        viewModel.rotateCalibration(serialNumber, true)
        viewModel.rotate(serialNumber)
    }
}
