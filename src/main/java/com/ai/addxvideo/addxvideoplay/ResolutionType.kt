/*
 * Maps resolution strings from the player's VideoResolution values to three outputs: a short
 * category (SD, HD or 2K), a localized label, and an icon resource. The matching is an exact
 * string comparison in a when expression, and the three mappers share the same groups of sizes.
 * Input that matches no case is returned unchanged by the two string mappers and gets the auto
 * icon from the image mapper.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import com.a4x.player.A4xCommonEntity.VideoResolution.*
import com.ai.addxvideo.R

class ResolutionType(val value: String, val wight: Int) {
   companion object {
        val R_AUTO = "AUTO"
        val R_SD = "SD"
        val R_HD = "HD" //1920x1080
        val R_2K = "2K"

        // 把 w*h 分辨率转为 SD、HD、2K，其他原样返回
        @JvmStatic
        fun convertResolutionStrToRatioStr(ratio: String): String {
            // For example, VIDEO_SIZE_2304x1296.value gives R_2K. Video_SIZE_2960x1666 has no case
            // here, so its string comes back unchanged, although getShowTextByResolutionStr gives
            // it a label of its own.
            return when (ratio) {
                VIDEO_SIZE_640x360.value, VIDEO_SIZE_640x480.value, VIDEO_SIZE_960x720.value, VIDEO_SIZE_1280x960.value,
                VIDEO_SIZE_1280x720.value -> R_SD
                VIDEO_SIZE_1920x1080.value -> R_HD
                VIDEO_SIZE_2048x1440.value, VIDEO_SIZE_2048x1536.value, VIDEO_SIZE_2304x1296.value,
                VIDEO_SIZE_2560x1440.value -> R_2K
                else -> ratio
            }
        }

        // 把 w*h 分辨率转为显示文字，其他原样返回
        @JvmStatic
        fun getShowTextByResolutionStr(context: Context, ratio: String): String {
            // The sizes that convertResolutionStrToRatioStr reports as SD are labelled with the
            // ratio_720p string here. AUTO and 2960x1666 also get their own labels here.
            return when (ratio) {
                VIDEO_SIZE_640x360.value, VIDEO_SIZE_640x480.value,
                VIDEO_SIZE_960x720.value, VIDEO_SIZE_1280x960.value,
                VIDEO_SIZE_1280x720.value -> context.getString(R.string.ratio_720p)
                VIDEO_SIZE_1920x1080.value -> context.getString(R.string.video_hb)
                VIDEO_SIZE_2048x1440.value, VIDEO_SIZE_2048x1536.value,
                VIDEO_SIZE_2304x1296.value, VIDEO_SIZE_2560x1440.value -> context.getString(R.string.twok)
                Video_SIZE_2960x1666.value -> context.getString(R.string.dp_record_revolution_2960_1666)
                VIDEO_SIZE_AUTO.value -> context.getString(R.string.auto)
                else -> {
                    ratio
                }
            }
        }

        // 把 w*h 分辨率转为对应图标
        fun getShowTextByResolutionImg(context: Context, ratio: String): Int {
            // The context parameter is never used. The AUTO value and any unmatched string both
            // give live_resolution_auto, so the result is always a valid drawable id. This method
            // has no @JvmStatic, so Java code must call it through Companion.
            return when (ratio) {
                VIDEO_SIZE_640x360.value, VIDEO_SIZE_640x480.value,
                VIDEO_SIZE_960x720.value, VIDEO_SIZE_1280x960.value,
                VIDEO_SIZE_1280x720.value -> R.mipmap.live_resolution_sd
                VIDEO_SIZE_1920x1080.value -> R.mipmap.live_resolution_hd
                VIDEO_SIZE_2048x1440.value, VIDEO_SIZE_2048x1536.value,
                VIDEO_SIZE_2304x1296.value, VIDEO_SIZE_2560x1440.value -> R.mipmap.live_resolution_2k
                VIDEO_SIZE_AUTO.value -> R.mipmap.live_resolution_auto
                else -> R.mipmap.live_resolution_auto
            }
        }
    }
}
