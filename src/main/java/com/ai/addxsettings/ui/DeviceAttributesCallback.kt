/*
 * Handles the result of a device-attributes request: the screen's loading dialog is closed on
 * success or error, and a non-null response's attributes are stored globally.
 */
package com.ai.addxsettings.ui

import com.ai.addxbase.ResultCallback3
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.settingcore.model.response.DeviceAttributesBean

class DeviceAttributesCallback(
    private val activity: BaseDeviceConfigActivity
) : ResultCallback3<DeviceAttributesBean> {
    override fun onError(code: Int, message: String?) {
        activity.dismissLoadingDialog()
    }
    override fun onSuccess(code: Int, msg: String, response: DeviceAttributesBean?) {
        activity.dismissLoadingDialog()
        response?.let {
            // Attributes are stored before updateUi runs; a null response skips both steps.
            DeviceAttributes.INSTANCE.setAttributes(it)
            activity.updateUi()
        }
    }
}
