/*
 * Maps a device's model category to a localized type label, and derives a display aspect ratio
 * from the first of its supported resolutions. Both category overloads route through
 * getCategoryText. The ratio falls back to "16:9" whenever the resolution list is missing, empty
 * or unparsable.
 */
package com.ai.addxbase

import com.ai.addx.model.DeviceBean

class DeviceUtil {

    companion object{
        val TAG = "DeviceUtil"

        /**
         * The helpers themselves, for callers that reach them through an instance.
         */
        val instance: Companion
            get() = this

        /**
         * 1 maps to the camera string, 2 to doorbell, and null or any other value to unknown.
         */
        private fun getCategoryText(modelCategory:Int?):String {
            return with(BaseCoreSwap){
                return@with when (modelCategory) {
                    1 -> resConfig(R.string.device_type_camera).config()
                    2 -> resConfig(R.string.device_type_doorbell).config()
                    else -> resConfig(R.string.device_type_unknown).config()
                }
            }
        }

        /**
         * 设备种类
         * @param deviceBean DeviceBean?
         * @return String
         */
        @JvmStatic
        fun getDeviceCategray(deviceBean: DeviceBean? = null):String {
            return getCategoryText(deviceBean?.modelCategory)
        }

        /**
         * 根据设备分辨率获取画面比例
         * @param deviceBean DeviceBean?
         * @return String
         */
        fun getDeviceScreenRatio(deviceBean:DeviceBean): String {
            if (deviceBean.deviceSupport != null && deviceBean.deviceSupport?.deviceSupportResolution != null) {
                if (deviceBean.deviceSupport?.deviceSupportResolution != null&&deviceBean.deviceSupport?.deviceSupportResolution?.size ==0){
                    return "16:9"
                }
                // Only the first listed resolution decides the ratio, and lowercasing lets "1536P"
                // match.
                val resolution = deviceBean.deviceSupport?.deviceSupportResolution?.get(0)?.lowercase()
                // Named resolutions: "480p" or "1536p" give 4:3, any other such as "1080p" gives
                // 16:9.
                if (resolution != null&& resolution.contains("p")){
                    return when(resolution){
                        "480p","1536p"->{"4:3"}
                        else -> {"16:9"}
                    }
                }
                if (resolution != null && resolution.contains("x")){
                    val split = resolution.split("x")
                    try {
                        // "1440x1080" gives 1440/1080 = 1.333…, equal to 4.0/3, so 4:3;
                        // non-numeric parts throw, are swallowed, and fall through to 16:9.
                        if (split[0].toDouble() / split[1].toDouble() == 4.0 / 3){
                            return "4:3"
                        }
                    }catch (e :Exception){
                    }
                }
            }
            return "16:9"
        }

        @JvmStatic
        fun getDeviceCategray(modelCategory:Int?=null):String {
            return getCategoryText(modelCategory)
        }

    }


}
