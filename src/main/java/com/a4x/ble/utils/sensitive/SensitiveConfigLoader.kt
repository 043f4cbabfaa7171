/*
 * Reads the sensitive_config.json asset once per process and parses it with Gson into a cached
 * SensitiveConfig. getConfig uses double-checked locking on the loaded flag. The first caller
 * loads the config while holding the object's lock, and later callers read the cache without
 * locking. A failed read or parse leaves config null, and loaded is still set, so the load is
 * never retried.
 */
package com.a4x.ble.utils.sensitive

import android.content.Context
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.contentprovider.MyApp
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean

object SensitiveConfigLoader {
    private const val TAG = "SensitiveConfigLoader"

    private var config: SensitiveConfig? = null
    private val loaded = AtomicBoolean(false)


    private fun loadConfig(context: Context) {
        try {
            val jsonString = context.assets.open("sensitive_config.json").use {
                BufferedReader(InputStreamReader(it, Charsets.UTF_8)).use(BufferedReader::readText)
            }
            config = Gson().fromJson(jsonString, SensitiveConfig::class.java)
            LogUtils.i(TAG, "Sensitive config loaded successfully")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Failed to load sensitive config", e)
            config = null
        }
    }


    fun getConfig(): SensitiveConfig? {
        if (!loaded.get()) {
            synchronized(this) {
                if (!loaded.get()) {
                    loadConfig(MyApp.getInstance())
                    // The flag is set only after config is assigned. Because of this ordering, a
                    // thread that sees the flag as true outside the lock also sees the stored
                    // config.
                    loaded.set(true)
                }
            }
        }
        return config
    }
}
