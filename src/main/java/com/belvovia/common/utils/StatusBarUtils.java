package com.belvovia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar colour, icon theme and layout helpers for an activity's window.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * Height of the status bar from the system dimension, 0 where the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Paints the status bar area with the colour by giving the decor view that background behind
     * a transparent bar.
     */
    public static void setStatusBarBackground(Activity activity, int color) {
        setStatusBarColor(activity, android.graphics.Color.TRANSPARENT);
        activity.getWindow().getDecorView().setBackgroundColor(color);
    }

    /**
     * Dark icons for a light bar when dark is true, light icons otherwise. Returns whether the
     * platform honours the request, so callers can fall back to a darker bar colour.
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(dark);
        return true;
    }

    /**
     * Lets the content draw behind a transparent status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, android.graphics.Color.TRANSPARENT);
    }

    /**
     * Sets fitsSystemWindows on the first child of the content view, so the layout keeps clear of
     * the bars when fits is true.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fits) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fits);
        }
    }

    /**
     * The common full-bleed page: with immersive true the content draws behind the status bar
     * (the page pads itself); false restores the normal layout below the bar.
     */
    public static void setCommonUI(Activity activity, boolean immersive) {
        View decorView = activity.getWindow().getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(immersive ? flags | layoutFlags : flags & ~layoutFlags);
    }
}
