package com.belvovia.common.utils;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * dp and sp conversions from the display metrics of the app (or the system before the app is
 * known), rounded to whole pixels. Screen size comes from ScreenUtils.
 */
public class DensityUtils extends ScreenUtils {

    public static int dp2px(float dpValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics()));
    }

    public static int sp2px(float spValue) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, displayMetrics()));
    }

    public static int px2dp(int pxValue) {
        return Math.round(pxValue / displayMetrics().density);
    }

    private static DisplayMetrics displayMetrics() {
        Application app = Utils.peekApp();
        return app != null ? app.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
