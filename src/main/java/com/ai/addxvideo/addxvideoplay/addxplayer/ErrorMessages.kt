/*
 * Maps player and connection error codes to short labels. Some labels are English constant names
 * and some are Chinese text.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

class ErrorMessages {

    companion object {
        fun getErrorMsg(code: Int): String? {
            var msg = ""
            when (code) {
                -40003 -> msg = "ERROR_DEVICE_AUTH_LIMITATION"
                -99940 -> msg = "ERROR_UDP_AWAKE_FAILED"
                -20001 -> msg = "手机没有网络"
                -40000 -> msg = "离线"
                -40001 -> msg = "无权访问"
                -40002 -> msg = "未激活"
                -40005 -> msg = "低电量关机"
                -120 -> msg = "连接超时"
                -111 -> msg = "连接异常"
                -10010 -> msg = "首帧出图异常"
                -10003 -> msg = "直播超时"
                -10008 -> msg = "直播异常"
                -10007 -> msg = "ERROR_UNKNOWN"
                -40020 -> msg = "ota"
                -40021 -> msg = "otaing"
                -120000 -> msg = "单个设备的直播上限"
                else -> {}
            }
            // Unlisted codes, for example -1, return the empty string and never null, so callers
            // cannot detect an unknown code by checking for null.
            return msg
        }
    }

}
