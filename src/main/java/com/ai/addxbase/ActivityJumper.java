/*
 * Opens screens that live in other modules by naming their activity classes as strings, so this
 * module needs no compile-time reference to them, and a wrong name only shows up when the jump
 * runs. Most jumps build an Intent, attach a DeviceBean under "DEVICE_BEAN" when one is given, and
 * hand it to ActivityLauncher; jumpToSplash first tries context.startActivity itself.
 * internalJumpModule instead calls a method of another module by reflection. The class and method
 * objects it resolves are kept in the static modules map for the life of the process. Each Intent
 * extra key is what the target screen reads, so changing one means changing both sides.
 */
package com.ai.addxbase;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.a4x.tracker_core.Tracker;
import com.belvovia.common.utils.ActivityLauncher;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class ActivityJumper {

    /**
     * Cache for internalJumpModule, keyed by the fully qualified class name; each entry holds the
     * loaded Class and the methods already resolved on it. It is a plain HashMap with no locking,
     * so it relies on being reached from a single thread.
     */
    private static HashMap<String, ModuleEntry> modules = new HashMap<>();


    /**
     * A null device is allowed: the playback screen is then started without a "DEVICE_BEAN" extra.
     */
    public static void jumpToPlayback(Context context, DeviceBean deviceBean) {
        Intent intent = new Intent();
        if (null != deviceBean) {
            intent.putExtra("DEVICE_BEAN", deviceBean);
        }
        intent.setClassName(context, "com.ai.addxsettings.ui.playback.PlaybackActivity");
        ActivityLauncher.startActivity(context, intent);
    }

    public static void jumpToAccountSetting(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ai.guard.vicohome.modules.mine.account.AccountSettingActivity");
        ActivityLauncher.startActivity(context, intent);
    }


    /**
     * The target screen reads "EXTRA_APLIST"; this jump always sends the value 1.
     */
    public static void jumpToApDeviceList(Context context) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_APLIST", 1);
        intent.setClassName(context, "com.ai.guard.vicohome.modules.home.ApDeviceListActivity");
        ActivityLauncher.startActivity(context, intent);
    }


    public static void jumpToChangeWifiGuide(Context context, String userSn) {
        Intent intent = new Intent();
        intent.putExtra("USERSN", userSn);
        intent.setClassName(context, "com.ai.addxbind.devicebind.ui.ToConnectDeviceApGuideActivity");
        ActivityLauncher.startActivity(context, intent);
    }

    public static void jumpToMain(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ai.guard.vicohome.modules.HomeActivity");
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Writes the class name into the caller's Intent, so extras the caller set are kept, and any
     * component already set on it is replaced.
     */
    public static void jumpToActivityByClassName(Context context, String clsName, Intent intent) {
        intent.setClassName(context, clsName);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * bean must not be null, since its fields are read directly; the user serial, device serial
     * and the three Wi-Fi values are passed on unchanged, including nulls.
     */
    public static void jumpToApSetPasswordActivity(Context context, DeviceBean bean) {
        Intent intent = new Intent();

        intent.putExtra("USERSN", bean.userSn);
        intent.putExtra("DEVICE_SERIAL_NO", bean.serialNumber);
        intent.putExtra("WIFI_SSID", bean.apDeviceSSID);
        intent.putExtra("WIFI_PASSWORD", bean.apDeviceSSIDPassword);
        intent.putExtra("WIFI_SAVE_PASSWORD", bean.apDeviceSSIDSafePassword);
        jumpToActivityByClassName(context, "com.ai.addxbind.devicebind.ui.APSetPasswordActivity", intent);
    }

    /**
     * Passes a null id list, so the play page receives only the single event id.
     */
    public static void jumpToLibraryEventPlayPage(Context context, String eventId) {
        jumpToLibraryEventPlayPage(context, eventId, null);
    }

    /**
     * Each extra is added only when its value is non-null; the source extra is always
     * "common_extra_source", which tells the play page where the jump came from.
     */
    public static void jumpToLibraryEventPlayPage(Context context, String eventId, ArrayList<String> eventIds) {
        Intent it = new Intent();
        it.setClassName(context, "com.a4x.a4xlibrary.ui.LibraryEventPlayActivity");
        it.putExtra("EXTRA_EVENT_PLAY_SOURCE", "common_extra_source");
        if (null != eventId) {
            it.putExtra("VIDEO_EVENT", eventId);
        }
        if (null != eventIds) {
            it.putStringArrayListExtra("EXTRA_EVENT_PLAY_TRACE_IDS", eventIds);
        }
        ActivityLauncher.startActivity(context, it);
    }

    /**
     * Calls methodName on the class moduleAllName through reflection: statically when isStatic is
     * true, otherwise on a fresh instance made for this call. Supported shapes are zero, one or
     * two parameters, and paramterType must match the declared types exactly. Errors are logged or
     * printed and then swallowed, so the caller cannot tell whether the call happened.
     */
    public static void internalJumpModule(String moduleAllName, Boolean isStatic, String methodName, Object[] args, Class... paramterType) {

        try {

            // args and paramterType must both be non-null and of equal length, unless both are
            // null. For example, null args with an empty type array is rejected here.
            if (args != null || paramterType != null) {
                if (!(args != null && paramterType != null && args.length == paramterType.length)) {
                    LogUtils.e("AddxFunJump", "internalJumpModule---args is error");
                    return;
                }
            }
            Class<?> clazz;
            Method method = null;
            // First use of this class: Class.forName loads it, and the entry is stored before the
            // method lookup. If that lookup then throws, the class stays cached and the next call
            // looks the method up again.
            if (!modules.containsKey(moduleAllName)) {

                clazz = Class.forName(moduleAllName);
                modules.put(moduleAllName, new ModuleEntry(clazz));
                LogUtils.d("AddxFunJump", "Class.forName----" + moduleAllName);
                method = findMethod(clazz, methodName, paramterType);
            } else {
                ModuleEntry moduleEntry = modules.get(moduleAllName);
                clazz = moduleEntry.moduleClass;
                LogUtils.d("AddxFunJump", "container contain----moduleAllName:" + moduleAllName);
                // Methods are cached by name alone, so a later call with the same name reuses the
                // first method found, whatever paramterType it passes.
                if (moduleEntry.containerMethod(methodName)) {
                    method = moduleEntry.methods.get(methodName);
                    LogUtils.d("AddxFunJump", "container contain----methodName:" + methodName);
                } else {
                    if (null != clazz) {
                        method = findMethod(clazz, methodName, paramterType);
                    }
                }
            }

            // Runs only when a method was found. It is cached under its name and made accessible,
            // so private methods can be called too.
            if (null != method) {
                ModuleEntry moduleEntry = modules.get(moduleAllName);
                if (!moduleEntry.containerMethod(methodName)) {
                    moduleEntry.addMethod(methodName, method);
                }
                method.setAccessible(true);
                // isStatic is a Boolean and is unboxed here, so a null value throws a
                // NullPointerException, which the catches below do not handle.
                if (isStatic) {
                    invokeMethod(null, method, args);
                } else {
                    invokeMethod(clazz, method, args);
                }
                LogUtils.d("AddxFunJump", "invoke----" + methodName);

            } else {
                LogUtils.d("AddxFunJump", "no has this method");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * getDeclaredMethod sees only methods declared on moduleClass itself, not inherited ones. With
     * three or more parameter types no case matches and null is returned, which internalJumpModule
     * logs as "no has this method".
     */
    private static Method findMethod(Class<?> moduleClass, String methodName, Class[] paramterType) throws NoSuchMethodException {
        Method method = null;
        if (paramterType != null && paramterType.length > 0) {
            switch (paramterType.length) {
                case 1:
                    method = moduleClass.getDeclaredMethod(methodName, paramterType[0]);
                    break;
                case 2:
                    method = moduleClass.getDeclaredMethod(methodName, paramterType[0], paramterType[1]);
                    break;
            }
        } else {
            method = moduleClass.getDeclaredMethod(methodName);
        }
        return method;
    }

    /**
     * A null moduleClazz means a static call. Otherwise the class's no-arg constructor makes a new
     * instance for every invocation, so no state is kept between calls. More than two args are
     * skipped silently by the default branch.
     */
    private static void invokeMethod(Class<?> moduleClazz, Method method, Object[] args) {
        try {
            if (args == null || args.length == 0) {
                if (null == moduleClazz) {
                    method.invoke(null);
                } else {
                    method.invoke(moduleClazz.newInstance());
                }
                return;
            }
            switch (args.length) {
                case 1:
                    if (null == moduleClazz) {
                        method.invoke(null, args[0]);
                    } else {
                        method.invoke(moduleClazz.newInstance(), args[0]);
                    }
                    break;
                case 2:
                    if (null == moduleClazz) {
                        method.invoke(null, args[0], args[1]);
                    } else {
                        method.invoke(moduleClazz.newInstance(), args[0], args[1]);
                    }
                    break;
                default:
                    break;
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * One cache entry per class: the Class object and a name-to-Method map filled by
     * internalJumpModule.
     */
    static final class ModuleEntry {

        Class<?> moduleClass;//缓存类对象
        HashMap<String, Method> methods;//缓存的方法


        public ModuleEntry(Class<?> moduleClass) {
            this.moduleClass = moduleClass;
            this.methods = new HashMap<>();
        }

        /**
         * The first method stored under a name stays; later ones with the same name are ignored.
         */
        public void addMethod(String methodName, Method method) {
            if (!methods.containsKey(methodName)) {
                methods.put(methodName, method);
            }
        }

        public boolean containerMethod(String methodName) {
            return methods.containsKey(methodName);
        }

    }

    public static void deviceSettings(Context context, DeviceBean deviceBean) {
        LogUtils.d("AddxFunJump", "deviceSettings----");
        startActivityWithDevice(context, deviceBean, "com.ai.addxsettings.ui.DeviceSettingActivity");
    }

    public static void deviceVoiceSettingActivity(Context context, DeviceBean deviceBean, Boolean isChecked) {
        LogUtils.d("AddxFunJump", "deviceVoiceSettingActivity----");

        Intent intent = new Intent();
        if (null != deviceBean) {
            intent.putExtra("DEVICE_BEAN", deviceBean);
        }
        intent.putExtra("data", isChecked);
        jumpToActivityByClassName(context, "com.ai.addxsettings.ui.DeviceVoiceSettingV1Activity", intent);
    }

    public static void sim4GPlanActivity(Context context, View view) {
        LogUtils.d("AddxFunJump", "sim4gPlanActivity----");

        Intent intent = new Intent();
        Tracker.putReferrerTrackNode(intent, view);
        jumpToActivityByClassName(context, "com.a4x.payment.activity.Sim4GPlanActivity", intent);
    }

    /**
     * When ActivityLauncher reports the intent can be started, the context starts it directly;
     * otherwise the launch is left to ActivityLauncher.startActivity.
     */
    public static void jumpToSplash(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.ai.guard.vicohome.SplashActivity");
        if (ActivityLauncher.canStartActivity(context, intent)) {
            context.startActivity(intent);
            return;
        }
        ActivityLauncher.startActivity(context, intent);
    }

    private static void startActivityWithDevice(Context context, DeviceBean deviceBean, String clsName) {
        Intent intent = new Intent();
        if (null != deviceBean) {
            intent.putExtra("DEVICE_BEAN", deviceBean);
        }
        intent.setClassName(context, clsName);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Collects the extras for the device base-info screen. needOta stays null unless markNeedOta
     * is called, and a null value leaves the "need_ota" extra out entirely.
     */
    private static final class BaseInfoIntentBuilder {

        private Boolean needOta;
        private DeviceBean device;

        final void setDevice(DeviceBean value) {
            device = value;
        }

        final void markNeedOta() {
            needOta = true;
        }

        final Intent buildIntent() {
            Intent it = new Intent();
            if (device != null) {
                it.putExtra("DEVICE_BEAN", device);
            }
            if (needOta != null) {
                it.putExtra("need_ota", needOta);
            }
            return it;
        }
    }

    /**
     * Only the camera's admin (adminId equal to the signed-in user id) gets the base-info screen
     * with need_ota set to true. Any other user is sent to the shared-guest page instead.
     * deviceBean must not be null.
     */
    public static void toUpdate(Context context, DeviceBean deviceBean) {
        if (deviceBean.adminId == AccountManager.getInstance().getUserId()) {
            BaseInfoIntentBuilder builder = new BaseInfoIntentBuilder();
            builder.setDevice(deviceBean);
            builder.markNeedOta();
            jumpToActivityByClassName(context, "com.ai.addxsettings.ui.DeviceBaseInfoActivity", builder.buildIntent());
            LogUtils.d("AddxFunJump", "toUpdate ADMIN");
        } else {
            startActivityWithDevice(context, deviceBean, "com.ai.addxsettings.ui.share.DeviceSharedGuestActivity");
            LogUtils.d("AddxFunJump", "toUpdate NOT ADMIN");
        }
    }

    public static void openLiveFullScreenActivity(Context context, DeviceBean deviceBean) {
        LogUtils.d("AddxFunJump", "openLiveFullScreenActivity----");

        Intent intent = new Intent();
        if (null != deviceBean) {
            intent.putExtra("DEVICE_BEAN", deviceBean);
        }
        intent.setClassName(context, "com.ai.guard.vicohome.modules.home.LiveFullScreenActivity");
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Uses the same admin test as toUpdate: the admin gets the share-management page, while any
     * other user gets the guest page.
     */
    public static void jumpToSharePage(Context context, DeviceBean deviceBean) {
        LogUtils.d("AddxFunJump", "jumpToSharePage----");
        if (AccountManager.getInstance().getUserId() == deviceBean.adminId) {
            startActivityWithDevice(context, deviceBean, "com.ai.addxsettings.ui.share.DeviceSharedAdminActivity");
        } else {
            startActivityWithDevice(context, deviceBean, "com.ai.addxsettings.ui.share.DeviceSharedGuestActivity");
        }
    }
}
