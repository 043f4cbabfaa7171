package com.ai.guard.vicohome.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.ai.addxbase.util.AppFuntionHelper;
import com.belvovia.common.utils.Utils;

import java.io.File;

/**
 * The app's helpers about itself: process, version, foreground state, debug/root checks and the
 * app-store links. The common ones are those of com.ai.addxbase.util.AppUtils.
 */
public final class AppUtils {
    public static final Handler mainHandler = com.ai.addxbase.util.AppUtils.mainHandler;

    private AppUtils() {
    }

    public static boolean isMainProcess(Context context) {
        return com.ai.addxbase.util.AppUtils.isMainProcess(context);
    }

    /**
     * The mainland-China build (Alipay, the YingYongBao store); it shares its tenants with the
     * China payment flag.
     */
    public static boolean isChinaApp() {
        return AppFuntionHelper.isChinaPay();
    }

    public static int getAppVersionCode() {
        return com.ai.addxbase.util.AppUtils.getAppVersionCode();
    }

    public static String getAppVersionName() {
        return com.ai.addxbase.util.AppUtils.getAppVersionName();
    }

    public static String getAppName() {
        return com.ai.addxbase.util.AppUtils.getAppName();
    }

    public static boolean isAppForeground() {
        return com.ai.addxbase.util.AppUtils.isAppForeground();
    }

    /** True when this build is debuggable. */
    public static boolean isAppDebug() {
        ApplicationInfo info = Utils.getApp().getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void exitApp() {
        com.ai.addxbase.util.AppUtils.exitApp();
    }

    /** True when a test-keys build or an su binary is found. */
    public static boolean isDeviceRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static void registerAppStatusChangedListener(Object key, Utils.OnAppStatusChangedListener listener) {
        com.ai.addxbase.util.AppUtils.registerAppStatusChangedListener(key, listener);
    }

    public static void unregisterAppStatusChangedListener(Object key) {
        com.ai.addxbase.util.AppUtils.unregisterAppStatusChangedListener(key);
    }

    /** The app's launcher icon as a bitmap. */
    public static Bitmap getBitmap(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    /** System notifications are shown only when the user allows the app's notifications. */
    public static boolean isNeedShowNotification() {
        return com.ai.addxbase.util.AppUtils.isNotificationEnabled(Utils.getApp());
    }

    /** Opens the app's page in Google Play, or on the web when no store app is there. */
    public static void openGooglePlay(Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.setPackage("com.android.vending");
        openStore(context, intent, "https://play.google.com/store/apps/details?id=" + pkg);
    }

    /** Opens the app's page in Tencent's YingYongBao store, or on the web. */
    public static void openYingYongBao(Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.setPackage("com.tencent.android.qqdownloader");
        openStore(context, intent, "https://a.app.qq.com/o/simple.jsp?pkgname=" + pkg);
    }

    private static void openStore(Context context, Intent intent, String webUrl) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // No store and no browser: nothing to open.
            }
        }
    }
}
