package com.ai.settingcore

import com.ai.addx.model.CommonSNRequest
import com.ai.addx.model.DeviceConfigBean
import com.ai.addx.model.request.AttributeEntry
import com.ai.addx.model.request.AttributesEntry
import com.ai.addx.model.request.BaseEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addx.model.response.DeviceCoverImageModel
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.bluetooth.APRequestKey
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.request.APSetDeviceMessage
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.cacheConfig
import com.ai.addxbase.getCacheConfigOrNull
import com.ai.addxnet.ApiClient
import com.ai.settingcore.model.response.DeviceAttributesBean
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.ai.settingcore.model.response.RotateCalibrationResponse
import com.alibaba.fastjson.JSON
import com.belvovia.common.utils.BeanUtils
import com.belvovia.common.utils.LogUtils
import rx.Observable
import rx.Subscription

/**
 * Reads and writes the settings of one device: its attributes, the locally cached config, the
 * pan-tilt calibration and the doorbell chime. Results reach the callbacks on the main thread.
 */
class DeviceSettingCore private constructor() {

    /** Holder of the single instance, created on first use. */
    object DeviceSettingCoreInstance {
        val instance = DeviceSettingCore()
    }

    companion object {
        private const val TAG = "DeviceSettingCore"

        @get:JvmName("sharedInstance")
        val instance: DeviceSettingCore
            get() = DeviceSettingCoreInstance.instance

        @JvmStatic
        fun getInstance(): DeviceSettingCore = DeviceSettingCoreInstance.instance
    }

    /** The fixed, real-time and modifiable attributes of the device. */
    fun getDeviceAttributes(serialNumber: String): Observable<DeviceAttributesResponse> =
        ApiClient.getInstance().getDeviceAttributes(SerialNoEntry(serialNumber))

    fun getDeviceAttributes(serialNumber: String, callback: ResultCallback3<out DeviceAttributesBean?>): Subscription =
        getDeviceAttributes(serialNumber).deliver(callback) { it.data }

    /**
     * Writes one attribute. The callback gets the whole response; the code is the server's result.
     */
    fun updateAttribute(
        serialNumber: String,
        name: String,
        value: Any?,
        callback: ResultCallback3<out BaseResponse?>
    ): Subscription = updateAttributeRequest(serialNumber, listOf(AttributesEntry.Attribute().also {
        it.name = name
        it.value = value
    })).deliver(callback) { it }

    /**
     * Writes several attributes at once and returns the running request.
     */
    fun updateAttribute(
        serialNumber: String,
        modifiable: List<*>,
        callback: ResultCallback3<*>?
    ): Subscription {
        // Both request attributes and the modifiable attributes read from the device are taken.
        val attributes = modifiable.mapNotNull {
            when (it) {
                is AttributesEntry.Attribute -> it
                is DeviceAttributesResponse.Modifiable -> AttributesEntry.Attribute().also { a ->
                    a.name = it.name
                    a.value = it.value
                }
                else -> null
            }
        }
        return updateAttributeRequest(serialNumber, attributes).deliver(callback) { it }
    }

    fun updateAttributeRequest(serialNumber: String, attributes: List<AttributesEntry.Attribute>): Observable<BaseResponse> =
        DeviceSettingApiClient.sInstance.updateDeviceAttributes(AttributesEntry().also {
            it.serialNumber = serialNumber
            it.modifiableAttributes = attributes
        })

    /**
     * Keeps a config that the device accepted: its set fields are written over the cached config
     * of the same serial number. [key] only names the change in the log.
     */
    fun catchDeviceConfig(key: String?, config: DeviceConfigBean?) {
        config ?: return
        val serialNumber = config.serialNumber ?: return
        val cached = getCacheConfigOrNull(serialNumber) ?: DeviceConfigBean()
        val merged = BeanUtils.combineSydwCore(config, cached) as DeviceConfigBean
        merged.serialNumber = serialNumber
        merged.cacheConfig()
        LogUtils.d(TAG, "catchDeviceConfig $key")
    }

    /**
     * A config that holds only the given attribute for the device [serialNumber], under the
     * config's name and value for it (ConfigAttributes: "pirSwitch" true sets needMotion 1), or
     * under its own name.
     */
    fun getNewConfig(serialNumber: String, attribute: AttributeEntry): DeviceConfigBean {
        val json = com.alibaba.fastjson.JSONObject()
        val setting = ConfigAttributes.byAttribute(attribute.name)
        if (setting != null) {
            json[setting.field] = ConfigAttributes.configValue(setting, attribute.value)
        } else {
            attribute.name?.let { json[it] = attribute.value }
        }
        val config = try {
            JSON.parseObject(json.toJSONString(), DeviceConfigBean::class.java) ?: DeviceConfigBean()
        } catch (e: Exception) {
            LogUtils.e(TAG, "getNewConfig ${attribute.name}: ${e.message}")
            DeviceConfigBean()
        }
        config.serialNumber = serialNumber
        return config
    }

    /**
     * Sends one attribute to a camera reached over its own hotspot. The attribute is merged into
     * the cached config before it goes out, and the cache keeps it once the camera answers.
     */
    fun updateApDeviceInfo(serialNumber: String, attribute: AttributeEntry, callback: ResultCallback3<String>) {
        val client = LocalWebSocketClient.INSTANCE
        if (!client.isConnected()) {
            callback.onError(-1, "not connected")
            return
        }
        val change = getNewConfig(serialNumber, attribute)
        val config = BeanUtils.combineSydwCore(change, getCacheConfigOrNull(serialNumber) ?: DeviceConfigBean()) as DeviceConfigBean
        config.serialNumber = serialNumber
        client.addListener(APRequestKey.REQUEST_SET_INFO.nameValue, object : LocalWebSocketClient.Callback<BaseResponseData>() {
            override fun onFailed() {
                callback.onError(-1, "set settings failed")
            }

            override fun onSuccessMessage(t: BaseResponseData, message: String) {
                if (t.isSuccess) {
                    catchDeviceConfig(attribute.name, config)
                    callback.onSuccess(0, "success", message)
                } else {
                    callback.onError(-1, t.reason ?: "")
                }
            }
        })
        client.sendMessage(APSetDeviceMessage(config))
    }

    fun startRotateCalibration(serialNumber: String, callback: ResultCallback3<out RotateCalibrationResponse?>): Subscription =
        DeviceSettingApiClient.sInstance.startRotateCalibration(CommonSNRequest(serialNumber)).deliver(callback) { it }

    fun getRotateCalibrationStatus(serialNumber: String, callback: ResultCallback3<out RotateCalibrationResponse?>): Subscription =
        DeviceSettingApiClient.sInstance.getRotateCalibrationStatus(CommonSNRequest(serialNumber)).deliver(callback) { it }

    fun doorBellDingDongAudition(serialNumber: String, callback: ResultCallback3<out BaseResponse?>): Subscription =
        DeviceSettingApiClient.sInstance.doorBellDingDongAudition(CommonSNRequest(serialNumber)).deliver(callback) { it }

    /**
     * The newest cover image of each camera of the user; with a serial number, only that camera's.
     */
    fun getRecentCoverImage(serialNumber: String?, callback: ResultCallback3<out List<DeviceCoverImageModel>?>): Subscription =
        ApiClient.getInstance().deviceThumbImage(BaseEntry()).deliver(callback) { response ->
            response.data?.filter { serialNumber == null || it.serialNumber == serialNumber }
        }
}
