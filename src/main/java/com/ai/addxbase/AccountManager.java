/*
 * Holds the signed-in session as one LoginInfoBean, cached in memory and mirrored as JSON in
 * PreferenceStore under key_user_login_info. getInfo lazily reloads that JSON. getUser, getUserId,
 * getNode, getTrackerToken and isLogin derive their answers from it, and fall back to null, -1, ""
 * or false when nothing is stored. updateInfo and updateUser write a new session, push its token
 * to ApiClient and fire the login callback, while clearInfo drops both the memory and the stored
 * copy. changeEnv and updateNodeInfo switch or refresh the server endpoints kept in
 * NodePreferences.
 */
package com.ai.addxbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.PreferenceStore;
import com.ai.addx.model.LoginInfoBean;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.response.NodeUrlResponse;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.init.BuildEnv;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.NodePreferences;
import com.alibaba.fastjson.JSON;

import unnamed.LogFormatter;

public final class AccountManager {
    /**
     * Created eagerly at class load, so getInstance needs no locking and never returns null.
     */
    private static AccountManager sInstance = new AccountManager();
    /** The same instance, for callers that read it as AccountManager.instance. */
    public static final AccountManager instance = sInstance;
    /**
     * Cached session, read and written only inside synchronized (this) blocks; null means not
     * loaded yet or cleared.
     */
    private LoginInfoBean loginInfo;
    /**
     * Override set by setTemporaryTrackerToken and preferred by getTrackerToken; updateInfo and
     * clearInfo both reset it to null.
     */
    private String trackerToken;

    public static AccountManager getInstance() {
        return sInstance;
    }

    /**
     * The four listed environments take the success path; any other value leaves targetUrl null
     * and only shows a failure toast. On success the base URL and environment name are stored, and
     * the session is wiped so later calls see a logged-out state. AppTask(0) is then posted to the
     * main thread 2000 ms later. Any exception is turned into a toast instead of propagating.
     */
    public void changeEnv(Context context, BuildEnv buildEnv) {
        try {
            String targetUrl;
            switch (buildEnv) {
                case PROD:
                case PRE:
                case STAGING:
                case TEST:
                    targetUrl = "";
                    break;
                default:
                    targetUrl = null;
                    break;
            }
            if (targetUrl != null) {
                LogUtils.d("AccountManager", "changeEnv targetUrl:" + targetUrl);
                NodePreferences.getInstance(context).setBaseUrl(targetUrl);
                NodePreferences.getInstance(context).setTestEnv(buildEnv.toString());
                getInstance().clearInfo();
                ToastUtils.showShort("change success,exit app soon");
                new Handler(Looper.getMainLooper()).postDelayed(new AppTask(0), 2000L);
                return;
            }
            ToastUtils.showShort("change failed");
        } catch (Exception unused) {
            ToastUtils.showShort("change failed ,exception");
        }
    }

    /**
     * Once this returns, getInfo finds nothing in memory or storage and keeps returning null until
     * updateInfo runs again.
     */
    public void clearInfo() {
        LogUtils.i("AccountManager", LogFormatter.concat("thread ", Thread.currentThread().getName(), " need clear cache"));
        synchronized (this) {
            LogUtils.i("AccountManager", "thread " + Thread.currentThread().getName() + " is  clearing cache");
            this.loginInfo = null;
            this.trackerToken = null;
            PreferenceStore.getInstance(MyApp.getInstance()).remove("key_user_login_info");
            LogUtils.d("AccountManager", "clear info over");
        }
    }

    @Nullable
    public LoginInfoBean getInfo() {
        String string;
        // Lazy load under the same lock as clearInfo and updateInfo. After a clear or a restart, the
        // first caller re-parses the stored JSON. If nothing is stored, the result stays null.
        synchronized (this) {
            if (this.loginInfo == null && (string = PreferenceStore.getInstance(MyApp.getInstance()).getString("key_user_login_info")) != null) {
                this.loginInfo = JSON.parseObject(string, LoginInfoBean.class);
            }
            return this.loginInfo;
        }
    }

    public String getNode() {
        UserBean user = getUser();
        return user == null ? "" : user.getNode();
    }

    /**
     * Joins four '@'-separated parts: the user id (-1 when logged out), a fixed lowercased app
     * tag, the build environment and the lowercased service node name. For user 42 the result
     * starts with "42@".
     */
    public String getSdkUserIdWithEnvNode() {
        String buildEnv = AppContextHolder.getInstance().getBuildEnv();
        int userId = getInstance().getUserId();
        String lowerCase = NodeUrlType.getServiceNode(MyApp.getInstance()).name().toLowerCase();
        LogUtils.d("AccountManager", userId + "@" + "dzeesHome".toLowerCase() + "@" + buildEnv + "@" + lowerCase);
        return userId + "@" + "dzeesHome".toLowerCase() + "@" + buildEnv + "@" + lowerCase;
    }

    /**
     * A non-empty temporary token wins. Otherwise the stored user's token is returned, or "" when
     * no user is loaded.
     */
    public String getTrackerToken() {
        if (!TextUtils.isEmpty(this.trackerToken)) {
            return this.trackerToken;
        }
        UserBean user = getUser();
        return user == null ? "" : user.getTrackerToken();
    }

    @Nullable
    public UserBean getUser() {
        LoginInfoBean info = getInfo();
        if (info == null) {
            return null;
        }
        return info.getUser();
    }

    public int getUserId() {
        UserBean user = getUser();
        if (user == null) {
            return -1;
        }
        return user.getId();
    }

    /**
     * Logged in requires state 1 and a user object, so a stored bean with state 1 but no user
     * still counts as logged out.
     */
    public boolean isLogin() {
        LoginInfoBean info = getInfo();
        String account;
        if (info == null) {
            LogUtils.d("AccountManager", "isLogin=false,loginBean=null");
            return false;
        }
        boolean loggedIn = (info.getState() == 1) && info.getUser() != null;
        StringBuilder append = new StringBuilder("isLogin=").append(loggedIn).append(",").append("login state=").append(info.getState()).append(",").append("user=");
        if (info.getUser() != null) {
            account = info.getUser().getAccount();
        } else {
            account = null;
        }
        LogUtils.d("AccountManager", append.append(account).toString());
        return loggedIn;
    }

    public void setTemporaryTrackerToken(String token) {
        this.trackerToken = token;
    }

    public void updateInfo(@NonNull LoginInfoBean loginInfoBean) {
        if (loginInfoBean == null) {
            throw new NullPointerException("update a null LoginInfoBean to cache");
        }
        // The serialized bean carries the session token, so only the state is logged.
        LogUtils.i("AccountManager", "updateInfo bean state:" + String.valueOf(loginInfoBean.getState()));
        LogUtils.i("AccountManager", LogFormatter.concat("thread ", Thread.currentThread().getName(), " need update cache"));
        synchronized (this) {
            LogUtils.i("AccountManager", "thread " + Thread.currentThread().getName() + " is updating cache");
            // Replacing the bean also drops any temporary tracker token, so getTrackerToken falls
            // back to this user's token.
            this.loginInfo = loginInfoBean;
            this.trackerToken = null;
            // Persisted inside the lock so memory and storage change together, and a concurrent
            // getInfo or clearInfo waits for both.
            PreferenceStore.getInstance(MyApp.getInstance()).put("key_user_login_info", JSON.toJSONString(this.loginInfo));
            StringBuilder append = new StringBuilder("updateInfo over: state=").append(loginInfoBean.getState()).append(" user=");
            append.append(loginInfoBean.getUser() != null ? loginInfoBean.getUser().getAccount() : null);
            LogUtils.d("AccountManager", append.toString());
            // These side effects run only for a bean with a user, and they run while this monitor
            // is held. Other threads entering getInfo, clearInfo or updateInfo wait until the
            // listener returns, while same-thread reentry works because Java monitors are
            // reentrant.
            if (loginInfoBean.getUser() != null) {
                ApiClient.getInstance().setmToken(loginInfoBean.getUser().getToken().getToken());
                AppContextHolder.getInstance().initLivePlayer();
                AppContextHolder.getInstance().getAccountChangeListener().onLoginSuccess(loginInfoBean.getUser().getId());
            }
        }
    }

    /**
     * Nothing is saved, not even the update time, unless result is 0 and data is present. The base
     * URL is replaced only by a non-empty value that starts with "http" and differs from the
     * current one, so an identical URL causes no write. A non-empty track URL also sets the
     * namespace to "prod". The update time is stamped for every accepted response, even when no
     * URL changed.
     */
    public void updateNodeInfo(Context context, NodeUrlResponse response) {
        if (response.getResult() == 0 && response.data != null) {
            String clientId = "";
            String zendeskUrl = TextUtils.isEmpty(response.data.getZendeskHost()) ? "" : response.data.getZendeskHost();
            String appId = TextUtils.isEmpty(response.data.getAppId()) ? "" : response.data.getAppId();
            if (!TextUtils.isEmpty(response.data.getClientId())) {
                clientId = response.data.getClientId();
            }
            LogUtils.d("AccountManager", "save url %s  ,  appId  %s  ,  clientId  %s", zendeskUrl, appId, clientId);
            app.settings.AppPreferences.getInstance(context).setZendeskInfo(zendeskUrl, appId, clientId);
            if (!TextUtils.isEmpty(response.data.getNodeUrl()) && response.data.getNodeUrl().startsWith("http") && !NodePreferences.getInstance(context).getBaseUrl().equals(response.data.getNodeUrl())) {
                NodePreferences.getInstance(MyApp.getInstance()).setBaseUrl(response.data.getNodeUrl());
            }
            if (!TextUtils.isEmpty(response.data.getTrackUrl())) {
                NodePreferences.getInstance(MyApp.getInstance()).setTrackUrl(response.data.getTrackUrl());
                NodePreferences.getInstance(MyApp.getInstance()).setTrackNameSpace("prod");
            }
            NodePreferences.getInstance(context).setLastUpdateTime(System.currentTimeMillis());
        }
    }

    /**
     * Only the user inside the existing session is swapped, then the session is re-saved through
     * updateInfo, which also resets the temporary tracker token and fires onLoginSuccess. With no
     * stored session, the method logs an error and saves nothing.
     */
    public void updateUser(@NonNull UserBean userBean) {
        if (userBean == null) {
            throw new NullPointerException("update a null user to cache");
        }
        // The serialized user carries the session token, so only the id is logged.
        LogUtils.i("AccountManager", "updateUser user id:" + String.valueOf(userBean.getId()));
        LoginInfoBean info = getInfo();
        if (info == null) {
            LogUtils.e("AccountManager", "update user while sp cache has no login info ,please check ");
            return;
        }
        info.setUser(userBean);
        updateInfo(info);
    }
}
