package com.ai.addxbase.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * The locale of the phone, as opposed to the language chosen in the app.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /**
     * The system locale, read from the system configuration so that an in-app language doesn't
     * hide it.
     */
    public static Locale getSystemLocale(Context context) {
        Configuration config = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    /**
     * True when the phone's region is mainland China.
     */
    public static boolean isChinaLocale(Context context) {
        return Locale.CHINA.getCountry().equals(getSystemLocale(context).getCountry());
    }
}
