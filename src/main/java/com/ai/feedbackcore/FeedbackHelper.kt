/*
 * Builds the diagnostic payload for a feedback ticket: the API region, app and phone details, VIP
 * status and a text block for each device are gathered into one EncryptTicketInfo.
 * collectFeedbackData is the entry point. It reads userInfo, which relies on apiUploadInfo and
 * then nodeDetail, and also reads vipInfo, phoneInfo and deviceInfo. Every property is a getter
 * that recomputes its value from the account, device and cache singletons on each read, so the
 * object holds no state of its own and calls can come in any order.
 */
package com.ai.feedbackcore

import android.os.Build
import android.text.TextUtils
import android.util.Pair
import cache.CacheManager
import com.belvovia.common.utils.FileUtils
import com.belvovia.common.utils.LocaleUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceConfigBean
import com.ai.addx.model.request.EncryptTicketInfo
import com.ai.addx.model.request.ZendeskTicketUpdateEntry.ZendeskCustomField
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AccountVipManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.LocalDevice
import com.ai.addxbase.NodeUrlType
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.isAlarmOpen
import com.ai.addxbase.isMotionDetectionOpen
import com.ai.addxbase.isNightVersionOpen
import com.ai.addxbase.isRecordOpen
import com.ai.addxbase.isSportTrackOpen
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.EnvConfig
import com.ai.addxnet.NodePreferences
import mime.MimeUtils
import java.util.Arrays
import java.util.Locale

object FeedbackHelper {

    /**
     * Picks the region by comparing the stored base URL against two fixed constants. Any other URL
     * falls through to CHINA, including an empty or unknown one.
     */
    val nodeDetail: NodeUrlType.Node
        get() {
            val baseUrl = NodePreferences.getInstance(MyApp.getInstance()).baseUrl
            return if (baseUrl == "https://api-us.camera.example") {
                var node = NodeUrlType.Node.US
                // The US base URL alone does not settle the region: when China payment is active,
                // the US host still reports CHINA.
                if (AppFuntionHelper.isChinaPay()) {
                    node = NodeUrlType.Node.CHINA
                }
                node
            } else if (baseUrl == "https://api-eu.camera.example") {
                NodeUrlType.Node.EU
            } else {
                NodeUrlType.Node.CHINA
            }
        }

    /**
     * Combines the build environment with a lowercase zone taken from nodeDetail. For example, a
     * buildEnv of "prod" on the EU node gives "prod_eu". US and any node not listed give "us".
     */
    val apiUploadInfo: String
        get() {
            val node = nodeDetail
            var zone = "us"
            when (node) {
                NodeUrlType.Node.EU -> zone = "eu"
                NodeUrlType.Node.CHINA -> zone = "cn"
                else -> {}
            }
            val apiUploadInfo = AppContextHolder.getInstance().buildEnv + "_" + zone
            LogUtils.d("FeedbackHelper", " node: $apiUploadInfo")
            return apiUploadInfo
        }

    // Zendesk region that matches the API node
    val zendeskUploadNode: String
        get() {
            // The CHINA node is reported as "SG". Every node other than EU and CHINA falls back to
            // "US".
            return when (nodeDetail) {
                NodeUrlType.Node.EU -> "EU"
                NodeUrlType.Node.CHINA -> "SG"
                else -> "US"
            }
        }

    /**
     * Takes the extension from the file name and asks MimeUtils to map it to a MIME type.
     */
    @JvmStatic
    fun getMimeType(fileName: String): String {
        return MimeUtils.guessMimeTypeFromExtension(FileUtils.getFileExtension(fileName))
    }

    /**
     * Assembles the ticket with three tags (environment, the OTHERS question value, "Android") and
     * three custom fields: tenant id, one combined user-info string, and the device report.
     */
    fun collectFeedbackData(): EncryptTicketInfo {
        val ticketInfo = EncryptTicketInfo()
        val tags = ArrayList<String>()
        tags.add(EnvConfig.getInstance().getEnv())
        tags.add(Question.OTHERS.valueString)
        tags.add("Android")
        ticketInfo.tags = tags

        val customFields = mutableListOf<ZendeskCustomField>()
        customFields.add(ZendeskCustomField("TENANT_ID", listOf(AppContextHolder.getInstance().getmTenantId())))
        val userId = AccountManager.getInstance().getUserId()
        // Only a positive id is printed. A user id of 0 or below appears as "userId:[null]".
        var userIdStr = if (userId > 0) "userId:[$userId]" else "userId:[null]"
        val vipPair = vipInfo
        val vipLevel = vipPair.first
        val vipList = vipPair.second
        // The sections are joined with "\r\n", while the lines inside phoneInfo and userInfo end
        // with plain "\n". Both line endings can appear in the same field.
        val userInfo = StringBuilder().append(userIdStr).append("\r\n")
            .append(this.userInfo).append("\r\n").append("vipInfo:$vipLevel\r\n").append("vipList:$vipList").append("\r\n").append(phoneInfo)
            .toString()
        customFields.add(ZendeskCustomField("USER_INFO", listOf(userInfo)))
        customFields.add(ZendeskCustomField("CAMERA_INFO", listOf(deviceInfo)))

        ticketInfo.customFields = customFields
        return ticketInfo
    }

    /**
     * Formats six "Key:value" lines describing the phone; the last one also ends with "\n".
     */
    val phoneInfo: String
        get() {
            val phoneModel = Build.MODEL
            val phoneBrand = Build.BRAND
            // Arrays.toString prints the ABI list in brackets, separated by commas, in the
            // platform's order of preference.
            val cpu = Arrays.toString(Build.SUPPORTED_ABIS)
            val systemVersion = 1
            val phoneVersion = Build.VERSION.SDK_INT
            val phoneLocale = LocaleUtils.getSystemLocale(MyApp.getInstance())
            val language = phoneLocale.displayLanguage
            // System_version is always 1 here, while Phone_version carries the SDK level, for
            // example 34.
            return "Phone_model:" + phoneModel + "\n" +
                    "Phone_brand:" + phoneBrand + "\n" +
                    "CPU:" + cpu + "\n" +
                    "System_version:" + systemVersion + "\n" +
                    "Phone_version:" + phoneVersion + "\n" +
                    "Phone_language:" + language + "\n"
        }

    /**
     * Reports the app version, the environment/zone string from apiUploadInfo, and the saved app
     * locale's language and country.
     */
    val userInfo: String
        get() {
            val locale = LanguageUtils.getSupportLocalBySaveLocal()

            val appVersionName = AppUtils.getAppVersionName()
            val node = apiUploadInfo

            // The country is uppercased with the default locale. A locale that has no country
            // gives an empty value after "Country:".
            return "App_version:" + appVersionName + "\n" +
                    "App_environment:" + node + "\n" +
                    "App_language:" + locale.language + "\n" +
                    "Country:" + locale.country.uppercase(Locale.getDefault()) + "\n"
        }

    /**
     * Returns a pair of VIP label and subscription lines. The label is "No" when there is no
     * cached VIP info or the user is not VIP.
     */
    val vipInfo: Pair<String, String>
        get() {
            val builder = StringBuilder()
            val vipInfoCache = AccountVipManager.get().cacheVipInfo
            val vip: String
            if (vipInfoCache != null && vipInfoCache.vip) {
                // Only the last decimal digit of tierId selects the label. For example, 23 % 10 =
                // 3 gives "Vip3", and 20 or 17 give "Vip4".
                vip = when (vipInfoCache.tierId % 10) {
                    1 -> "Vip1"
                    2 -> "Vip2"
                    3 -> "Vip3"
                    else -> "Vip4"
                }
                val tierList = vipInfoCache.subTierList
                // Each sub-tier adds two lines: its name, then "start-end" dates.
                if (tierList != null && tierList.size > 0) {
                    for (info in vipInfoCache.subTierList) {
                        builder.append(info.tierName).append("\n")
                        builder.append(info.tierDateStart).append("-")
                            .append(info.tierDateEnd).append("\n")
                    }
                }
            } else {
                vip = "No"
            }
            // The second value is never empty; "null" is written when no sub-tier lines were
            // added.
            if (TextUtils.isEmpty(builder.toString())) {
                builder.append("null")
            }
            return Pair(vip, builder.toString())
        }


    /**
     * Builds one text block per device, and blocks are separated by three blank-line breaks. A
     * null device list yields "", and an empty list also yields "".
     */
    val deviceInfo: String
        get() {
            val builder = StringBuilder()
            val devices = DeviceManager.getInstance().all ?: return ""
            for (device in devices) {
                // A missing live ratio is shown as "unknown" so the Resolution line always has a
                // value.
                var liveRatio = device.getLiveRatio()
                if (liveRatio == null) {
                    liveRatio = "unknown"
                }

                val userSn = device.userSn
                val model = device.getDisplayModelNo()
                val batteryLevel = "" + device.batteryLevel
                val mcuNumber = device.getMcuNumber()
                val systemVersion = device.getSignalStrength().toString() + "dbm"
                val wifiChannel = device.getWifiChannel()
                val signalLevel = device.getFirmwareId()
                val charge = device.isCharging

                // isCharging 0 maps to "power_supply" and 1 maps to "Charging". Any other value,
                // null included, is reported as "Fully Charged".
                val chargeStatus = if (charge != null && charge == 0) {
                    "power_supply"
                } else if (charge != null && charge == 1) {
                    "Charging"
                } else {
                    "Fully Charged"
                }

                val online = device.online
                val powerSave = device.awake
                // Offline takes priority: online == 0 gives "offline" even if awake is also 0.
                // Otherwise awake == 0 gives "power_save". Anything else, nulls included, is
                // "online".
                val deviceStatus = if (online != null && online == 0) {
                    "offline"
                } else if (powerSave != null && powerSave == 0) {
                    "power_save"
                } else {
                    "online"
                }

                val mainUid = device.getUserId()
                val builder1 = StringBuilder()
                val otherUserlist = device.getSharedUserBeans()
                // Collects shared user ids separated by commas, with no comma after the last
                // entry. A null or empty list leaves Share_uid blank.
                if (otherUserlist != null && otherUserlist.size > 0) {
                    for (user in otherUserlist) {
                        builder1.append(user.getUserId())
                        if (otherUserlist.indexOf(user) != otherUserlist.size - 1) {
                            builder1.append(",")
                        }
                    }
                }

                val sdCard = device.sdCard
                var sdCardInfo: String
                // formatStatus 1 or a missing card gives "No SD Card". Status 0 prints used/total,
                // for example "3/32". Any other status gives "Need to format".
                sdCardInfo = if (sdCard != null) {
                    when (sdCard.formatStatus) {
                        1 -> "No SD Card"
                        0 -> "" + device.sdCard?.getUsed() + "/" + device.sdCard?.getTotal()
                        else -> "Need to format"
                    }
                } else {
                    "No SD Card"
                }

                // The fixed-order block of device fields. AI_detection is always "Free", and
                // Notification is "off" only when getPushIgnored is exactly true.
                builder.append("Device_uSN:").append(userSn)
                    .append("\nDevice_SN:").append(device.serialNumber)
                    .append("\nModel_no:").append(device.deviceModel?.modelName)
                    .append("\nResolution:").append(liveRatio)
                    .append("\nCharge:").append(chargeStatus)
                    .append("\nBattery_level:").append(batteryLevel)
                    .append("\nDevice_status:").append(deviceStatus)
                    .append("\nMCU_version:").append(mcuNumber)
                    .append("\nSystem_version:").append(signalLevel)
                    .append("\nWifi_signal_level:").append(systemVersion)
                    .append("\nWifi_channel:").append(wifiChannel)
                    .append("\nAdmin_uid:").append(mainUid)
                    .append("\nShare_uid:").append(builder1.toString())
                    .append("\nSDCard_info:").append(sdCardInfo)
                    .append("\nAI_detection:")
                    .append("Free")
                    .append("\nDisplay_Model_NO:").append(model)
                    .append("\nNotification:").append(if (device.getPushIgnored() == true) "off" else "on")
                    .append("\n")

                // cached user config of the device
                val builder2 = StringBuilder()
                // The per-device user config is read from the cache under a key built from the
                // serial number. If no entry exists or the type is wrong, every config line below
                // is printed as "unknown".
                val value: Any? = CacheManager.getInstance(true)
                    .getSerializable("CACHE_USER_CONFIG_" + device.serialNumber)
                val config = if (value is DeviceConfigBean) value else null
                if (config == null) {
                    builder2.append("Device_language:unknown\n")
                        .append("deviceSupportLanguage:unknown").append("\n")
                        .append("Motion_detection:unknown").append("\n")
                        .append("Record_video:unknown").append("\n")
                        .append("Sound_alarm:unknown").append("\n")
                        .append("Time_zone:unknown").append("\n")
                        .append("Light_alarm:unknown").append("\n")
                        .append("Night_vision:unknown").append("\n")
                } else {
                    val list: List<String>? = config.getDeviceSupportLanguage()
                    // Supported languages are joined with commas. A null or empty list is appended
                    // as the text "null".
                    val string = if (list != null && list.size > 0) TextUtils.join(",", list) else null
                    val detectionSwitch = if (config.isMotionDetectionOpen()) "on" else "off"
                    // A null or 0 sensitivity is first set to 1 on the config object, so it is
                    // reported as "high".
                    if (config.getMotionSensitivity() != null) {
                        if (config.getMotionSensitivity() == 0) {
                            config.setMotionSensitivity(1)
                        }
                    } else {
                        config.setMotionSensitivity(1)
                    }
                    // 4 maps to "auto", 3 to "low" and 2 to "mid". Every other value, including
                    // the normalized 1, maps to "high".
                    val sensitivity =
                        when (config.getMotionSensitivity()) {
                            4 -> {
                                "auto"
                            }

                            3 -> {
                                "low"
                            }

                            2 -> {
                                "mid"
                            }

                            else -> {
                                "high"
                            }
                        }
                    val recordSwitch = if (config.isRecordOpen()) "on" else "off"
                    // A null or 0 video length is first set to -1, which is then shown as "auto".
                    // For example, 30 prints as "30s".
                    if (config.getVideoSeconds() != null) {
                        if (config.getVideoSeconds() == 0) {
                            config.setVideoSeconds(-1)
                        }
                    } else {
                        config.setVideoSeconds(-1)
                    }
                    // The format uses the default locale, so the digits follow the device locale.
                    val videoTime =
                        if (config.getVideoSeconds() == -1) "auto" else String.format(
                            Locale.getDefault(),
                            "%ds",
                            config.getVideoSeconds()
                        )
                    // A null or 0 alarm duration is replaced by a default: 10 seconds for devices
                    // that support the rocker, 5 otherwise. The result reads like "on/5s".
                    if (config.getAlarmSeconds() != null) {
                        if (config.getAlarmSeconds() == 0) {
                            config.setAlarmSeconds(if (device.isSupportRocker) 10 else 5)
                        }
                    } else {
                        config.setAlarmSeconds(if (device.isSupportRocker) 10 else 5)
                    }
                    // Sound_alarm combines the alarm switch state with the alarm duration in
                    // seconds.
                    val alarmTime = (if (config.isAlarmOpen()) "on" else "off") + "/" + config.getAlarmSeconds() + "s"
                    val lightOpen = if (config.isNightVersionOpen()) "on" else "off"
                    var nightVisionMode: String? = null
                    if (config.getNeedNightVision().isNightVersionOpen()) {
                        nightVisionMode = "on"
                    } else {
                        nightVisionMode = "off"
                    }
                    nightVisionMode += ","
                    // Night_vision reads "switch,mode,threshold". Mode 1 is "IR" and anything
                    // else, null included, is "spotlight". For example, "on,IR,high".
                    nightVisionMode += if (config.getNightVisionMode() != null && config.getNightVisionMode() == 1) {
                        "IR"
                    } else {
                        "spotlight"
                    }
                    nightVisionMode += (",")
                    // A null threshold defaults to 2. Levels 1, 2 and 3 map to low, medium and
                    // high, and any other value also prints "medium".
                    val nightThresholdLevel: Int = config.getNightThresholdLevel() ?: 2
                    nightVisionMode += (if (nightThresholdLevel == 1) "low" else if (nightThresholdLevel == 2) "medium" else if (nightThresholdLevel == 3) "high" else "medium")
                    val motionTrackOpen = if (config.isSportTrackOpen()) "on" else "off"
                    // Tracking mode prints "null" when absent, "people_detection" for 1, and
                    // "move_track" for any other value.
                    val motionTrackMode = if (config.getMotionTrackMode() == null) "null" else if (config.getMotionTrackMode() == 1) "people_detection" else "move_track"
                    builder2.append("Device_language:").append(config.getDeviceLanguage()).append("\n")
                        .append("deviceSupportLanguage:").append(string).append("\n")
                        .append("Motion_detection:").append(detectionSwitch).append("/").append(sensitivity).append("\n")
                        .append("Record_video:").append(recordSwitch).append("/").append(videoTime).append("\n")
                        .append("Sound_alarm:").append(alarmTime).append("\n")
                        .append("Time_zone:").append(config.getTimeZone()).append("\n")
                        .append("Light_alarm:").append(lightOpen).append("\n")
                        .append("AI_detectionFree").append("\n")
                        .append("Night_vision:").append(nightVisionMode).append("\n")
                        .append("Motion_tracking:").append(motionTrackOpen).append("/").append(motionTrackMode).append("\n")
                }
                // The config lines follow the device lines, and three newlines end the block
                // before the next device.
                builder.append(builder2).append("\n\n\n")
            }
            return builder.toString()
        }

    /**
     * Returns the model name of the first device whose model is CG1JA. If none matches, it returns
     * the first device's model name, or "" when that name is null.
     */
    val firstDeviceOrCG1JaDeviceModelNo: String
        get() {
            val devices: MutableList<LocalDevice>? = DeviceManager.getInstance().getAll()
            if (devices != null && devices.size > 0) {
                for (localDevice in devices) {
                    // The match ignores case, and the name is returned as stored, so "cg1ja" is
                    // returned in lowercase.
                    val isCG1JA = "CG1JA".equals(localDevice.deviceModel?.modelName, true)
                    if (isCG1JA) return (localDevice.deviceModel?.modelName ?: "")
                }
                return devices[0].deviceModel?.modelName ?: ""
            }
            // "unknown" is returned only when the device list is null or empty. A device with no
            // model gives "" instead.
            return "unknown"
        }

}
