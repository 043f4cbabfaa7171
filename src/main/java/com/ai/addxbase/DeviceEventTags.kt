package com.ai.addxbase

/**
 * 设备 事件 tag
 */
annotation class DeviceEventTags {
    companion object DEFAULT {

        /**
         * 门铃事件
         * @return List<String>
         */
        fun getBoorBell(): List<String> {

            // A new list is built on each call.
            return listOf(
                "DOORBELL_PRESS", //门铃按钮事件事件
                "DOORBELL_REMOVE", //门铃拆卸
            )
        }
        /**
         * 是否是通话
         * @param tag String
         * @return Boolean
         */
        fun getIsCall(tag: String): Boolean {

            // Exact, case-sensitive match against "DEVICE_CALL".
            return tag == "DEVICE_CALL" //通话

        }
    }


}
