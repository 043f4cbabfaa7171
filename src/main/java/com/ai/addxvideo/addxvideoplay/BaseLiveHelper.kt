/*
 * Builds a timestamped .mp4 path for live recordings and converts a device's list of supported
 * resolutions into player resolution values. The map version of parseRatio clears the caller's
 * map. It then fills the map with keys 0, 1, 2 and so on in list order, converting each entry with
 * the string version. Any auto entry triggers the callback. No state is kept here; the caller owns
 * the map.
 */
package com.ai.addxvideo.addxvideoplay

import android.annotation.SuppressLint
import com.a4x.player.A4xCommonEntity.VideoResolution
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DirManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("SimpleDateFormat")
class BaseLiveHelper{
    companion object{
        @JvmStatic
        fun getRecordPath(): String {
            val sdf: SimpleDateFormat =
                SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            // The name is the record directory plus the current time to the second, so two
            // recordings started in the same second get the same path.
            return DirManager.getInstance().getRecordVideoPath() + sdf.format(Date()) + ".mp4"
        }



        @SuppressLint("LongLogTag")
        fun parseRatio(mDeviceRatioList: HashMap<Int, String>, dataSourceBean: DeviceBean,callback: (Boolean)->Unit={}) {
            var position = 0
            // The map is cleared before the check, so a null support object or a list of fewer
            // than two resolutions leaves the map empty and the callback uncalled.
            mDeviceRatioList.clear()
            if (dataSourceBean.getDeviceSupport() != null && dataSourceBean.getDeviceSupport()
                    ?.getDeviceSupportResolution() != null && (dataSourceBean.getDeviceSupport()
                    ?.getDeviceSupportResolution()?.size ?: 0) >= 2
            ) {
                dataSourceBean.getDeviceSupport()?.getDeviceSupportResolution()
                    ?.forEach {_item->
                        var item=_item
                        LogUtils.d(
                            "BaseLiveHelper",
                            "Ratio.parseRatio(item)-----item:" + item + "----Ratio.parseRatio(item):"
                                    + parseRatio(item)
                        )
                        // For example, "P720" becomes the VIDEO_SIZE_1280x720 value, while an
                        // unrecognised name is stored as it came.
                        item = parseRatio(item)
                        if (item == VideoResolution.VIDEO_SIZE_AUTO.value){
                            // The callback is only ever called with true, once for each auto entry
                            // in the list.
                            callback(true)
                        }
                        // Keys follow list order from 0, so ["720P", "auto"] gives {0: 1280x720
                        // value, 1: auto value} and one callback(true).
                        mDeviceRatioList[position++] = item
                    }

            }
        }

        // Maps a resolution name to the player's resolution value; unknown names are returned unchanged
        @JvmStatic
        fun parseRatio(value: String): String = when (value) {
            "1080P", "P1080", "1920x1080" -> VideoResolution.VIDEO_SIZE_1920x1080.value
            "1296P", "P1296", "2304x1296" -> VideoResolution.VIDEO_SIZE_2304x1296.value
            "1440P", "P1440", "2560\u00d71440" -> VideoResolution.VIDEO_SIZE_2560x1440.value
            "1536P", "P1536", "2048x1536" -> VideoResolution.VIDEO_SIZE_2048x1536.value
            "720P", "P720", "1280x720" -> VideoResolution.VIDEO_SIZE_1280x720.value
            "480P", "P480", "640x480" -> VideoResolution.VIDEO_SIZE_640x480.value
            "360P", "P360", "640x360" -> VideoResolution.VIDEO_SIZE_640x360.value
            "auto", "AUTO" -> VideoResolution.VIDEO_SIZE_AUTO.value
            else -> value
        }
    }
}
