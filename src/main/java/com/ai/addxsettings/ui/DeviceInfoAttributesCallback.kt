/*
 * Handles the result of a device attributes request for DeviceBaseInfoActivity. On success with
 * non-null data, it stores the bean in the DeviceAttributes singleton and copies the "home"
 * attribute's text into the location item's description. On error it only logs.
 */
package com.ai.addxsettings.ui

import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ResultCallback3
import com.ai.addxsettings.manager.LocationItem
import com.ai.addxsettings.utils.DeviceAttributes
import com.ai.settingcore.model.response.DeviceAttributesBean
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class DeviceInfoAttributesCallback(private val activity: DeviceBaseInfoActivity) :
    ResultCallback3<DeviceAttributesBean> {

    override fun onError(errCode: Int, errMsg: String?) {
        LogUtils.e("DeviceBaseInfoActivity", "refreshDeviceAttributesData onError")
    }

    override fun onSuccess(code: Int, msg: String, data: DeviceAttributesBean?) {
        data?.let {
            LogUtils.e("DeviceBaseInfoActivity", "refreshDeviceAttributesData onSuccess")
            // The bean is stored before the loop because the loop reads modifiableAttributes from
            // this same singleton.
            DeviceAttributes.INSTANCE.setAttributes(it)
            // 数据更新后需要更新UI
            DeviceAttributes.INSTANCE.modifiableAttributes?.forEach { entry ->
                if (entry.name == "home") {
                    entry.value?.let {
                        // The value is parsed as JSON from its string form. The description is set
                        // only when the second command of basicInfo is a LocationItem.
                        val json: JSONObject = JSON.parseObject(it.toString())
                        (activity.basicInfo.commands.getOrNull(1) as? LocationItem)?.item?.setDescText(
                            json.getString("text"))
                    }
                }
            }
        }
    }
}
