package com.ai.settingcore

/**
 * The settings of a camera's config (DeviceConfigBean, what a camera reached over its own hotspot
 * reports and takes) under the names of the attributes that the settings pages read and write,
 * with the values each attribute takes. Switches are 1 and 0 in the config and true and false as
 * attributes; levels and modes are numbers in the config and named options as attributes.
 */
object ConfigAttributes {

    /** One config field as an attribute. */
    class Setting(
        val field: String,
        val attribute: String,
        /** The config's values in the order of [options]; empty when the value is the same in both. */
        val configValues: List<Any> = emptyList(),
        /** The values that the attribute takes, null for a switch. */
        val options: List<Any>? = null
    ) {
        val isSwitch get() = options == null
    }

    private val LEVELS = listOf<Any>("high", "mid", "low")

    val SETTINGS = listOf(
        Setting("needMotion", "pirSwitch"),
        Setting("motionSensitivity", "pirSensitivity", listOf(1, 2, 3), LEVELS),
        Setting("videoSeconds", "pirRecordTime", options = listOf(10, 15, 20, 30, 60)),
        Setting("needAlarm", "motionAlertSwitch"),
        Setting("alarmSeconds", "alarmDuration", options = listOf(5, 10, 30)),
        Setting("needNightVision", "nightVisionSwitch"),
        Setting("nightVisionMode", "nightVisionMode", listOf(0, 1), listOf(NightVisionModes.INFRARED, NightVisionModes.WHITE)),
        Setting("nightThresholdLevel", "nightVisionSensitivity", listOf(1, 2, 3), LEVELS),
        Setting("mirrorFlip", "videoFlipSwitch"),
        Setting("recLamp", "recLampSwitch"),
        Setting("antiflickerSwitch", "videoAntiFlickerSwitch"),
        Setting("antiflicker", "videoAntiFlickerFrequency", options = listOf(50, 60)),
        Setting("motionTrack", "motionTrackingSwitch"),
        Setting("mechanicalDingDongSwitch", "mechanicalDingDongSwitch"),
        Setting("chargeAutoPowerOnSwitch", "chargeAutoPowerOnSwitch"),
    )

    fun byField(field: String?) = SETTINGS.firstOrNull { it.field == field }

    fun byAttribute(attribute: String?) = SETTINGS.firstOrNull { it.attribute == attribute }

    /** The attribute's value for a config value (unknown values are handed on as they are). */
    fun attributeValue(setting: Setting, configValue: Any?): Any? {
        if (setting.isSwitch) {
            return when (configValue) {
                is Boolean -> configValue
                is Number -> configValue.toInt() == 1
                else -> configValue?.toString() == "1" || configValue?.toString() == "true"
            }
        }
        val index = setting.configValues.indexOfFirst { it.toString() == configValue?.toString() }
        return if (index >= 0) setting.options!![index] else configValue
    }

    /** The config's value for an attribute value (unknown values are handed on as they are). */
    fun configValue(setting: Setting, attributeValue: Any?): Any? {
        if (setting.isSwitch) {
            return when (attributeValue) {
                is Boolean -> if (attributeValue) 1 else 0
                is Number -> attributeValue.toInt()
                else -> if (attributeValue?.toString() == "true" || attributeValue?.toString() == "1") 1 else 0
            }
        }
        val index = setting.options!!.indexOfFirst { it.toString() == attributeValue?.toString() }
        if (index >= 0 && setting.configValues.isNotEmpty()) {
            return setting.configValues[index]
        }
        return attributeValue?.toString()?.toIntOrNull() ?: attributeValue
    }
}
