package com.ai.addxbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.ai.addx.model.request.LanguageEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's language: the languages it supports, the one the user chose (or "follow the system"),
 * and applying it to contexts. Traditional Chinese is sent to the server as "tw".
 */
public final class LanguageUtils {
    private static final String PREFS = "addx_language";
    private static final String KEY_LOCALE = "key_saved_locale";
    private static final String KEY_FOLLOW_SYSTEM = "key_follow_system";

    /**
     * The languages the app's texts can be shown in, in the order of the language list, one a
     * language (the list names a row by its language alone).
     */
    public static final List<Locale> supportLocales = Collections.unmodifiableList(Arrays.asList(
            Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, Locale.JAPANESE,
            Locale.KOREAN, Locale.GERMAN, Locale.FRENCH, Locale.ITALIAN, new Locale("es"),
            new Locale("pt"), new Locale("ru"), new Locale("iw"), new Locale("in")));

    /**
     * The app languages paired by index with the language names of R.array.language.
     */
    public static final List<Locale> locales = supportLocales;

    /**
     * The languages a camera can speak, in the order of R.array.device_language.
     */
    public static final List<Locale> allLocales = Collections.unmodifiableList(Arrays.asList(
            Locale.ENGLISH, Locale.CHINESE, Locale.JAPANESE, Locale.KOREAN, Locale.GERMAN,
            Locale.FRENCH, Locale.ITALIAN, new Locale("es"), new Locale("pt"), new Locale("ru")));

    /**
     * The camera language used when the camera reports none.
     */
    public static final Locale deviceLanguageName = Locale.ENGLISH;

    private LanguageUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- choice ----

    /**
     * Saves the chosen language; null means following the system language.
     */
    public static void saveSupportLocale(Context context, Locale locale) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (locale == null) {
            editor.remove(KEY_LOCALE).putBoolean(KEY_FOLLOW_SYSTEM, true);
        } else {
            editor.putString(KEY_LOCALE, locale.toLanguageTag()).putBoolean(KEY_FOLLOW_SYSTEM, false);
        }
        editor.apply();
    }

    /**
     * The language the user chose, or null when none was chosen (or the system is followed).
     */
    public static Locale getSavedLocale(Context context) {
        String tag = prefs(context).getString(KEY_LOCALE, null);
        return TextUtils.isEmpty(tag) ? null : Locale.forLanguageTag(tag);
    }

    /**
     * The system language when the user chose to follow it, otherwise null.
     */
    public static Locale getPreferencesSystemLocale(Context context) {
        if (prefs(context).getBoolean(KEY_FOLLOW_SYSTEM, false)) {
            return getSystemLocale();
        }
        return null;
    }

    private static Locale getSystemLocale() {
        Configuration config = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList list = config.getLocales();
            return list.isEmpty() ? Locale.getDefault() : list.get(0);
        }
        return config.locale;
    }

    /**
     * The supported language closest to the system language; English when there is none.
     */
    public static Locale getAppSupportLocaleBySystem() {
        return matchSupported(getSystemLocale());
    }

    private static Locale matchSupported(Locale locale) {
        if (locale == null) {
            return Locale.ENGLISH;
        }
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            // Taiwan, Hong Kong, Macau and the Hant script read traditional characters.
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript())) {
                return Locale.TRADITIONAL_CHINESE;
            }
            return Locale.SIMPLIFIED_CHINESE;
        }
        if ("he".equals(language)) {
            language = "iw";
        } else if ("id".equals(language)) {
            language = "in";
        }
        for (Locale supported : supportLocales) {
            if (supported.getLanguage().equals(language)) {
                return supported;
            }
        }
        return Locale.ENGLISH;
    }

    /**
     * The language the app shows: the saved one, else the one matching the system.
     */
    public static Locale getSupportLocalBySaveLocal() {
        return getSupportLocale(MyApp.getInstance());
    }

    private static Locale getSupportLocale(Context context) {
        Locale saved = getSavedLocale(context);
        return saved != null ? matchSupported(saved) : getAppSupportLocaleBySystem();
    }

    /**
     * The supported language for a server language code ("tw" is traditional Chinese).
     */
    public static Locale getSupportLocalByLanguage(String language) {
        if ("tw".equalsIgnoreCase(language)) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if ("cn".equalsIgnoreCase(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return matchSupported(TextUtils.isEmpty(language) ? null : Locale.forLanguageTag(language));
    }

    /**
     * The server language code of a locale ("tw" for traditional Chinese); null means the system
     * language.
     */
    public static String getAppSupportLanuageByLocale(Locale locale) {
        Locale supported = locale == null ? getAppSupportLocaleBySystem() : matchSupported(locale);
        if (Locale.TRADITIONAL_CHINESE.equals(supported)) {
            return "tw";
        }
        return supported.getLanguage();
    }

    /**
     * The server language code of the language the app shows.
     */
    public static String getLanguage(Context context) {
        Locale saved = getSavedLocale(context);
        return getAppSupportLanuageByLocale(saved);
    }

    public static String getVicooSupportLanguage() {
        return getLanguage(MyApp.getInstance());
    }

    /**
     * The language as Flutter names it: "en", "zh_CN", "zh_TW".
     */
    public static String getSupportLocalBySaveLocalToFlutter() {
        Locale locale = getSupportLocalBySaveLocal();
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isZhCn(Context context) {
        return Locale.SIMPLIFIED_CHINESE.equals(getSupportLocale(context));
    }

    /**
     * Index of a camera language code in allLocales ("cn" is Chinese, "ge" German); 0 (English)
     * when unknown.
     */
    public static int getPosition(String deviceLanguage) {
        if (TextUtils.isEmpty(deviceLanguage)) {
            return 0;
        }
        String code = deviceLanguage.toLowerCase(Locale.ROOT);
        if ("cn".equals(code)) {
            code = "zh";
        } else if ("ge".equals(code)) {
            code = "de";
        }
        for (int i = 0; i < allLocales.size(); i++) {
            if (allLocales.get(i).getLanguage().equals(code)) {
                return i;
            }
        }
        return 0;
    }

    // ---- applying ----

    /**
     * A context whose resources use the app language; activities wrap their base context with it.
     */
    public static Context warpLanguageContext(Context base) {
        if (base == null) {
            return null;
        }
        Locale locale = getSupportLocale(base);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    /**
     * Applies the locale to the context's resources (and to the application's).
     */
    public static void changeLocalLanguageConfiguration(Context context, Locale locale) {
        if (context == null || locale == null) {
            return;
        }
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            updateResources(context.getApplicationContext().getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        if (locale.equals(config.locale)) {
            return;
        }
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Makes sure the context shows the app language (the system may have reset it).
     * applyToApp also updates the application's resources, applyToDefault the JVM default locale.
     */
    public static void checkDefaultLocalLocale(Context context, boolean applyToApp, boolean applyToDefault) {
        if (context == null) {
            return;
        }
        Locale locale = getSupportLocale(context);
        updateResources(context.getResources(), locale);
        if (applyToApp && context.getApplicationContext() != null) {
            updateResources(context.getApplicationContext().getResources(), locale);
        }
        if (applyToDefault) {
            Locale.setDefault(locale);
        }
    }

    /**
     * Sets the JVM default locale to the app language at start-up.
     */
    public static void initLanguage() {
        Locale.setDefault(getSupportLocalBySaveLocal());
    }

    // ---- server ----

    /**
     * Tells the server the app language. The callback gets position on success, or the error.
     */
    public static void updateLanguageToService(String language, Context context, final SuccessFailCallback<Integer> callback, final int position) {
        ApiClient.getInstance().updateLanguage(new LanguageEntry(language))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        if (response != null && response.getResult() == 0) {
                            callback.success(position);
                        } else {
                            callback.fail(response == null ? -1 : response.getResult(), response == null ? null : response.getMsg());
                        }
                    }

                    @Override
                    public void doOnError(int code, String message) {
                        callback.fail(code, message);
                    }
                });
    }
}
