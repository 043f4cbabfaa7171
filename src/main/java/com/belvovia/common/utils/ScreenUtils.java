package com.belvovia.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and orientation, read from the display metrics of the context's resources.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return resources(context).getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return resources(context).getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    static DisplayMetrics metrics(Context context) {
        return resources(context).getDisplayMetrics();
    }

    /**
     * A null context falls back to the system resources, whose metrics describe the same display.
     */
    private static Resources resources(Context context) {
        return context == null ? Resources.getSystem() : context.getResources();
    }
}
