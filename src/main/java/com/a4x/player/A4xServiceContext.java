/*
 * Process-wide singleton that holds the app's session settings for the SDK. initialize stores the
 * app info, user id and token and sets up SafeRtcManager's HTTP agent, after which other code
 * reads them through the getters. The node URL and the tenant check are read live from ApiClient
 * and AppContextHolder, not stored here. AppInfo carries app metadata and turns it into a JSON
 * object.
 */
package com.a4x.player;

import android.content.Context;

import com.a4x.player.internal.LiveSdkLogger;
import com.a4x.player.safertc.SafeRtcManager;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxnet.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A4X SDK context holding context, appinfo, userid and token.
 */
public final class A4xServiceContext {
    /**
     * Starts empty and is replaced only by a non-null token passed to initialize.
     */
    private String tokenValue = "";
    private AppInfo appListener = null;
    private Context appContext = null;
    /**
     * Stays 0 until initialize runs, so getUserId returns "0" before then.
     */
    private int userId = 0;

    private A4xServiceContext() {
    }

    /**
     * Gets application info.
     * @return AppInfo.
     */
    public AppInfo getAppInfo() {
        return this.appListener;
    }

    public static A4xServiceContext instance() {
        // Double-checked locking: sInstance is volatile, so a thread that skips the lock never
        // sees a half-built object.
        if (null == sInstance) {
            synchronized (A4xServiceContext.class) {
                if (null == sInstance) {
                    sInstance = new A4xServiceContext();
                }
            }
        }
        return sInstance;
    }

    /**
     * Gets application context for A4X SDK.
     * @return App context.
     */
    public Context getContext() {
        return this.appContext;
    }

    public String getUserId() {
        // Decimal form of the int id, e.g. 1234 becomes "1234".
        return String.valueOf(this.userId);
    }

    /**
     * Returns node base URL.
     * @return URL.
     */
    public String nodeUrl() {
        // Read on every call, so it follows whatever base URL ApiClient holds now, not the baseUrl
        // passed to initialize.
        return ApiClient.getInstance().getmBaseUrl();
    }

    /**
     * Gets token.
     * @return token.
     */
    public String token() {
        return this.tokenValue;
    }

    public boolean isSafemoApp() {
        return AppContextHolder.getInstance().getmTenantId().equals("safemo");
    }

    private static volatile A4xServiceContext sInstance;

    public void initialize(Context context, AppInfo appListener, String baseUrl, String token, int userId) {
        this.appListener = appListener;
        this.userId = userId;
        // The stored context comes from MyApp.getInstance(), not from the context argument.
        this.appContext = MyApp.getInstance();
        // A null token keeps the previous value, which is "" on the first call.
        if(token != null) {
            this.tokenValue = token;
        }

        SafeRtcManager.instance().setupHttpAgent();

        // Only the token is masked in the log; url and userId are written as given.
        LiveSdkLogger.d("A4xServiceContext", "====initialize, url=" + baseUrl + ", token=***" + ", userId:" + userId);
    }

    /**
     * App info.
     */
    public static final class AppInfo{
        /** App name. */
        public String appName = "VicoHome";

        /**Version.  */
        public int     version = 200700500;
        /** Version name. */
        public String  versionName = "2.7.5";
        /** App bundle. */
        public String  bundle = "com.ai.vicoo";
        /** App tenantId. */
        public String  tenantId = "guard";
        /** App language. */
        public String  language = "en";

        /**
         * Extra info.
         */
        public String  extraInfo;
        public JSONObject toJson() {

            JSONObject out = new JSONObject();
            try {
                out.put("appName",    appName);
                out.put("appType",    "Android");
                out.put("bundle",     bundle);
                // appType, channelId and countlyId are fixed values here; language and extraInfo
                // are not written into the object.
                out.put("channelId",  1000);
                out.put("countlyId",  "YOUR_COUNTLY_ID");
                out.put("tenantId",   tenantId);
                out.put("version",    version);
                out.put("versionName", versionName);
            }catch (JSONException e) {
                // The fields put before the exception stay, and that partial object is returned.
                e.printStackTrace();
            }
            return out;
        }
    }
}
