package com.ai.addxsettings.utils

import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceConfigBean
import com.ai.settingcore.ConfigAttributes
import com.ai.settingcore.model.response.DeviceAttributesBean
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * Builds device attributes for a camera reached over its own hotspot, which has no attributes on
 * the server: the fixed and real-time parts take the fields of the device that have the same
 * names, and every set field of its config becomes a modifiable attribute, under the attribute's
 * name and with the values it takes where the settings pages know it (ConfigAttributes), else under
 * its own name.
 */
object AttributesTransformer {

    @JvmStatic
    fun transformationAttributes(device: DeviceBean?, config: DeviceConfigBean?): DeviceAttributesBean? {
        device ?: return null
        val deviceJson = JSON.toJSONString(device)
        val bean = DeviceAttributesBean()
        bean.serialNumber = device.serialNumber
        bean.fixedAttributes = JSON.parseObject(deviceJson, DeviceAttributesBean.FixedAttributes::class.java)
        bean.realTimeAttributes = JSON.parseObject(deviceJson, DeviceAttributesBean.RealTimeAttributes::class.java)
        val settings = config?.let { JSON.toJSON(it) as? JSONObject }
        bean.modifiableAttributes = settings?.entries
            ?.filter { it.value != null && it.key != "serialNumber" }
            ?.map { entry ->
                DeviceAttributesResponse.Modifiable().also {
                    val setting = ConfigAttributes.byField(entry.key)
                    if (setting == null) {
                        it.name = entry.key
                        it.value = entry.value
                    } else {
                        it.name = setting.attribute
                        it.value = ConfigAttributes.attributeValue(setting, entry.value)
                        it.options = setting.options
                    }
                }
            }
            ?.toMutableList()
        return bean
    }
}
