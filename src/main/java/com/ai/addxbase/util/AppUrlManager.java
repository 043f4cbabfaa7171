/*
 * Builds the web addresses the app opens and launches them in WebViewActivity. Guide URLs fill
 * string-resource templates with a host from getH5BaseUrl, the tenant name and a language code.
 * Legal pages prefer an app-defined string resource and otherwise fill a template with the API
 * base URL from NodeUtils. openUrl turns a relative or absolute path into a full URL, appends the
 * caller's parameters plus the theme and guide-page parameters, and starts the web view on the
 * activity FlutterBoost reports as current. A single eagerly created instance is shared through
 * getInstance.
 */
package com.ai.addxbase.util;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.NodeUrlType;
import com.ai.addxbase.R;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxnet.NodePreferences;
import com.alibaba.fastjson.JSON;

import com.idlefish.flutterboost.FlutterBoost;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class AppUrlManager {
    private static AppUrlManager instance = new AppUrlManager();

    private static String getH5BaseUrl() {
        // The node matters only in SDK use, where CHINA picks url_h5_base and any other node picks
        // url_h5_base_oversea; outside SDK use, url_h5_base is returned.
        if (AppFuntionHelper.isUseingInSDK()) {
            return AppContextHolder.getInstance().getmNode() == NodeUrlType.Node.CHINA ? MyApp.getInstance().getResources().getString(R.string.url_h5_base) : MyApp.getInstance().getResources().getString(R.string.url_h5_base_oversea);
        }
        return MyApp.getInstance().getResources().getString(R.string.url_h5_base);
    }

    // Some tenants are known under another name in web URLs.
    private static String getTenantName() {
        // Lower-casing first makes the mapping case-insensitive, e.g. a tenant id of RSCamera
        // becomes rscamera and maps to rockhome; any other id is returned lower-cased.
        String tenantId = AppContextHolder.getInstance().getmTenantId().toLowerCase();
        return "rscamera".equals(tenantId) ? "rockhome" : "itroncam".equals(tenantId) ? "itron" : tenantId;
    }

    public static AppUrlManager getInstance() {
        return instance;
    }

    public String getDoorbellGuide(boolean isHighVoltage) {
        // The template receives three arguments in order: the H5 base, the tenant name and the
        // language code.
        String url = MyApp.getInstance().getString(R.string.url_doorbell_guide_normal, getH5BaseUrl(), getTenantName(), getLanguage());
        LogUtils.d("AppUrlManager", "getDoorbellGuide : " + url);
        return url;
    }

    public String getIndoorUnitGuide() {
        String url = MyApp.getInstance().getString(R.string.url_indoor_unit_guide, getH5BaseUrl(), getTenantName(), getLanguage());
        LogUtils.d("AppUrlManager", "getIndoorUnitGuide : " + url);
        return url;
    }

    // Maps the saved locale to the language code used by the web pages.
    public String getLanguage() {
        String lowerCase;
        Locale savedLocale = LanguageUtils.getSavedLocale(MyApp.getInstance());
        if (savedLocale == null) {
            // With no saved locale, the fallback is US English, giving en.
            return Locale.US.getLanguage().toLowerCase();
        }
        // Only the language part is compared, so zh_TW also yields cn; the legacy Java codes are
        // renamed, e.g. iw yields he and in yields id.
        if (savedLocale.getLanguage().equals(Locale.CHINA.getLanguage())) {
            lowerCase = "cn";
        } else if (savedLocale.getLanguage().equals("iw")) {
            lowerCase = "he";
        } else if (savedLocale.getLanguage().equals("tw")) {
            lowerCase = "zh-Hant";
        } else if (savedLocale.getLanguage().equals("in")) {
            lowerCase = "id";
        } else {
            lowerCase = savedLocale.getLanguage().toLowerCase();
        }
        return lowerCase;
    }

    public String getPrivacyPolicy() {
        String forMat;
        // getIdentifier returns 0 when the app package defines no app_internal_urls_privacy_policy
        // string; only then is the template filled with base URL, tenant and language, and
        // NodeUtils.getBaseUrl may store a default base URL along the way.
        int identifier = MyApp.getInstance().getResources().getIdentifier("app_internal_urls_privacy_policy", "string", MyApp.getInstance().getPackageName());
        if (identifier != 0) {
            forMat = MyApp.getInstance().getString(identifier);
        } else {
            forMat = MyApp.getInstance().getString(R.string.url_privacy_policy_management, new Object[]{NodeUtils.getBaseUrl(MyApp.getInstance()), getTenantName(), getLanguage()});
        }
        LogUtils.d("AppUrlManager", "getPrivacyPolicy : " + forMat);
        return forMat;
    }

    public String getShortSummarySupplementalTerms() {
        String forMat = MyApp.getInstance().getString(R.string.url_short_summary_supplemental_terms, new Object[]{NodeUtils.getBaseUrl(MyApp.getInstance()), getTenantName(), getLanguage()});
        LogUtils.d("AppUrlManager", "getShortSummarySupplementalTerms : " + forMat);
        return forMat;
    }

    public String getTermsOfUse() {
        String forMat;
        // Same override-or-template scheme as getPrivacyPolicy, keyed by
        // app_internal_urls_term_of_user.
        int identifier = MyApp.getInstance().getResources().getIdentifier("app_internal_urls_term_of_user", "string", MyApp.getInstance().getPackageName());
        if (identifier != 0) {
            forMat = MyApp.getInstance().getString(identifier);
        } else {
            forMat = MyApp.getInstance().getString(R.string.url_terms_of_use_management, new Object[]{NodeUtils.getBaseUrl(MyApp.getInstance()), getTenantName(), getLanguage()});
        }
        LogUtils.d("AppUrlManager", "getTermsOfUse : " + forMat);
        return forMat;
    }

    public String getWebBaseUrl() {
        // The isKIWIBIT branch uses fixed hosts chosen by EnvConfig's staging flag, and every
        // other case uses the stored or node-derived API base URL.
        if (AppFuntionHelper.isKIWIBIT()) {
            if (EnvConfig.getInstance().isStagingEnv()) {
                return "https://app-staging.webapp.example/";
            }
            return "https://app.webapp.example/";
        }
        return NodeUtils.getBaseUrl(MyApp.getInstance());
    }

    public Map<String, Object> kbWebGuideBaseParams() {
        // Appended to light-themed URLs by openUrl in the isKIWIBIT branch; requestId carries the
        // current time in milliseconds, so it varies between calls.
        HashMap<String, Object> params = new HashMap<>();
        params.put("themeColor", "0CC97A");
        params.put("bundle", AppUtils.getAppPackageName());
        params.put("appBuild", "ef02d0");
        params.put("appName", AppUtils.getAppName());
        params.put("tenantId", AppContextHolder.getInstance().getmTenantId());
        params.put("appVersion", AppUtils.getAppVersionCode());
        params.put("appType", "Android");
        params.put("language", AppContextHolder.getInstance().getLanguage());
        params.put("requestId", Long.valueOf(System.currentTimeMillis()));
        params.put("countryNo", AppContextHolder.getInstance().getCountryNo());
        params.put("baseUrl", NodePreferences.getInstance(MyApp.getInstance()).getBaseUrl());
        return params;
    }

    public void openUrl(@NonNull String url, boolean isLightTheme, @Nullable Map<?, ?> params) {
        // Defaults the page type to installGuide, so guidePageType is 1 whenever the light theme
        // is on.
        openUrl(url, isLightTheme, params, WebGuidePageType.installGuide);
    }

    public void openUrl(@NonNull String url, boolean isLightTheme, @Nullable Map<?, ?> params, WebGuidePageType pageType) {
        String json;
        String webBaseUrl;
        // Relative paths are resolved against the web base URL.
        if (!url.toLowerCase().startsWith("http")) {
            String originalUrl = url;
            // A missing leading slash is added, e.g. help/faq becomes /help/faq before the base
            // URL is prefixed.
            if (!originalUrl.startsWith("/")) {
                url = "/" + originalUrl;
            }
            webBaseUrl = getInstance().getWebBaseUrl();
        } else {
            webBaseUrl = "";
        }
        String fullUrl = webBaseUrl + url;
        // The JSON form is only logged; the query string below is built from each key's and
        // value's toString.
        if (params != null && (json = JSON.toJSONString(params)) != null) {
            LogUtils.d("AppUrlManager", json);
        }
        try {
            Uri.Builder builder = Uri.parse(fullUrl).buildUpon();
            if (params != null) {
                for (Object key : params.keySet()) {
                    Object value = params.get(key);
                    // A null parameter value throws here, the catch below logs it, and no page
                    // opens.
                    Objects.requireNonNull(value);
                    builder.appendQueryParameter(key.toString(), value.toString());
                }
            }
            // Only light-themed calls get themeMode, the base parameters and guidePageType;
            // otherwise the URL carries just the caller's parameters.
            if (isLightTheme) {
                builder.appendQueryParameter("themeMode", "light");
                if (AppFuntionHelper.isKIWIBIT()) {
                    Map<String, Object> baseParams = kbWebGuideBaseParams();
                    for (String key : baseParams.keySet()) {
                        Object value = baseParams.get(key);
                        Objects.requireNonNull(value);
                        builder.appendQueryParameter(key, value.toString());
                    }
                }
                // dingdongGuide yields 2, and any other type yields 1.
                builder.appendQueryParameter("guidePageType", pageType == WebGuidePageType.dingdongGuide ? "2" : "1");
            }
            String finalUrl = builder.build().toString();
            Log.d("AppUrlManager", "openUrl: " + finalUrl);
            // Launches on FlutterBoost's current activity; any exception above is caught and only
            // logged, so callers receive no error.
            WebViewActivity.start(FlutterBoost.instance().currentActivity(), finalUrl, null, true);
        } catch (Exception e) {
            Log.e("AppUrlManager", "openUrl error: " + e);
        }
    }

    public String getDoorbellGuide(boolean isHighVoltage, DeviceBean deviceBean) {
        String doorbellGuide = getDoorbellGuide(isHighVoltage);
        // Only when IsVicohome() is true is the guide URL passed through
        // WebGuideUrlUtil.webBindGuideUrl with the device and installGuide; otherwise the plain
        // URL is returned.
        return AppFuntionHelper.IsVicohome() ? WebGuideUrlUtil.webBindGuideUrl(doorbellGuide, deviceBean, WebGuidePageType.installGuide) : doorbellGuide;
    }

    public String getIndoorUnitGuide(DeviceBean deviceBean) {
        String indoorUnitGuide = getIndoorUnitGuide();
        // For tenant id vicoo, the URL is passed through WebGuideUrlUtil.webBindGuideUrl with the
        // device and dingdongGuide.
        if (AppContextHolder.getInstance().getmTenantId().equals("vicoo")) {
            indoorUnitGuide = WebGuideUrlUtil.webBindGuideUrl(indoorUnitGuide, deviceBean, WebGuidePageType.dingdongGuide);
        }
        return indoorUnitGuide;
    }
}
