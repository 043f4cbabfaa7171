package com.belvovia.common.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The phone's own language setting, independent of any language chosen inside the app.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /**
     * The first locale of the system configuration (the app's resources may carry an override).
     */
    public static Locale getSystemLocale(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }
}
