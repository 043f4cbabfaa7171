/*
 * Sends each log call to two sinks, the CLoggerWrapper and LogUtils, and each sink is gated by its
 * own volatile flag taken from CLoggerConfig. The flags are copied at construction and re-read
 * only when updateCache is called, so later changes to the config take effect only after that
 * call. If either sink throws, the error is logged and the message goes straight to
 * android.util.Log at the same level.
 */
package com.a4x.log.clogger

import android.util.Log
import com.belvovia.common.Logger
import com.belvovia.common.utils.LogUtils

/**
 * Dual output delegate
 * 
 * @param wrapper CLogger wrapper
 * @param config Current config (used for dynamic check)
 */
class DualLoggerDelegate(
    private val wrapper: CLoggerWrapper?,
    private val config: CLoggerConfig? = null
) : Logger {

    // cache
    @Volatile
    private var cLoggerEnabled: Boolean = true
    
    /**
     * Volatile, so flag values written by updateCache on one thread are seen by threads that are
     * logging.
     */
    @Volatile
    private var innerUtilsEnabled: Boolean = true
    
    init {
        // init cache
        cLoggerEnabled = config?.enableCLogger ?: true
        // A null config, or a null wrapper, leaves both flags true.
        innerUtilsEnabled = config?.enableLogInnerUtils ?: true
        updateCache()
    }

    /**
     * The wrapper is called before LogUtils, so if the wrapper throws, LogUtils is skipped for
     * that message.
     */
    override fun debug(tag: String, message: String) {
        try {
            if (cLoggerEnabled) {
                wrapper?.debug(tag, message)
            }
            
            if (innerUtilsEnabled) {
                LogUtils.log(Log.DEBUG, tag, message)
            }
        } catch (e: Exception) {
            // Catches only Exception, so Errors still propagate; the fallback write keeps the
            // message in logcat even after a partial failure.
            android.util.Log.e("DualLoggerDelegate", "Error in debug logging", e)
            android.util.Log.d(tag, message)
        }
    }

    override fun error(tag: String, message: String) {
        try {
            if (cLoggerEnabled) {
                wrapper?.error(tag, message)
            }
            
            if (innerUtilsEnabled) {
                LogUtils.log(Log.ERROR, tag, message)
            }
        } catch (e: Exception) {
            android.util.Log.e("DualLoggerDelegate", "Error in error logging", e)
            android.util.Log.e(tag, message)
        }
    }

    override fun info(tag: String, message: String) {
        try {
            if (cLoggerEnabled) {
                wrapper?.info(tag, message)
            }
            
            if (innerUtilsEnabled) {
                LogUtils.log(Log.INFO, tag, message)
            }
        } catch (e: Exception) {
            android.util.Log.e("DualLoggerDelegate", "Error in info logging", e)
            android.util.Log.i(tag, message)
        }
    }

    override fun verbose(tag: String, message: String) {
        try {
            if (cLoggerEnabled) {
                wrapper?.verbose(tag, message)
            }
            
            if (innerUtilsEnabled) {
                LogUtils.log(Log.VERBOSE, tag, message)
            }
        } catch (e: Exception) {
            android.util.Log.e("DualLoggerDelegate", "Error in verbose logging", e)
            android.util.Log.v(tag, message)
        }
    }

    override fun warning(tag: String, message: String) {
        try {
            if (cLoggerEnabled) {
                wrapper?.warning(tag, message)
            }
            
            if (innerUtilsEnabled) {
                LogUtils.log(Log.WARN, tag, message)
            }
        } catch (e: Exception) {
            android.util.Log.e("DualLoggerDelegate", "Error in warning logging", e)
            android.util.Log.w(tag, message)
        }
    }
    
    /**
     * Dynamic update cache
     */
    fun updateCache() {
        // Reads the config again, so a caller that changes enableCLogger must call this method
        // before the change has any effect.
        cLoggerEnabled = config?.enableCLogger ?: true
        innerUtilsEnabled = config?.enableLogInnerUtils ?: true
    }
}
