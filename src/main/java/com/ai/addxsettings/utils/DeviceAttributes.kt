/*
 * Holds one process-wide device attribute record and derives read-only answers from it. A single
 * instance, created lazily on first access to INSTANCE, is shared by all callers. Callers store a
 * record through setAttributes or attr, and every getter then reads whichever record was stored
 * last. Before any record is stored, or when a nested part is missing, getters yield null or
 * false.
 */
package com.ai.addxsettings.utils

import com.ai.settingcore.model.response.DeviceAttributesBean
import com.ai.settingcore.model.response.DeviceAttributesResponse
import kotlin.LazyThreadSafetyMode

/**
 * SYNCHRONIZED mode ensures that concurrent first calls build only one instance.
 */
private val lazyInstance: Lazy<DeviceAttributes> =
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceAttributes() }

class DeviceAttributes {

    /**
     * Shared backing record for every getter, null until a record is stored.
     */
    private var attributeBean: DeviceAttributesBean? = null
    var isCalibration = false

    companion object {
        @JvmStatic
        val INSTANCE: DeviceAttributes
            get() = lazyInstance.value
    }

    var attr: DeviceAttributesBean?
        get() {
            return attributeBean
        }
        set(bean) {
            attributeBean = bean
        }

    val attributes: DeviceAttributesBean?
        get() {
            return attributeBean
        }

    val deviceIsAdmin: Boolean
        get() {
            return attributeBean?.fixedAttributes?.roleName != "admin"
        }

    val deviceIsOffline: Boolean
        get() {
            // Reports offline only when online is 0 and deviceStatus is neither 11 nor 12; a
            // missing record or realtime part gives false. Example: online 0 with deviceStatus 3
            // gives true, while online 0 with deviceStatus 11 gives false.
            if (attributeBean != null) {
                attributeBean!!.realTimeAttributes?.let {
                    if (it.online == 0) {
                        if (attributeBean!!.realTimeAttributes!!.deviceStatus == 11 || attributeBean!!.realTimeAttributes!!.deviceStatus == 12)
                            return false
                        else return true
                    }
                }
            }
            return false
        }

    val deviceIsSleep: Boolean
        get() {
            return attributeBean?.realTimeAttributes?.deviceStatus == 3
        }

    fun getIsWiredNet(): Boolean { // 是否为有线网络
        return attributeBean?.realTimeAttributes?.deviceNetType == 1
    }

    val modelCategory: Int? // 机型类别
        get() {
            return attributeBean?.fixedAttributes?.modelCategory
        }

    val modifiableAttributes: List<DeviceAttributesResponse.Modifiable>? // 可修改属性
        get() {
            return attributeBean?.modifiableAttributes
        }

    val SN: String? // 用户设备SN
        get() {
            return attributeBean?.fixedAttributes?.userSn
        }

    val serialNumber: String? // 设备序列号
        get() {
            return attributeBean?.serialNumber
        }

    val supportIndoor: Boolean?
        get() {
            return attributeBean?.fixedAttributes?.supportIndoor
        }

    val supportLogoWatermark: Boolean?
        get() {
            return attributeBean?.fixedAttributes?.supportLogoWatermark
        }

    val supportPirAi: Boolean?
        get() {
            return attributeBean?.fixedAttributes?.supportPirAi
        }

    val supportStarlightSensor: Boolean?
        get() {
            return attributeBean?.fixedAttributes?.supportStarlightSensor
        }

    val supportTimeWatermark: Boolean?
        get() {
            return attributeBean?.fixedAttributes?.supportTimeWatermark
        }

    val supportWhiteLight: Boolean?
        get() {
            return attributeBean?.fixedAttributes?.supportWhiteLight
        }

    fun is4GDevice(): Boolean {
        // True for any non-empty iccid; a null record, null realtime part or empty iccid gives
        // false.
        return !attributeBean?.realTimeAttributes?.iccid.isNullOrEmpty()
    }

    fun setAttributes(attributesBean: DeviceAttributesBean) {
        // Copies the list into a mutable one before storing it, so the stored record always
        // carries a MutableList; a null list stays null.
        attributesBean.modifiableAttributes = attributesBean.modifiableAttributes?.toMutableList()
        attributeBean = attributesBean
    }

    fun supportAnimalAlarm(): Boolean {
        // Only the flag value 1 counts as support; a missing record or fixedAttributes gives
        // false.
        return attr != null && attr!!.fixedAttributes != null && attr!!.fixedAttributes!!.supportNuisanceAnimalAlarm == true
    }

}
