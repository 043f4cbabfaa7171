/*
 * Adapts the Logger interface to the CLogger SDK and runs as a single shared instance that init
 * creates and getInstance returns. Each log call writes to CLogger when config.enableCLogger is on
 * and construction succeeded, then to android.util.Log when config.enableLogInnerUtils is on. If a
 * call throws, it falls back to the system Log. Hooks are recorded in two local lists that mirror
 * what was registered with the SDK, so removing one can clear the SDK and register the rest again.
 * destroy clears the hooks, destroys the SDK instance by its key and resets the singleton, so a
 * later init builds a new wrapper.
 */
package com.a4x.log.clogger

import android.content.Context
import android.util.Log
import com.belvovia.common.Logger
import com.kit.clogger.AfterLogHookCallback
import com.kit.clogger.BeforeLogHookCallback
import com.kit.clogger.CLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * CLogger 包装类 - 实现 Logger 接口
 *
 * 特点：
 * 1. 通过 CLogger 的 SDK 写入日志，并可按配置同时输出到系统 Log
 * 2. 支持 AfterLogHook 和 BeforeLogHook 的添加和管理
 * 3. 设备信息延迟获取
 */
class CLoggerWrapper private constructor(
    context: Context,
    private val config: CLoggerConfig
) : Logger {
    // CLogger 实例
    private var cLogger: CLogger? = null

    // 设备信息提供者（延迟初始化）
    private val deviceInfoProvider: DeviceInfoProvider by lazy {
        // Built on first access; the init block below reads it, so this runs while the wrapper is
        // being constructed.
        DeviceInfoProvider(context)
    }

    // Hook 管理
    private val afterHooks = CopyOnWriteArrayList<Pair<AfterLogHookCallback, Boolean>>()
    private val beforeHooks = CopyOnWriteArrayList<BeforeLogHookCallback>()

    /**
     * Set true only after the SDK object is built and configured without an exception; while
     * false, every log method skips CLogger and writes only to the system Log.
     */
    private var initialized = false
    /**
     * The singleton passes context.applicationContext, so keeping this reference for the wrapper's
     * lifetime does not hold on to an Activity.
     */
    private val appContext: Context = context

    init {
        try {
            Log.d("CLoggerWrapper", "开始初始化 CLogger...")

            // 获取完整设备信息用于 jsonHeader
            val fullDeviceInfo = deviceInfoProvider.getCompleteInfoJson()
            Log.d("CLoggerWrapper", "设备信息Header: $fullDeviceInfo")

            // 创建 CLogger 实例
            Log.d("CLoggerWrapper", "创建 Logger 实例...")
            Log.d("CLoggerWrapper", "  - namespace: com.belvovia.vicohome")
            Log.d("CLoggerWrapper", "  - storagePolicy: YYYY_MM_DD_HH")
            Log.d("CLoggerWrapper", "  - jsonHeader: $fullDeviceInfo")

            // Of the positional arguments, only the namespace, the device JSON header and the
            // storage policy are filled in here.
            cLogger = CLogger(
                appContext,
                "com.belvovia.vicohome",  // namespace - 日志命名空间
                null,
                null,
                fullDeviceInfo,  // jsonHeader - 包含完整设备信息
                null,
                null,
                1  // storagePolicy: YYYY_MM_DD_HH
            )

            // 配置 CLogger
            cLogger?.apply {
                setMaxDiskAge(604800L)  // 7 天
                setMaxDiskSize(10485760L)  // 10 MB
                setMaxSingleFileSize(1048576L)  // 1 MB
                setConsoleEnable(true)
                setLevel(1)
                setSanitizationEnabled(true)
            }

            // 输出 CLogger 当前状态
            Log.d("CLoggerWrapper", "CLogger 配置完成:")
            Log.d("CLoggerWrapper", "  - Logger Key: ${cLogger?.getLoggerKey()}")
            Log.d("CLoggerWrapper", "  - Cache Path: ${cLogger?.getDiskCachePath()}")
            Log.d("CLoggerWrapper", "  - Log Size: ${cLogger?.getLogSize()} bytes")
            Log.d("CLoggerWrapper", "  - Level: ${cLogger?.getLevel()}")
            Log.d("CLoggerWrapper", "  - Console Enable: ${cLogger?.isConsoleEnable()}")

            initialized = true
            Log.i("CLoggerWrapper", "CLogger 初始化成功！")

        } catch (e: Exception) {
            // Any exception during construction ends here, so the constructor never throws: the
            // wrapper exists with cLogger null and initialized false.
            Log.e("CLoggerWrapper", "初始化 CLogger 失败", e)
            initialized = false
            cLogger = null
        }
    }

    companion object Singleton {
        @Volatile
        private var instance: CLoggerWrapper? = null

        /**
         * Returns null until init has run, and null again after destroy.
         */
        @JvmStatic
        fun getInstance(): CLoggerWrapper? = instance

        /**
         * 获取或创建 CLoggerWrapper 实例
         */
        @JvmStatic
        fun init(
            context: Context,
            config: CLoggerConfig
        ): CLoggerWrapper {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two threads from both constructing
            // one. A later call's context and config are ignored.
            return instance ?: synchronized(this) {
                instance ?: CLoggerWrapper(context.applicationContext, config).also {
                    instance = it
                }
            }
        }
    }

    /**
     * 添加后置 Hook 回调
     * 在日志写入后被调用
     *
     * @param callback 后置 Hook 回调对象
     * @param sync 是否同步执行，默认为 true
     */
    fun addAfterLogHook(callback: AfterLogHookCallback, sync: Boolean = true) {
        try {
            // The SDK receives the negation of sync as its second argument, and syncHooksToCLogger
            // passes the same value.
            cLogger?.addAfterLogHook(callback, !sync)
            afterHooks.add(Pair(callback, sync))
            Log.d("CLoggerWrapper", "添加后置 Hook，当前数量: ${afterHooks.size}，同步执行: $sync")
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "添加后置 Hook 失败", e)
            // The hook is still recorded when SDK registration throws, so the next
            // syncHooksToCLogger tries to register it again.
            afterHooks.add(Pair(callback, sync))
        }
    }

    /**
     * 添加前置 Hook 回调
     * 在日志写入前被调用
     *
     * @param callback 前置 Hook 回调对象
     */
    fun addBeforeLogHook(callback: BeforeLogHookCallback) {
        try {
            cLogger?.addBeforeLogHook(callback)
            beforeHooks.add(callback)
            Log.d("CLoggerWrapper", "添加前置 Hook，当前数量: ${beforeHooks.size}")
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "添加前置 Hook 失败", e)
            // Recorded even after a failed SDK call, for the same reason as the after hooks.
            beforeHooks.add(callback)
        }
    }

    /**
     * 清除所有 Hook
     */
    fun clearAllHooks() {
        try {
            // The counts are read before clearing, so the log line reports how many hooks were
            // removed.
            val beforeCount = beforeHooks.size
            val afterCount = afterHooks.size

            cLogger?.clearAllHooks()
            beforeHooks.clear()
            afterHooks.clear()

            Log.d("CLoggerWrapper", "清除所有 Hook - 前置: $beforeCount, 后置: $afterCount")
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "清除 Hook 失败", e)
            // The local lists are cleared even if the SDK call threw, so they no longer list any
            // hook.
            beforeHooks.clear()
            afterHooks.clear()
        }
    }

    override fun debug(tag: String, message: String) {
        try {
            // 如果 CLogger 可用，使用 CLogger 的 API 写入日志
            if (config.enableCLogger && initialized) {
                cLogger?.let { logger ->
                    val result = logger.debug(tag, "App", message)
                    if (result != 0) {
                        Log.w("CLoggerWrapper", "CLogger debug failed: ${logger.getErrorDesc()}")
                    }
                }
            }

            // 兼容处理：同时输出到系统 Log
            if (config.enableLogInnerUtils) {
                Log.d(tag, message)
            }
        } catch (e: Exception) {
            // The fallback writes to the system Log even when enableLogInnerUtils is off.
            Log.e("CLoggerWrapper", "debug() 调用失败", e)
            // 回退到系统 Log
            Log.d(tag, message)
        }
    }

    fun debugFormat(tag: String, format: String, vararg args: Any) {
        try {
            // The string is formatted only when args are given. For example, debugFormat(t, "50%")
            // logs "50%" unchanged, while debugFormat(t, "%d%%", 50) also logs "50%". A bad
            // pattern throws, and the raw format string is logged instead.
            val message = if (args.isNotEmpty()) String.format(format, *args) else format
            debug(tag, message)
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "debugFormat() 调用失败", e)
            Log.d(tag, format)
        }
    }

    /**
     * 释放 CLogger 资源
     */
    fun destroy() {
        try {
            // 先清除所有 Hook
            clearAllHooks()

            // Hooks are cleared first, while cLogger is still set, so the SDK's hook registrations
            // are removed as well.
            cLogger?.let { logger ->
                val key = logger.getLoggerKey()
                // The SDK instance is destroyed only when it reports a key; either way, the
                // finally block below resets the fields.
                key?.let {
                    CLogger.destroy(it)
                    Log.d("CLoggerWrapper", "CLogger 已销毁")
                }
            }
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "销毁 CLogger 失败", e)
        } finally {
            // This runs on success and failure alike. Clearing instance lets the next init
            // construct a new wrapper, and any old reference to this wrapper then logs only to the
            // system Log.
            cLogger = null
            initialized = false
            instance = null
        }
    }

    /**
     * 获取底层 CLogger 实例
     * 用于特殊场景下直接使用 CLogger API
     */
    fun getCLogger(): CLogger? = cLogger

    override fun error(tag: String, message: String) {
        try {
            if (config.enableCLogger && initialized) {
                cLogger?.let { logger ->
                    val result = logger.error(tag, "App", message)
                    if (result != 0) {
                        Log.w("CLoggerWrapper", "CLogger error failed: ${logger.getErrorDesc()}")
                    }
                }
            }
            if (config.enableLogInnerUtils) {
                Log.e(tag, message)
            }
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "error() 调用失败", e)
            Log.e(tag, message)
        }
    }

    fun errorFormat(tag: String, format: String, vararg args: Any) {
        try {
            val message = if (args.isNotEmpty()) String.format(format, *args) else format
            error(tag, message)
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "errorFormat() 调用失败", e)
            Log.e(tag, format)
        }
    }

    fun flush() {
        try {
            Log.d("CLoggerWrapper", "执行 Flush 操作")
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "Flush 操作失败", e)
        }
    }

    /**
     * 获取设备信息详情用于日志
     */
    fun getDeviceInfoDetails(): String {
        // An exception from any provider getter is turned into a returned error text instead of
        // being thrown.
        return try {
            val appVersion = deviceInfoProvider.getAppVersionInfo()
            val deviceInfo = deviceInfoProvider.getDeviceInfo()
            val timezone = deviceInfoProvider.getTimezoneInfo()
            val buildInfo = deviceInfoProvider.getBuildInfo()

            buildString {
                appendLine("=== 设备信息详情 ===")
                appendLine("应用版本: ${appVersion.versionName} (${appVersion.versionCode})")
                appendLine("提交ID: ${appVersion.commitId}")
                appendLine("设备品牌: ${deviceInfo.brand}")
                appendLine("设备型号: ${deviceInfo.model}")
                appendLine("制造商: ${deviceInfo.manufacturer}")
                appendLine("Android版本: ${deviceInfo.androidVersion} (SDK ${deviceInfo.sdkVersion})")
                appendLine("时区ID: ${timezone.id}")
                appendLine("时区偏移: ${timezone.offsetHours}小时")
                appendLine("构建环境: ${buildInfo.buildEnv}")
                appendLine("租户ID: ${buildInfo.tenantId}")
                appendLine("调试模式: ${buildInfo.isDebug}")
                appendLine("包名: ${buildInfo.packageName}")
                appendLine("================")
            }
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "获取设备信息详情失败", e)
            "获取设备信息失败: ${e.message}"
        }
    }

    /**
     * 获取设备信息提供者实例
     */
    fun getDeviceInfoProviderInstance(): DeviceInfoProvider? {
        return deviceInfoProvider
    }

    /**
     * 获取 Hook 统计信息
     */
    fun getHookStats(): String {
        // The counts come from the local lists, which can include hooks whose SDK registration
        // threw.
        return "Hook 统计 - 前置 Hook: ${beforeHooks.size}, 后置 Hook: ${afterHooks.size}"
    }

    /**
     * 获取日志文件信息
     */
    fun getLogFileInfo(): LogFileInfo {
        return try {
            // A null disk cache path makes !! throw; the catch below turns that into a "获取失败"
            // result. When cLogger is null, a placeholder with size 0 and false is returned.
            cLogger?.let { logger ->
                val diskCachePath = logger.getDiskCachePath()
                val logSize = logger.getLogSize()
                LogFileInfo(diskCachePath!!, logSize, initialized)
            } ?: LogFileInfo("CLogger 未初始化", 0L, false)
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "获取日志文件信息失败", e)
            LogFileInfo("获取失败: ${e.message}", 0L, false)
        }
    }

    /**
     * 记录方法参数信息到 CLogger
     */
    fun logArgs(tag: String, vararg args: Any?) {
        try {
            val builder = StringBuilder()
            // For example, logArgs("T", 1, null) logs "args[0] = 1\nargs[1] = null" with no
            // trailing newline, and a call with no args logs an empty string at debug level.
            for ((index, arg) in args.withIndex()) {
                builder.append("args[$index] = $arg")
                if (index < args.size - 1) {
                    builder.append("\n")
                }
            }
            val message = builder.toString()
            debug(tag, message)
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "logArgs() 调用失败", e)
            Log.d(tag, "args error")
        }
    }

    /**
     * 移除后置 Hook 回调
     *
     * @param callback 要移除的后置 Hook 回调对象
     * @return true 如果 Hook 存在并被移除，false 否则
     */
    fun removeAfterLogHook(callback: AfterLogHookCallback): Boolean {
        // The local record is updated, then cLogger is re-registered with the remaining hooks.
        val removed = afterHooks.removeAll { it.first == callback }
        // removeAll matches on the callback alone, so every entry of it is removed, even if it was
        // added twice with different sync flags. The SDK is resynced only when something was
        // removed.
        if (removed) {
            syncHooksToCLogger()
            Log.d("CLoggerWrapper", "移除后置 Hook，当前数量: ${afterHooks.size}")
        }
        return removed
    }

    /**
     * 移除前置 Hook 回调
     *
     * @param callback 要移除的前置 Hook 回调对象
     * @return true 如果 Hook 存在并被移除，false 否则
     */
    fun removeBeforeLogHook(callback: BeforeLogHookCallback): Boolean {
        // remove drops only the first occurrence, so a callback added twice stays listed once.
        val removed = beforeHooks.remove(callback)
        if (removed) {
            syncHooksToCLogger()
            Log.d("CLoggerWrapper", "移除前置 Hook，当前数量: ${beforeHooks.size}")
        }
        return removed
    }

    /**
     * Registration is rebuilt from scratch. Before hooks are registered first, then after hooks,
     * each kind in the order it was added. If a call throws partway, the SDK keeps only the hooks
     * registered so far, while the local lists stay unchanged.
     */
    private fun syncHooksToCLogger() {
        try {
            cLogger?.let { logger ->
                logger.clearAllHooks()
                beforeHooks.forEach { logger.addBeforeLogHook(it) }
                afterHooks.forEach { (hook, sync) -> logger.addAfterLogHook(hook, !sync) }
            }
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "同步 Hook 失败", e)
        }
    }

    override fun verbose(tag: String, message: String) {
        try {
            if (config.enableCLogger && initialized) {
                cLogger?.let { logger ->
                    val result = logger.debug(tag, "App", message)
                    if (result != 0) {
                        Log.w("CLoggerWrapper", "CLogger debug failed: ${logger.getErrorDesc()}")
                    }
                }
            }
            if (config.enableLogInnerUtils) {
                Log.v(tag, message)
            }
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "verbose() 调用失败", e)
            Log.v(tag, message)
        }
    }

    override fun warning(tag: String, message: String) {
        try {
            if (config.enableCLogger && initialized) {
                cLogger?.let { logger ->
                    val result = logger.warn(tag, "App", message)
                    if (result != 0) {
                        Log.w("CLoggerWrapper", "CLogger warn failed: ${logger.getErrorDesc()}")
                    }
                }
            }
            if (config.enableLogInnerUtils) {
                Log.w(tag, message)
            }
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "warning() 调用失败", e)
            Log.w(tag, message)
        }
    }

    override fun info(tag: String, message: String) {
        try {
            if (config.enableCLogger && initialized) {
                cLogger?.let { logger ->
                    val result = logger.info(tag, "App", message)
                    if (result != 0) {
                        Log.w("CLoggerWrapper", "CLogger info failed: ${logger.getErrorDesc()}")
                    }
                }
            }
            if (config.enableLogInnerUtils) {
                Log.i(tag, message)
            }
        } catch (e: Exception) {
            Log.e("CLoggerWrapper", "info() 调用失败", e)
            Log.i(tag, message)
        }
    }
}
