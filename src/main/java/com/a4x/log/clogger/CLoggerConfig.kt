/*
 * Keeps CLogger switches in the private SharedPreferences file "clogger_config" behind a
 * process-wide singleton. init must create that singleton before getInstance stops returning null.
 * Each property reads prefs on every get and writes them on every set, with no in-memory copy.
 * Keys never written read as true for both flags and 0 for logLevel.
 */
package com.a4x.log.clogger

import android.content.Context
import androidx.core.content.edit

/**
 * CLogger 配置管理类
 * 用于控制 CLogger 与 log-iner-utils 的切换
 */
class CLoggerConfig private constructor(context: Context) {

    private val prefs = context.getSharedPreferences("clogger_config", Context.MODE_PRIVATE)

    enum class MigrationPhase {
        PARALLEL_RUNNING,    // 并行运行：CLogger + log-iner-utils
        CLOGGER_PRIMARY,     // CLogger主导
        CLOGGER_ONLY         // 纯CLogger
    }

    companion object {
        @Volatile
        private var INSTANCE: CLoggerConfig? = null

        @JvmStatic
        fun getInstance(): CLoggerConfig? = INSTANCE

        @JvmStatic
        fun init(context: Context): CLoggerConfig {
            // Double-checked locking: the volatile read skips the lock once INSTANCE is set, and
            // the second check inside synchronized stops two racing threads from each building an
            // instance; later init calls ignore their Context.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: CLoggerConfig(context).also { INSTANCE = it }
            }
        }
    }

    /**
     * 获取当前迁移阶段
     */
    fun getCurrentMigrationPhase(): MigrationPhase {
        // The phase is derived, not stored: both flags true gives PARALLEL_RUNNING, CLogger on
        // with log-iner-utils off gives CLOGGER_ONLY, and CLogger off falls to PARALLEL_RUNNING
        // whatever the other flag holds.
        return when {
            enableCLogger && enableLogInnerUtils -> MigrationPhase.PARALLEL_RUNNING
            enableCLogger && !enableLogInnerUtils -> MigrationPhase.CLOGGER_ONLY
            else -> MigrationPhase.PARALLEL_RUNNING // 默认返回并行运行
        }
    }

    /**
     * 是否启用 CLogger（作为新的日志实现）
     */
    var enableCLogger: Boolean
        get() = prefs.getBoolean("enable_clogger", true)
        set(value) = prefs.edit { putBoolean("enable_clogger", value) }

    /**
     * 是否启用原有 log-iner-utils 实现（兼容模式）
     */
    var enableLogInnerUtils: Boolean
        get() = prefs.getBoolean("enable_log_inner_utils", true)
        set(value) = prefs.edit { putBoolean("enable_log_inner_utils", value) }

    /**
     * 日志级别配置
     */
    var logLevel: Int
        get() = prefs.getInt("log_level", 0)
        set(value) = prefs.edit { putInt("log_level", value) }

    /**
     * 设置迁移阶段
     */
    fun setMigrationPhase(phase: MigrationPhase) {
        when (phase) {
            MigrationPhase.PARALLEL_RUNNING -> {
                enableCLogger = true
                enableLogInnerUtils = true
            }
            MigrationPhase.CLOGGER_PRIMARY -> {
                enableCLogger = true
                enableLogInnerUtils = false
            }
            MigrationPhase.CLOGGER_ONLY -> {
                enableCLogger = true
                enableLogInnerUtils = false
            }
        }
    }
}
