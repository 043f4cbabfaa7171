/*
 * Formats log lines as "[outer tag]" plus "[caller tag] : messages" and hands them to LogUtils at
 * five levels. Three routes build the same string: the default methods on an implementing class
 * use its own TAG, the companion uses the logger last given to setInstance, and LoggerHelper takes
 * the logger as an argument for Java callers. Messages are joined with single spaces, so d("Scan",
 * "found", 3) logs "[Scan] : found 3".
 */
package com.a4x.ble.utils

import com.belvovia.common.utils.LogUtils

/**
 * 日志工具类
 */
interface Logger {
    /**
     * A null TAG is printed literally as "[null]" here, whereas the companion falls back to a
     * fixed tag.
     */
    fun d(tag: String, vararg messages: Any?) {
        LogUtils.d("[${TAG}]", "[${tag}] : ${messages.joinToString(" ")}")
    }

    fun v(tag: String, vararg messages: Any?) {
        LogUtils.v("[${TAG}]", "[${tag}] : ${messages.joinToString(" ")}")
    }

    fun i(tag: String, vararg messages: Any?) {
        LogUtils.i("[${TAG}]", "[${tag}] : ${messages.joinToString(" ")}")
    }

    fun w(tag: String, vararg messages: Any?) {
        LogUtils.w("[${TAG}]", "[${tag}] : ${messages.joinToString(" ")}")
    }

    fun e(tag: String, vararg messages: Any?) {
        LogUtils.e("[${TAG}]", "[${tag}] : ${messages.joinToString(" ")}")
    }

    val TAG: String?

    companion object {
        // Holds the last logger passed to setInstance; while it is null, every companion method
        // prints "SmartBindSDK" as the outer tag.
        private var instance: Logger? = null

        /** The shared logger, for callers that name it. */
        val defaultLogger: Companion
            get() = this

        fun setInstance(log: Logger) {
            instance = log
        }

        // The fallback also applies when the registered logger's TAG is null.
        fun d(tag: String, vararg messages: Any?) {
            LogUtils.d("[${instance?.TAG ?: "SmartBindSDK"}]", "[${tag}] : ${messages.joinToString(" ")}")
        }

        fun v(tag: String, vararg messages: Any?) {
            LogUtils.v("[${instance?.TAG ?: "SmartBindSDK"}]", "[${tag}] : ${messages.joinToString(" ")}")
        }

        fun i(tag: String, vararg messages: Any?) {
            LogUtils.i("[${instance?.TAG ?: "SmartBindSDK"}]", "[${tag}] : ${messages.joinToString(" ")}")
        }

        fun w(tag: String, vararg messages: Any?) {
            LogUtils.w("[${instance?.TAG ?: "SmartBindSDK"}]", "[${tag}] : ${messages.joinToString(" ")}")
        }

        fun e(tag: String, vararg messages: Any?) {
            LogUtils.e("[${instance?.TAG ?: "SmartBindSDK"}]", "[${tag}] : ${messages.joinToString(" ")}")
        }
    }

    /** The level methods with the logger passed in, for loggers written in Java. */
    object LoggerHelper {
        /**
         * Each helper builds the same string as the interface defaults from logger.TAG, so a null
         * TAG shows as "[null]"; JvmStatic lets Java call LoggerHelper.d(...) directly.
         */
        @JvmStatic
        fun d(logger: Logger, tag: String, vararg messages: Any?) =
            LogUtils.d("[${logger.TAG}]", "[${tag}] : ${messages.joinToString(" ")}")

        @JvmStatic
        fun v(logger: Logger, tag: String, vararg messages: Any?) =
            LogUtils.v("[${logger.TAG}]", "[${tag}] : ${messages.joinToString(" ")}")

        @JvmStatic
        fun i(logger: Logger, tag: String, vararg messages: Any?) =
            LogUtils.i("[${logger.TAG}]", "[${tag}] : ${messages.joinToString(" ")}")

        @JvmStatic
        fun w(logger: Logger, tag: String, vararg messages: Any?) =
            LogUtils.w("[${logger.TAG}]", "[${tag}] : ${messages.joinToString(" ")}")

        @JvmStatic
        fun e(logger: Logger, tag: String, vararg messages: Any?) =
            LogUtils.e("[${logger.TAG}]", "[${tag}] : ${messages.joinToString(" ")}")
    }
}
