@file:JvmName("DeviceConfigHelpKt")

package com.ai.addxbase

import cache.CacheManager
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceConfigBean
import com.ai.addxbase.bluetooth.APDeviceManager
import com.alibaba.fastjson.JSON

/**
 * 缓存配置
 * @receiver DeviceConfigBean
 */
@Synchronized
fun DeviceConfigBean?.cacheConfig() {
    // Key is "CACHE_USER_CONFIG_" plus the serial number, the same key the readers below build. A
    // null receiver stores null under a key ending in "null". Only this write is synchronized; the
    // reads take no lock.
    CacheManager.getInstance(true).put("CACHE_USER_CONFIG_" + this?.serialNumber, this)
    LogUtils.d("DeviceConfigHelp", "cacheUserConfig==" + JSON.toJSON(this))
}

/** Same as [DeviceConfigBean.cacheConfig], for callers that pass the config as an argument. */
@JvmName("cacheConfigOf")
fun cacheConfig(config: DeviceConfigBean?) = config.cacheConfig()


/**
 * 读取配置，无缓存时返回新的 DeviceConfigBean
 * @param sn String
 */
fun getCacheConfig(sn: String): DeviceConfigBean {
    val cacheObject = CacheManager.getInstance(true).getSerializable("CACHE_USER_CONFIG_" + sn)
    LogUtils.d("DeviceConfigHelp", "getLocalUserConfig==" + JSON.toJSON(cacheObject))
    // A missing entry gives a fresh default bean, which is not cached. An entry of another type
    // throws ClassCastException here, while getCacheConfigOrNull returns null for it.
    return cacheObject?.let { it as DeviceConfigBean } ?: DeviceConfigBean()
}


/**
 * 读取配置，无缓存时返回 null
 * @param sn String
 */
fun getCacheConfigOrNull(sn: String): DeviceConfigBean? {
    val cacheObject = CacheManager.getInstance(true).getSerializable("CACHE_USER_CONFIG_" + sn)
    LogUtils.d("DeviceConfigHelp", "getLocalUserConfig==" + JSON.toJSON(cacheObject))
    // The safe cast gives null both when nothing is cached and when the entry has another type.
    return cacheObject as? DeviceConfigBean
}


/**
 * In AP mode support comes only from the device bean, where 1 means supported. Otherwise it comes
 * only from the config's cooldown. A null on the side that is used gives false, even if the other
 * side holds data.
 */
fun supportCoolDown(config: DeviceConfigBean?, deviceBean: DeviceBean?): Boolean {
    if (APDeviceManager.INSTANCE.apConn) {
        deviceBean?.deviceSupport?.apply {
            return supportPirCooldown == 1
        }
        return false
    } else {
        config?.cooldown?.apply {
            return isDeviceSupport()
        }
        return false
    }
}


/**
 * AP 连接时取 coolDownCurrentValue，否则取 cooldown.value
 */
fun getCooldownIntervalTime(config: DeviceConfigBean): Int {
    if (APDeviceManager.INSTANCE.mIsApConn) {
        // Throws NullPointerException in AP mode when coolDownCurrentValue is null.
        return config.coolDownCurrentValue!!
    } else {
        return config.cooldown.value
    }
}

/**
 * In AP mode this reads coolDownEnable, otherwise cooldown.userEnable. Null at any step counts as
 * off.
 */
fun DeviceConfigBean?.isCoolDownStateOpen(): Boolean {
    if (APDeviceManager.INSTANCE.mIsApConn) {
        return this?.coolDownEnable ?: false
    } else {
        return this?.cooldown?.userEnable ?: false
    }
}

/**
 * 是否夜视
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isNightVersionOpen(): Boolean {
    // Like the switches below, a null config counts as off, and the Int helpers treat only 1 as
    // on.
    this ?: run {
        return false
    }
    return this.needNightVision.isNightVersionOpen()

}

/**
 * 人形侦测开关状态
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isPersonDetectionOpen(): Boolean {
    this ?: run {
        return false
    }
    return this.devicePersonDetect.isPersonDetectionOpen()

}

/**
 * 报警开关状态
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isAlarmOpen(): Boolean {
    this ?: run {
        return false
    }
    return this.needAlarm.isAlarmOpen()

}

/**
 * 抗闪烁开关
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isAntiFlickerOpen(): Boolean {
    this ?: run {
        return false
    }
    return this.antiflickerSwitch.isAntiFlickerOpen()

}


/**
 * 录像指示灯开关状态
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isRecordIndicateLightOpen(): Boolean {
    this ?: run {
        return false
    }
    return this.recLamp.isRecordIndicateLightOpen()

}

/**
 * 运动追踪开关状态
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isSportTrackOpen(): Boolean {
    this ?: run {
        return false
    }
    return this.motionTrack.isSportTrackOpen()

}

/**
 * 运动追踪模式
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isSportTrackMove(): Boolean {
    // Unlike the other switches, a null config counts as move mode. The Int helper returns true
    // for 0 or null.
    this ?: run {
        return true
    }
    return this.motionTrackMode.isSportTrackMove()

}

/**
 * 夜间陷阱开关状态
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isWhiteFlashOpen(): Boolean {
    this ?: run {
        return false
    }
    return this.whiteLightScintillation.isWhiteFlashOpen()

}

/**
 * 移动侦测开关状态
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isMotionDetectionOpen(): Boolean {
    this ?: run {
        return false
    }
    return this.needMotion.isMotionDetectionOpen()

}

/**
 * 视频录制开关状态
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isRecordOpen(): Boolean {
    this ?: run {
        return false
    }
    return this.needVideo.isRecordOpen()

}


/**
 * 设备通话开关状态
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isSupportDeviceCall(): Boolean {
    this ?: run {
        return false
    }
    return this.deviceCallToggleOn ?: false

}

/**
 * 机械铃开关状态
 * @receiver DeviceConfigBean
 * @return Boolean
 */
fun DeviceConfigBean?.isMechanicalDingDongSwitch(): Boolean {
    this ?: run {
        return false
    }
    return this.mechanicalDingDongSwitch.isMechanicalDingDongSwitch()

}

fun DeviceConfigBean?.isDeviceVoiceOpen(): Boolean {
    // Only 1 is on; null or any other value is off.
    return this?.voiceVolumeSwitch?.equals(1) ?: false

}

fun DeviceConfigBean?.isChargeAutoPowerOnOpen(): Boolean {
    return this?.chargeAutoPowerOnSwitch?.equals(1) ?: false

}


/**
 * 抗闪烁开关状态
 * @receiver Int?
 * @return Boolean
 */
fun Int?.isAntiFlickerOpen() = this?.equals(1) ?: false

/**
 * 移动侦测开关状态
 * @receiver Int?
 * @return Boolean
 */
fun Int?.isMotionDetectionOpen() = this?.equals(1) ?: false

/**
 * 报警开关状态
 * @receiver Int?
 * @return Boolean
 */
fun Int?.isAlarmOpen() = this?.equals(1) ?: false

/**
 * 人形侦测开关状态
 * @receiver Int?
 * @return Boolean
 */
fun Int?.isPersonDetectionOpen() = this?.equals(1) ?: false

/**
 * 夜视开关状态
 * @receiver Int?
 * @return Boolean
 */
fun Int?.isNightVersionOpen() = this?.equals(1) ?: false

/**
 * 机械铃开关
 * @receiver Int?
 * @return Boolean
 */
@JvmName("isMechanicalDingDongSwitch")
fun Int?.isMechanicalDingDongSwitch() = this?.equals(1) ?: false

/**
 * 夜间陷阱开关状态
 * @receiver Int?
 * @return Boolean
 */
@JvmName("isWhiteFlashOpen")
fun Int?.isWhiteFlashOpen() = this?.equals(1) ?: false

/**
 * 录像指示灯开关状态
 * @receiver Int?
 * @return Boolean
 */
@JvmName("isRecordIndicateLightOpen")
fun Int?.isRecordIndicateLightOpen() = this?.equals(1) ?: false

/**
 * 运动追踪
 * @receiver Int?
 * @return Boolean
 */
@JvmName("isSportTrackOpen")

fun Int?.isSportTrackOpen() = this?.equals(1) ?: false

/**
 * 运动追踪
 * @receiver Int?
 * @return Boolean
 */
@JvmName("isSportTrackMove")

fun Int?.isSportTrackMove() = this?.equals(0) ?: true

/**
 * 视频录制开关状态
 * @receiver Int?
 * @return Boolean
 */
@JvmName("isRecordOpen")

fun Int?.isRecordOpen() = this?.equals(1) ?: false
