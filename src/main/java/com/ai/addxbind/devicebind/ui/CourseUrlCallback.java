/*
 * Finishes loading the tutorial page once FeedbackCore initialization reports back. On success it
 * swaps the third-from-last path segment for the app's language code, prefixes the base URL from
 * AppPreferences, and loads the result into the activity's WebView. Both outcomes dismiss the
 * loading dialog that onCreate showed.
 */
package com.ai.addxbind.devicebind.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.a4x.ble.utils.Logger;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.contentprovider.MyApp;
import app.settings.AppPreferences;

import java.util.Locale;

final class CourseUrlCallback implements ResultCallback3<String> {
    final BindDeviceCourseActivity activity;
    /**
     * The "requestid" extra, used as a page path; it may be null or empty, and then nothing is
     * loaded.
     */
    final String url;

    CourseUrlCallback(BindDeviceCourseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onError(int code, @Nullable String message) {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(int code, @NonNull String data, @Nullable String message) {
        BindDeviceCourseActivity courseActivity = this.activity;
        String courseUrl = this.url;
        if (!TextUtils.isEmpty(courseUrl)) {
            Locale savedLocale = LanguageUtils.getSavedLocale(courseActivity);
            // Kept when no locale is saved or the language is English; otherwise zh becomes zh-cn
            // and fr stays fr.
            String languageCode = "en-us";
            if (savedLocale != null) {
                String language = savedLocale.getLanguage().toLowerCase();
                if (!language.equals("en")) {
                    // 中文使用zh-cn，其他语言直接使用语言代码
                    languageCode = language.equals("zh") ? "zh-cn" : language;
                }
            }
            // For a path like /x/en-gb/articles/7 the parts are "", x, en-gb, articles and 7, so
            // region below is en-gb; a path with fewer than three parts loads nothing.
            String[] parts = courseUrl.split("/");
            if (parts.length >= 3) {
                String region = parts[parts.length - 3];
                // String.replace swaps every occurrence of the built segment, not just the first,
                // and the result is appended to the base URL as it stands.
                String fullUrl = AppPreferences.getInstance(MyApp.getInstance()).getZendeskUrl() + courseUrl.replace("/" + region + "/", "/" + languageCode + "/");
                Logger.Companion.d("BindDeviceCourseActivity", "url -------" + fullUrl);
                courseActivity.webView.loadUrl(fullUrl);
            }
        }
        // Reached even when nothing was loaded, so the dialog never stays up after success.
        courseActivity.dismissLoadingDialog();
    }
}
