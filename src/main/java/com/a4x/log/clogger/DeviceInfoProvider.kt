/*
 * Gathers app version, device, timezone and build details and flattens them into one JSON string
 * through getCompleteInfoJson, which calls the other getters afresh on each call. Build and commit
 * values are read by reflection from public static fields of the SDK's BuildConfig. When a value
 * is missing there, the code falls back to the host app's BuildConfig, found as packageName plus
 * ".BuildConfig". Each getter catches its own failures, logs a warning and returns "unknown", 0 or
 * false in place of the missing value rather than throwing.
 */
package com.a4x.log.clogger

import android.content.Context
import android.os.Build
import java.util.TimeZone
import org.json.JSONException

/**
 * 设备信息提供器
 *
 * 负责收集和提供设备、应用、构建相关的信息
 */
class DeviceInfoProvider(private val context: Context) {

    /**
     * 获取应用版本信息
     */
    fun getAppVersionInfo(): AppVersionInfo {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val commitId = readCommitId()
            AppVersionInfo(
                versionName = packageInfo.versionName ?: "unknown",
                versionCode = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    // longVersionCode carries the major version in its upper 32 bits; toInt keeps
                    // only the lower 32, which is the same value as the older versionCode.
                    packageInfo.longVersionCode.toInt()
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode
                },
                commitId = commitId
            )
        } catch (e: Exception) {
            android.util.Log.w("DeviceInfoProvider", "获取应用版本信息失败: ${e.message}")
            AppVersionInfo("unknown", 0, "unknown")
        }
    }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(): DeviceInfo {
        return DeviceInfo(
            brand = Build.BRAND,
            model = Build.MODEL,
            manufacturer = Build.MANUFACTURER,
            androidVersion = Build.VERSION.RELEASE,
            sdkVersion = Build.VERSION.SDK_INT
        )
    }

    /**
     * 获取时区信息
     */
    fun getTimezoneInfo(): TimezoneInfo {
        // rawOffset ignores daylight saving, and integer division truncates toward zero: UTC+5:30
        // is 19800000 ms, giving 5, and UTC-3:30 gives -3.
        val timezone = TimeZone.getDefault()
        return TimezoneInfo(
            id = timezone.id,
            offsetHours = timezone.rawOffset / (60 * 60 * 1000)
        )
    }

    /**
     * 获取构建信息
     */
    fun getBuildInfo(): BuildInfo {
        // readStaticField returns null instead of throwing. A missing SDK field therefore falls
        // back to the same field of the app BuildConfig, and then to "unknown".
        return try {
            // 首先尝试从 a4xlogsdk 自己的 BuildConfig 获取
            val buildEnv = readStaticField(com.a4x.log.clogger.BuildConfig::class.java, "buildEnv") ?: readAppBuildConfigField("buildEnv") ?: "unknown"
            val tenantId = readStaticField(com.a4x.log.clogger.BuildConfig::class.java, "tenantId") ?: readAppBuildConfigField("tenantId") ?: "unknown"
            // DEBUG is read only from the SDK BuildConfig, with no app fallback; toBoolean gives
            // true only for the text "true" in any letter case, so a missing field means false.
            val isDebug = readStaticField(com.a4x.log.clogger.BuildConfig::class.java, "DEBUG")?.toBoolean() ?: false
            
            BuildInfo(
                buildEnv = buildEnv,
                tenantId = tenantId,
                isDebug = isDebug,
                packageName = context.packageName
            )
        } catch (e: Exception) {
            android.util.Log.w("DeviceInfoProvider", "无法获取 a4xlogsdk BuildConfig，尝试应用 BuildConfig: ${e.message}")
            // This branch reads the app BuildConfig directly; if that class cannot be found,
            // Class.forName throws and the inner catch returns all defaults.
            try {
                // 尝试从应用 BuildConfig 获取
                val buildConfigClass = Class.forName("${context.packageName}.BuildConfig")
                val buildEnv = readStaticField(buildConfigClass, "buildEnv") ?: "unknown"
                val tenantId = readStaticField(buildConfigClass, "tenantId") ?: "unknown"
                val isDebug = readStaticField(buildConfigClass, "DEBUG")?.toBoolean() ?: false
                
                BuildInfo(
                    buildEnv = buildEnv,
                    tenantId = tenantId,
                    isDebug = isDebug,
                    packageName = context.packageName
                )
            } catch (e2: Exception) {
                android.util.Log.w("DeviceInfoProvider", "无法获取任何 BuildConfig 信息: ${e2.message}")
                BuildInfo(
                    buildEnv = "unknown",
                    tenantId = "unknown",
                    isDebug = false,
                    packageName = context.packageName
                )
            }
        }
    }

    /**
     * 获取完整的信息 JSON 字符串
     */
    @Throws(JSONException::class)
    fun getCompleteInfoJson(): String {
        val versionInfo = getAppVersionInfo()
        val deviceInfo = getDeviceInfo()
        val timezoneInfo = getTimezoneInfo()
        val buildInfo = getBuildInfo()

        return org.json.JSONObject().apply {
            put("platform", "Android")
            put("encryption", "disabled")
            // Epoch milliseconds at the moment this string is built, so two calls yield different
            // JSON.
            put("header_created_at", System.currentTimeMillis())
            // App version info
            put("app_version_name", versionInfo.versionName)
            put("app_version_code", versionInfo.versionCode)
            put("commit_id", versionInfo.commitId)
            // Device info
            put("device_brand", deviceInfo.brand)
            put("device_model", deviceInfo.model)
            put("device_manufacturer", deviceInfo.manufacturer)
            put("android_version", deviceInfo.androidVersion)
            put("sdk_version", deviceInfo.sdkVersion)
            // Timezone info
            put("timezone_id", timezoneInfo.id)
            put("timezone_offset_hours", timezoneInfo.offsetHours)
            // Build info
            put("build_env", buildInfo.buildEnv)
            put("tenant_id", buildInfo.tenantId)
            put("is_debug", buildInfo.isDebug)
            put("package_name", buildInfo.packageName)
        }.toString()
    }

    /**
     * 读取 commit ID
     */
    private fun readCommitId(): String {
        return try {
            // 首先尝试从 a4xlogsdk 自己的 BuildConfig 获取
            val commitId = readStaticField(com.a4x.log.clogger.BuildConfig::class.java, "commitId")
            // An SDK value that is null, empty or the text "unknown" counts as absent and sends
            // the lookup on to the app BuildConfig; an empty app value is returned as it is.
            if (!commitId.isNullOrEmpty() && commitId != "unknown") {
                return commitId
            }
            
            // 尝试从应用 BuildConfig 获取 commitId
            val buildConfigClass = Class.forName("${context.packageName}.BuildConfig")
            readStaticField(buildConfigClass, "commitId") ?: "unknown"
        } catch (e: Exception) {
            android.util.Log.w("DeviceInfoProvider", "无法获取 commitId: ${e.message}")
            "unknown"
        }
    }

    /**
     * Returns null both when the app BuildConfig class is absent and when the field is missing, so
     * callers can chain it with the elvis operator.
     */
    private fun readAppBuildConfigField(fieldName: String): String? {
        return try {
            readStaticField(Class.forName("${context.packageName}.BuildConfig"), fieldName)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * 读取静态字段值
         */
        private fun readStaticField(clazz: Class<*>, fieldName: String): String? {
            return try {
                // getField finds only public fields, inherited ones included; get(null) works for
                // static fields, while for an instance field it throws, which the catch turns into
                // null.
                val field = clazz.getField(fieldName)
                // A field whose value is null also yields null, the same as a missing field.
                field.get(null)?.toString()
            } catch (e: Exception) {
                android.util.Log.w("DeviceInfoProvider", "无法获取字段 $fieldName: ${e.message}")
                null
            }
        }
    }
}
