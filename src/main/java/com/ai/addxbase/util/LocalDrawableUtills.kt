/*
 * Keeps cover bitmaps per device serial number in two levels, an in-memory CacheStore in front of
 * a disk LocalKeyValueStore, both opened under CACHE_KEY through one shared instance. Reads try
 * memory first and fall back to disk, while writes and removals touch both levels so they stay in
 * step. Asynchronous writes run on an IO scope whose supervisor job and logging handler keep one
 * failed write from cancelling later ones.
 */
package com.ai.addxbase.util

import android.graphics.Bitmap
import androidx.core.util.Consumer
import cache.CacheStore
import cache.LocalKeyValueStore
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.DeviceManager
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class LocalDrawableUtills {
    private val scope: CoroutineScope

    private val memoryCache: CacheStore
    private val diskCache: LocalKeyValueStore

    private constructor() {
        // Passing the companion Key registers this element as the scope's exception handler, so
        // uncaught failures in launched coroutines are logged instead of crashing the app.
        val handler = LocalDrawableExceptionHandler(CoroutineExceptionHandler)
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + handler)

        memoryCache = CacheStore.getInstance(CACHE_KEY, 100)

        diskCache = LocalKeyValueStore.getInstance(CACHE_KEY)
    }

    companion object {
        @JvmStatic
        val instance = LocalDrawableUtills()

        const val CACHE_KEY = "cache_key_for_bitmap"
    }

    class LocalDrawableExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.e("LocalDrawableUtils", "Error occurs: " + exception.message)
        }
    }

    fun clearAllCoverBitmap() {
        DeviceManager.getInstance().getAll().forEach {
            val cameraId = it.serialNumber ?: ""
            clearLocalCoverBitmap(cameraId)
        }
    }

    fun clearLocalCoverBitmap(serialNumber: String) {
        memoryCache.remove(serialNumber)
        diskCache.remove(serialNumber)
    }

    fun getDiskCacheFilePath(key: String): String {
        return diskCache.getCacheBitmapFilePath(key)
    }

    fun getLocalCoverBitmap(serialNumber: String): Bitmap? {
        // A disk hit is returned without being copied back into the memory cache.
        return (memoryCache[serialNumber] ?: diskCache.getBitmap(serialNumber)) as Bitmap?
    }

    fun putLocalCoverBitmap(serialNumber: String, b: Bitmap) {
        memoryCache.put(serialNumber, b)
        diskCache.put(serialNumber, b)
    }

    /**
     * Returns at once; the callback runs on an IO thread with true once both caches are written,
     * or false if either put throws an Exception.
     */
    fun putLocalCoverBitmapAsync(serialNumber: String, bitmap: Bitmap, callback: Consumer<Boolean>?) {
        scope.launch {
            try {
                memoryCache.put(serialNumber, bitmap)
                diskCache.put(serialNumber, bitmap)
                callback?.accept(true)
            } catch (e: Exception) {
                callback?.accept(false)
            }
        }
    }
}
