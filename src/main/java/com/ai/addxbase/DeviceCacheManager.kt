/*
 * Singleton that clears a device's cached cover data, keyed by uid, in two stores.
 */
package com.ai.addxbase

import com.ai.addxbase.util.LocalDrawableUtills

class DeviceCacheManager {

    companion object {
        private val INSTANCE = DeviceCacheManager()

        fun getInstance(): DeviceCacheManager {
            return INSTANCE
        }
    }

    fun deleteDeviceCache(uid: String?) {
        // 删除设备封面封面图
        VideoSharePreManager.getInstance().clearThumbImgLastLocalFreshTime(uid)
        // uid!! throws on a null uid, after the thumbnail refresh time is already cleared.
        LocalDrawableUtills.instance.clearLocalCoverBitmap(uid!!)
    }


}
