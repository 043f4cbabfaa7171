/*
 * Gathers static helpers that check and request the runtime permissions, system services and
 * settings screens needed for Bluetooth scanning, location, camera, microphone, storage and media
 * access. Request helpers build a PermissionStep or ServicePageStep, fill in the requested
 * permissions or service with title, rationale, settings and guide texts, then pass the caller's
 * StepCallback to execute. When the running SDK level needs nothing, a helper calls the callback
 * itself with Skipped or Success and a fresh step as the source. Check helpers combine
 * PermissionChecker, AppUtils and the Bluetooth adapter state without showing anything. The
 * remaining helpers build Intents for system settings screens, several of them falling back to the
 * app details screen when starting the intended screen throws.
 */
package com.ai.addxbase.permission

import android.Manifest
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.AppInfoUtils
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.R
import com.ai.addxbase.util.AppUtils
import sim.permission.PermissionChecker
import app.settings2.PermissionStep
import settingsflow.SettingsNavigator
import java.util.Locale

/**
 * Has no instance state. Every helper lives in the companion object, so callers use it like a
 * static utility and no call depends on an earlier one.
 */
class PermissionUtils {

    companion object {

        /**
         * 读取手机号码权限
         * @param activity
         * @param callback
         */
        @JvmStatic
        fun requestReadPhoneNumberPermissions(
            activity: Activity?,
            callback: PageStep.StepCallback?
        ) {
            // Builds and runs the step in one chain. The nullable activity and callback are passed
            // straight to PermissionStep and execute without checks here. Guide description and
            // guide image background are switched off, unlike the other request helpers.
            PermissionStep(activity)
                .setRequestedPermissions(
                    Manifest.permission.READ_PHONE_NUMBERS
                )
                .setTitleMessage("addxre_")
                .setSettingsMessage("addxre_")
                .setRationaleMessage("addxre_")
                .setGuideDescVisible(false)
                .setShowGuideImageBg(false)
                .execute(callback)
        }

        /**
         * 判断蓝牙扫描位置信息服务是否打开
         *
         * @return boolean
         */
        fun isBleScanPermissionOk(activity: Context): Boolean {
            // Branches on the running SDK level, newest first, so each device takes exactly one
            // branch. S and above needs the nearby-devices pair, Q to R needs fine location plus
            // the location service, P needs coarse location plus the location service, and older
            // levels only need Bluetooth on. For example, on SDK 29 the result is true only when
            // location is enabled, ACCESS_FINE_LOCATION is granted and the adapter is enabled.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val permissions = arrayOf(
                        BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                )

                // Both permissions must be granted. Because && short-circuits, the adapter is
                // queried only after the permission check passes.
                PermissionChecker.isPermissionsAllGranted(activity, permissions)
                        && isPhoneBluetoothOpen()

                //需要开启位置服务
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val permissions = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )

                // The location service state is checked first. If it is off, the permission check
                // and the adapter query are skipped and false is returned.
                AppUtils.isLocationEnabled(activity)
                    && PermissionChecker.isPermissionsAllGranted(activity, permissions)
                    && isPhoneBluetoothOpen()

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val permissions = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )

                AppUtils.isLocationEnabled(activity)
                    && PermissionChecker.isPermissionsAllGranted(activity, permissions)
                    && isPhoneBluetoothOpen()
            } else {
                // Below P no runtime permission is checked, only whether the adapter is enabled.
                isPhoneBluetoothOpen()
            }
        }

        /**
         * 手机蓝牙是否开启
         *
         * @return
         */
        fun isPhoneBluetoothOpen(): Boolean {
            // Reads the enabled flag from the default adapter on every call, so the result follows
            // the current Bluetooth toggle and is never cached.
            return BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
        }

        /**
         * 请求蓝牙扫描权限
         *
         * @param activity
         */
        @JvmStatic
        fun requestBleScanPermission(
            activity: Activity,
            stepResultCallback: PageStep.StepCallback
        ) {

            // Uses the same SDK branches and permission sets as isBleScanPermissionOk, so a
            // granted request here satisfies that method's permission part. The location service
            // and the Bluetooth toggle are not requested by this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val permissions = arrayOf(
                    BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )

                // 附近的设备权限
                val step: PermissionStep = PermissionStep(activity)
                // The spread operator passes the array as the vararg list of permissions.
                step.setRequestedPermissions(*permissions)
                step.setRationaleMessage(R.string.nearby_perm_purpose_search_device)
                step.setSettingsMessage(R.string.nearby_perm_purpose_search_device)
                step.setTitleMessage(R.string.enable_nearby_devices_perm)
                step.setGuideDesc(R.string.nearby_devices_perm)
                step.setGuideIcon(R.drawable.ic_bluetooth_nearby)
                // This branch reports no result itself; the caller's callback is handed to the
                // step.
                step.execute(stepResultCallback)
                //需要开启位置服务
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val permissions = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )

                //Q兼容
                val step: PermissionStep = PermissionStep(activity)
                step.setRequestedPermissions(*permissions)
                step.setRationaleMessage(R.string.location_perm_purpose_search_device)
                step.setSettingsMessage(R.string.location_perm_purpose_search_device)
                step.setTitleMessage(R.string.location_permission)
                step.setGuideDesc(R.string.location)
                step.setGuideIcon(R.mipmap.permission_location)
                step.execute(stepResultCallback)
                //需要开启位置服务
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val permissions = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )

                //P兼容
                val step: PermissionStep = PermissionStep(activity)
                step.setRequestedPermissions(*permissions)
                step.setRationaleMessage(R.string.location_perm_purpose_search_device)
                step.setSettingsMessage(R.string.location_perm_purpose_search_device)
                step.setTitleMessage(R.string.location_permission)
                step.setGuideDesc(R.string.location)
                step.setGuideIcon(R.mipmap.permission_location)
                step.execute(stepResultCallback)
            } else {
                val step: PermissionStep = PermissionStep(activity)
                // Below P nothing is requested. The callback gets Skipped immediately, with a new
                // unconfigured step as the source.
                stepResultCallback.onStepResult(step, PageStep.PageStepResult.Skipped)
            }
        }

        /**
         * 请求蓝牙扫描所需的定位服务
         *
         * @param stepResultCallback
         */
        fun requestLocationServiceForBleScan(
            activity: Activity,
            stepResultCallback: PageStep.StepCallback
        ) {
            // On S and above this code does not tie Bluetooth scanning to the location service, so
            // the step is reported Skipped without being executed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val step: ServicePageStep = ServicePageStep(activity)
                stepResultCallback.onStepResult(step, PageStep.PageStepResult.Skipped)
                //需要开启位置服务
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //P兼容
                val step: ServicePageStep = ServicePageStep(activity)
                // Asks for the location service rather than a permission, through the same setter
                // name that permission steps use.
                step.setRequestedPermissions(ServicePageStep.ServiceName.LOCATION_SERVICE)
                step.setTitleMessage(R.string.open_location_service)
                // The judger reads the location state each time the step asks, instead of a value
                // captured when the step is built.
                step.setIsServiceOpen(object : ServicePageStep.ServiceJudger{
                    override fun isOpen(): Boolean {
                        return AppUtils.isLocationEnabled(activity)
                    }
                })
                step.setRationaleMessage(R.string.location_perm_purpose_search_device)
                step.setGuideIcon(R.mipmap.permission_location)
                step.setGuideDesc(R.string.location_service)
                step.execute(stepResultCallback)

            } else {
                // Below P no service step is shown and Skipped is reported at once.
                val step: ServicePageStep = ServicePageStep(activity)
                stepResultCallback.onStepResult(step, PageStep.PageStepResult.Skipped)
            }
        }

        /**
         * 请求扫描权限
         *
         * @param activity
         * @param stepResultCallback
         */
        fun requestBlueConnect(activity: Activity, stepResultCallback: PageStep.StepCallback) {
            // Target API level below S, no request is needed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On S and above the nearby-devices pair is requested through a step, and the
                // outcome reaches the caller through execute.
                val step: PermissionStep = PermissionStep(activity)
                step.setRequestedPermissions(
                    BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                step.setTitleMessage(R.string.enable_nearby_devices_perm)
                step.setSettingsMessage(R.string.nearby_perm_purpose_search_device)
                step.setRationaleMessage(R.string.nearby_perm_purpose_search_device)
                step.setGuideDesc(R.string.nearby_devices_perm)
                step.setGuideIcon(R.drawable.ic_bluetooth_nearby)
                step.execute(stepResultCallback)
            } else {
                // Below S these permissions are not runtime permissions, so Success is reported
                // immediately. By contrast, the lowest branch of requestBleScanPermission reports
                // Skipped.
                val step: PermissionStep = PermissionStep(activity)
                stepResultCallback.onStepResult(step, PageStep.PageStepResult.Success)
            }
        }

        /**
         * 请求相机权限
         *
         * @param activity
         * @param stepResultCallback
         */
        fun requestCameraPermission(activity: Activity, stepResultCallback: PageStep.StepCallback) {

            // Has no SDK branching; the step is built and executed on every level.
            val step: PermissionStep = PermissionStep(activity)
            step.setRequestedPermissions(
                Manifest.permission.CAMERA
            )
            step.setTitleMessage("addx_replace")
            step.setSettingsMessage("addx_replace")
            step.setRationaleMessage("addx_replace")
            step.setGuideDesc(R.string.microphone)
            step.setGuideIcon(R.mipmap.permission_mic)
            step.execute(stepResultCallback)

        }

        /**
         * 请求麦克风权限
         *
         * @param activity
         * @param stepResultCallback
         */
        fun requestMicPermission(activity: Activity, stepResultCallback: PageStep.StepCallback) {

            // Same shape as the camera request, but uses the microphone texts for title, settings
            // and rationale messages.
            val step: PermissionStep = PermissionStep(activity)
            step.setRequestedPermissions(
                    Manifest.permission.RECORD_AUDIO
            )
            step.setTitleMessage(R.string.microphone_permission)
            step.setSettingsMessage(R.string.microphone_permission_tips)
            step.setRationaleMessage(R.string.microphone_permission_tips)
            step.setGuideDesc(R.string.microphone)
            step.setGuideIcon(R.mipmap.permission_mic)
            step.execute(stepResultCallback)
        }

        /**
         * 请求存储写权限(Android10以前)
         *
         * @param activity
         * @param callback
         */
        @JvmStatic
        fun requestStorageePermission(
            activity: Activity?,
            res: Int,
            callback: PageStep.StepCallback
        ) {
            // From Q on, WRITE_EXTERNAL_STORAGE is not requested and the caller gets Skipped.
            // Below Q the step asks for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val step: PermissionStep = PermissionStep(activity)
                callback.onStepResult(step, PageStep.PageStepResult.Skipped)
            } else {
                val step: PermissionStep = PermissionStep(activity)
                step.setRequestedPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // res is a string resource chosen by the caller and passed together with the app
                // name. This lets the same helper explain different reasons for needing storage.
                step.setRationaleMessage(res, AppUtils.getAppName())
                step.setSettingsMessage(res, AppUtils.getAppName())
                step.setTitleMessage(R.string.android_storage_permission_enable)
                step.setGuideDesc(R.string.android_storage_permission_title)
                step.setGuideIcon(R.mipmap.permission_pic)
                step.setmNxp()
                step.execute(callback)
            }

        }

        /**
         * 获取读取媒体图片权限
         */
        @JvmStatic
        fun checkGetPhoto(activity: Activity, callback: PageStep.StepCallback){
            // Picks the permission set by SDK level. Below TIRAMISU it is the single
            // READ_EXTERNAL_STORAGE permission; from TIRAMISU on it is the split media
            // permissions. For example, SDK 33 requests READ_MEDIA_IMAGES and READ_MEDIA_VIDEO
            // together.
            var permissions =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    arrayOf<String>(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                } else {
                    arrayOf<String>(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                }

            val step: PermissionStep = PermissionStep(activity)
            // The chosen array is spread into the vararg, so one or two permissions go through the
            // same call.
            step.setRequestedPermissions(*permissions)
            step.setRationaleMessage(R.string.android_storage_perm_ticket_upload, AppUtils.getAppName())
            step.setSettingsMessage(R.string.android_storage_perm_ticket_upload, AppUtils.getAppName())
            // The title, rationale and settings texts all receive the app name as an extra
            // argument.
            step.setTitleMessage(R.string.android_storage_permission_enable, AppUtils.getAppName())
            step.setGuideIcon(R.mipmap.permission_pic)
            step.setmNxp()
            step.execute(callback)
        }

        /**
         * 请求定位权限
         *
         * @param stepResultCallback
         */
        @JvmStatic
        fun requestLocationPermission(
            activity: Activity,
            stepResultCallback: PageStep.StepCallback
        ) {
            // Requests fine and coarse location together on every SDK level. The Bluetooth helpers
            // instead pick one of them by version.
            val perms = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val step: PermissionStep = PermissionStep(activity)
            step.setRequestedPermissions(*perms)
            step.setRationaleMessage(R.string.location_permission_tips)
            step.setSettingsMessage(R.string.location_permission_tips)
            step.setTitleMessage(R.string.location_permission)
            step.setGuideDesc(R.string.location)
            step.setGuideIcon(R.mipmap.permission_location)
            step.execute(stepResultCallback)
        }

        /**
         * 请求定位服务
         *
         * @param stepResultCallback
         */
        fun requestLocationService(
            activity: Activity,
            stepResultCallback: PageStep.StepCallback
        ) {
            // Unlike requestLocationServiceForBleScan, this method has no SDK branching, so the
            // location service step runs on every level with its own rationale text.
            val step: ServicePageStep = ServicePageStep(activity)
            step.setRequestedPermissions(ServicePageStep.ServiceName.LOCATION_SERVICE)
            step.setTitleMessage(R.string.open_location_service)
            step.setIsServiceOpen(object : ServicePageStep.ServiceJudger{
                override fun isOpen(): Boolean {
                    return AppUtils.isLocationEnabled(activity)
                }
            })
            step.setRationaleMessage(R.string.open_location_wifi)
            step.setGuideIcon(R.mipmap.permission_location)
            step.setGuideDesc(R.string.location_service)
            step.execute(stepResultCallback)
        }

        /**
         * 是否开启通知
         *
         * @return
         */
        fun isNotificationEnabled(mContext: Context): Boolean {
            // Delegates to AppUtils with no extra logic.
            return AppUtils.isNotificationEnabled(mContext)
        }


        /**
         * 开启应用详情系统页面
         *
         * @param context
         */
        fun toSystemAppDetailActivity(context: Context) {
            // Any exception from starting the screen is caught and ignored, so this method does
            // not throw Exception subclasses. Several other helpers rely on it as their last
            // fallback.
            try {
                // The package: URI points the details screen at this app's own entry.
                val packageURI: Uri = Uri.parse("package:" + context.packageName)
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                // NEW_TASK lets the screen start even when context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {

            }
        }

        /**
         * 显示设置系统应用通知
         *
         * @param activity
         */
        fun toSystemNotificationSettingForResult(activity: Activity) {
            // Request code 1002 lets the activity's onActivityResult recognise the return from
            // this screen. It is used on both the main path and the fallback.
            val requestCode = 1002
            try {
                val intent: Intent
                // From O on, the public Settings constants are used. Below O, the same action and
                // the package and uid extras are set by their literal names.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = Intent()
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.applicationInfo.uid)
                } else {
                    intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", activity.packageName)
                    intent.putExtra("app_uid", activity.applicationInfo.uid)
                }
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                // If the notification screen cannot be started, falls back to the generic
                // application details action, started for a result with the same request code.
                e.printStackTrace()
                try {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.packageName)
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivityForResult(intent, requestCode)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }

        /**
         * 开启自启动权限设置页
         *
         * @param activity
         */
        fun startBootPermissionSetting(activity: Activity) {
            // Request code 20002 identifies the return from the auto-start screen.
            val requestCode = 20002
            val intent = Intent()
            try {
                val manufacturer = Build.MANUFACTURER
                //此处注意 intent要加 Intent.FLAG_ACTIVITY_NEW_TASK 标志
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Stays null on the branches that set an action instead. Assigning null below
                // leaves the intent implicit, so it is resolved by its action and data.
                var componentName: ComponentName? = null
                // The manufacturer name is lower-cased before matching, so values that differ only
                // in case take the same branch. Each listed value maps to that vendor's own
                // auto-start or background management activity. Unlisted values fall to the app
                // details screen.
                when (manufacturer.lowercase(Locale.getDefault())) {
                    "xiaomi" -> componentName = ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    )
                    "samsung" -> componentName =
                        ComponentName(
                            "com.samsung.android.sm",
                            "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"
                        )
                    "vivo" -> componentName = ComponentName(
                        "com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
                    )
                    "oppo" -> componentName = ComponentName(
                        "com.coloros.oppoguardelf",
                        "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"
                    )
                    "360" ->
                        componentName = ComponentName(
                            "com.yulong.android.coolsafe",
                            "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity"
                        )
                    "yulong" ->
                        componentName = ComponentName(
                            "com.yulong.android.coolsafe",
                            "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity"
                        )
                    "letv" -> {
                        // 乐视的自启动 action 随后被应用详情页覆盖
                        intent.action = "com.letv.android.permissionautoboot"
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        // The data URI points the details screen at this app.
                        intent.data = Uri.fromParts("package", activity.packageName, null)
                    }
                    "oneplus" ->
                        componentName =
                            ComponentName(
                                "com.oneplus.security",
                                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
                            )
                    "meizu" ->
                        componentName =
                            ComponentName(
                                "com.meizu.safe",
                                "com.meizu.safe.permission.SmartBGActivity"
                            )
                    else -> {
                        // Unlisted manufacturers get the standard application details screen for
                        // this app.
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        val uri =
                            Uri.fromParts("package", activity.packageName, null)
                        intent.data = uri
                    }
                }
                // An explicit component makes the intent target that single activity. If that
                // activity is not installed, starting it throws, and the catch opens the app
                // details screen instead.
                intent.component = componentName
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                // Shares the fallback used by the battery and data roaming helpers, which itself
                // ignores any further failure.
                toSystemAppDetailActivity(activity)
            }
        }

        /**
         * 开启悬浮窗权限
         *
         * @param activity
         */
        @JvmStatic
        fun requestOverlayPermission(activity: Activity) {
            // Request code 20001 tells the overlay settings return apart from the other request
            // codes in this class.
            val requestCode = 20001
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            // The package name comes from the application context held by AppContextHolder, not
            // from the activity argument.
            val uri = Uri.parse(
                "package:" + AppInfoUtils.getAppPackageName(
                    AppContextHolder.getInstance().getmContext()
                )
            )
            intent.data = uri
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 开启系统电池优化，支持 Android 6.0 以上系统
         *
         * @param context
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        fun toSystemBatteryActivity(context: Context) {
            // The exemption dialog is shown only when the app is not already exempt, so calling
            // this again after the user accepts does nothing.
            try {
                // PowerManager is taken from the application context held by AppContextHolder,
                // while the package checked and the activity start use the passed context.
                val powerManager: PowerManager =
                    AppContextHolder.getInstance().getmContext()
                            .getSystemService(Context.POWER_SERVICE) as PowerManager
                val hasIgnored =
                    powerManager.isIgnoringBatteryOptimizations(context.packageName)
                //判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的对话框
                if (!hasIgnored) {
                    val packageURI: Uri = Uri.parse("package:" + context.packageName)
                    val intent = Intent(
                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageURI
                    )
                    // NEW_TASK lets the dialog start from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                // Any failure while checking or starting the dialog opens the app details screen
                // instead.
                toSystemAppDetailActivity(context)
            }
        }

        /**
         * 打开系统权限管理页面
         *
         * @param activity
         */
        fun toSystemPermissionManagerActivity(activity: Activity) {
            // Delegates to SettingsNavigator. No request code or fallback is used here.
            SettingsNavigator.goToSetting(activity)
        }


        /**
         * 开启数据切换系统页面
         *
         * @param context
         */
        fun toSystemSimFlowActivity(context: Context) {
            // Opens the data roaming settings with this app's package URI attached. On any failure
            // the app details screen is shown instead.
            try {
                val packageURI: Uri = Uri.parse("package:" + context.packageName)
                val intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS, packageURI)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                toSystemAppDetailActivity(context)
            }
        }
    }

}
