/*
 * Holds the SDK's process-wide state: the context, the SdkConfig, the service node and build
 * environment, and a main-thread Handler. Its account and language calls go out through ApiClient.
 * initSDK must run first in the main process, because config is set only there and most getters
 * read it. Third-party mode (config.getCurrentThirdSDK) picks the node and environment from the
 * config, while the other mode reads them from local settings. Results reach callers through
 * ResultCallback3: code 0 goes to onSuccess and any other code to onError. The holder also listens
 * for base-URL changes in NodePreferences and moves ApiClient to the new host.
 */
package com.ai.addxbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import app.settings.AppPreferences;

import com.a4x.player.A4xPlayerManager;
import com.belvovia.common.EventTracker;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.UserBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.LanguageEntry;
import com.ai.addx.model.request.ServerNodeEntry;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.init.BuildEnv;
import com.ai.addxbase.util.AppUtils;
import com.ai.addxbase.util.NodeUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.DownloadConnection;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxnet.NodePreferences;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import java.util.Locale;

import sdkconfig.SdkConfig;
import java.util.UUID;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * SDK 对外提供的api
 */
public final class AppContextHolder implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Sends code and msg to the callback with a success or failure prefix; only CODE_SUCCESS (0)
     * counts as success.
     */
    static void notifyLoginResult(int code, ResultCallback3<Object> callback, AppContextHolder listener, String msg) {
        if (code == CODE_SUCCESS) {
            listener.dispatchResult(code, "sdk login success ："+ msg, callback);
        }else {
            listener.dispatchResult(code,  "sdk login failed ："+ msg, callback);
        }
    }
    public static final int CODE_SUCCESS = 0;
    /**
     * Context state read by ProviderSwitch's first provider; 0 is the only state.
     */
    public static final int CONTEXT_STATE = 0;
    static final String TAG = "BaseSDK";
    private boolean enableSetActivityStyle = false;
    public static AppContextHolder instance ;
    static {
        // Defaults in place before initSDK runs: the staging environment, the US node, and a
        // Handler bound to the main Looper.
        AppContextHolder result =new AppContextHolder();
        result.buildEnv = BuildEnv.STAGING;
        result.node = NodeUrlType.Node.US;
        result.applicationHandler = new Handler(Looper.getMainLooper());
        instance = result;
    }
    /**
     * Set by initSDK or setmContext; until then getmContext falls back to the provider's
     * application context.
     */
    Context context;
    private BuildEnv buildEnv;
    private NodeUrlType.Node node;
    /**
     * SDK的所有参数配置,在调用initSDK方法时初始化
     */
    private SdkConfig config;
    private Handler applicationHandler;
    public void setEnableSetActivitystyle(boolean enableSetActivityStyle) {
        this.enableSetActivityStyle = enableSetActivityStyle;
    }

    public boolean getEnableSetActivitytyle() {
        return enableSetActivityStyle;
    }

    /**
     * private 构造方法
     */
    private AppContextHolder() {
    }

    /**
     * 主线程 Handler
     */
    public Handler getmApplicationHandler() {
        return applicationHandler;
    }

    /**
     * 获取DismissListener实例
     */
    public synchronized static AppContextHolder getInstance() {
        return instance;
    }

    /**
     * Never depends on initSDK: it returns the context from initSDK, or else the application
     * context MyApp captured at start-up.
     */
    public Context getmContext() {
        // Before initSDK, the application context that the context provider captured at start-up.
        return context != null ? context : com.ai.addxbase.contentprovider.MyApp.getInstance();
    }

    /**
     * Same as getmContext, for Kotlin callers that read the mContext property.
     */
    public Context getMContext() {
        return getmContext();
    }

    public void setmContext(Context context) {
        this.context = context;
    }

    public NodeUrlType.Node getmNode() {
        return node;
    }

    /**
     * These read config, which only initSDK sets. Calling them before initSDK has succeeded throws
     * a NullPointerException.
     */
    public String getmTenantId() {
        return config.getTenantId();
    }

    public boolean getmIsThrid() {
        return config.getCurrentThirdSDK();
    }

    /**
     * The country number is held by ApiClient, not here, so both the setter and the getter go
     * through it.
     */
    public void setCountryNo(String countryNo) {
        ApiClient.getInstance().setmCountryNo(countryNo);
    }

    public String getCountryNo() {
        return ApiClient.getInstance().getmCountryNo();
    }

    public String getUserDeviceId() {
        return config.getDeviceId();
    }

    public String getUserDeviceName() {
        return config.getDeviceName();
    }

    public AccountChangeListener getAccountChangeListener() {
        return config.getAccountListener();
    }

    /**
     * 获取当前服务的环境，如开发环境，测试环境，预发布环境，生产环境。
     */
    public String getBuildEnv() {
        return buildEnv.toString();
    }

    /**
     * 获取用户设备 appUUid
     */
    public String getDeviceUuid(Context context) {

        // The id is created once and saved in AppPreferences; later calls return the saved value,
        // so it survives restarts until app data is cleared.
        String deviceId = AppPreferences.getInstance(context).getDeviceUuid();
        if (TextUtils.isEmpty(deviceId)) {
            //本地存储没有才重新创建
            deviceId = getConsistentUUIDId(context);
            AppPreferences.getInstance(context).setDeviceUuid(deviceId);
        }
        return deviceId;
    }

    /**
     * 由 ANDROID_ID 与设备厂商、型号、品牌、产品信息生成的 UUID
     */
    @SuppressLint("HardwareIds")
    public String getConsistentUUIDId(Context context) {
        // ANDROID_ID may be null; string concatenation then adds the text "null", and a UUID is
        // still produced.
        String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String m_szDevIDShort = Build.MANUFACTURER
                + Build.MODEL
                + Build.BRAND
                + Build.PRODUCT;
        // nameUUIDFromBytes makes a name-based (MD5) UUID, so the same ANDROID_ID and build fields
        // always give the same id, even after the stored value is lost.
        return UUID.nameUUIDFromBytes((m_szAndroidID + m_szDevIDShort).getBytes()).toString();
    }

    public String getLanguage() {
        return ApiClient.getInstance().language;
    }

    /**
     * 初始化 SDK
     *
     * @param sdkOptions sdk配置
     */
    public void initSDK(SdkConfig sdkOptions, ResultCallback3<Object> callback) {
        // Order matters: the downloader is set up first in every process, and all later steps run
        // only in the main process.
        LogUtils.d(TAG, sdkOptions.toString());
        //初始化下载
        DownloadMgrInitialParams.InitCustomMaker builder = new DownloadMgrInitialParams.InitCustomMaker();
        CustomComponentHolder.getImpl().setInitCustomMaker(builder);
        builder.connectionCreator(new DownloadConnection.Creator());
        //连接自定义 下载
        FileDownloader.init(sdkOptions.getContext(), builder);
        // In other processes the method returns without calling the callback, and config stays
        // unset.
        if (!AppUtils.isMainProcess(sdkOptions.getContext())) {
            ///note: main process is ensured for below logic
            return;
        }
        // A missing tenant id fails with code -50001 before anything is stored, so config and
        // context stay as they were.
        if (sdkOptions.getTenantId() == null) {
            String msg = "SDK init:tenantId must not be null";
            dispatchResult(-50001, msg, callback);
            return;
        }
        this.config = sdkOptions;
        this.context = sdkOptions.getContext();
        // The app's tracker receives the SDK's events (bind, live, downloads)
        EventTracker.Companion.getShared().setTracker(sdkOptions.getTrackerDelegate());
        // Registers this holder so that onSharedPreferenceChanged sees base-URL edits; it needs
        // context to have been set just above.
        NodePreferences.getInstance(context).registerChangeListener(this);

        // Third-party mode: the node comes from the configured country, and the debug flag picks
        // staging or production. The base URL comes from convertNode2Service, for example node EU
        // with debug on gives STRAGE_NODE_EU.
        if (getmIsThrid()) {
            this.node = NodeUrlType.getServiceNode(context, config.getCountryNo());
            if (this.config.getDebugMode()) {
                buildEnv = BuildEnv.STAGING;
            } else {
                buildEnv = BuildEnv.PROD;
            }
            //初始化网络
            ApiClient.getInstance().init(context, config.getLanguage(), config.getCountryNo(), convertNode2Service(this.node, this.config.getDebugMode()).toString(), buildEnv.toString(), config.getTenantId(), "", config.getDeviceId(), config.getDeviceName());
        } else {
            // Otherwise the node, environment and base URL all come from what is stored on the
            // device.
            node = NodeUrlType.getServiceNode(context);
            this.buildEnv = BuildEnv.currentEnv(context);
            //初始化网络
            ApiClient.getInstance().init(context, config.getLanguage(), config.getCountryNo(), NodeUtils.getBaseUrl(context), buildEnv.toString(), config.getTenantId(), "", config.getDeviceId(), config.getDeviceName());
        }
        // Success is reported before the player starts, so the callback runs even if the user is
        // not signed in.
        String msg = "sdk init success";
        dispatchResult(CODE_SUCCESS, msg, callback);
        initLivePlayer();
    }

    /**
     * Starts the player SDK only when the current user has a non-empty token; otherwise it just
     * logs a warning.
     */
    public void initLivePlayer() {
        UserBean user = AccountManager.getInstance().getUser();
        if (user != null && user.getToken() != null && !TextUtils.isEmpty(user.getToken().getToken())) {
            A4xPlayerManager.instance().a4xSDKInit();
        } else {
            LogUtils.w(TAG, "user is not login");
        }
    }

    /**
     * A null callback is allowed: the result is then only logged. On success the data argument is
     * always null.
     */
    private static void dispatchResult(int code, String msg, ResultCallback3<Object> callback) {
        if (code == CODE_SUCCESS) {
            LogUtils.d(TAG, msg);
            if (callback != null) {
                callback.onSuccess(code, msg, null);
            }
        } else {
            LogUtils.d(TAG, msg);
            if (callback != null) {
                callback.onError(code, msg);
            }
        }
    }

    /**
     * 注销账户
     */
    public Subscription deleteAccount(final ResultCallback3<Object> callback) {

        ApiClient service = ApiClient.getInstance();
        BaseEntry baseEntry = new BaseEntry();
        // The request runs on the io scheduler and the result is delivered on the main thread. A
        // transport error is reported with code -10000000.
        return service.deleteAccount(baseEntry).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new HttpSubscriber<BaseResponse>() {
            @Override
            public void doOnError(Throwable t) {
                dispatchResult(-10000000, "deleteAccount failed:" + t.toString(), callback);
            }

            @Override
            public void doOnNext(BaseResponse response) {
                // Only zero counts as success; every other result is a failure. On success
                // the callback is called first, then cached pictures and account info are cleared.
                if (response.getResult() != CODE_SUCCESS) {
                    dispatchResult(response.getResult(), "deleteAccount failed:" + response.getMsg(), callback);

                } else {
                    dispatchResult(response.getResult(), "deleteAccount success", callback);
                    DirManager.getInstance().removeCachePics();
                    AccountManager.getInstance().clearInfo();
                }

            }
        });
    }

    /**
     * A null language means follow the system: the supported locale is taken from the system, and
     * null is saved as the stored choice. A non-null language is mapped to a supported locale,
     * which is saved.
     */
    public ApiRequestHandle updateLanguage(String language, ResultCallback3<Object> callback) {
        LogUtils.d(TAG, "setLanguage---lang == null:" + (language == null) + "--mIsThrid:" + getmIsThrid());
        Locale locale = null;
        if (language == null) {
            locale = LanguageUtils.getAppSupportLocaleBySystem();
            LanguageUtils.saveSupportLocale(MyApp.getInstance(), null);
        } else {
            locale = LanguageUtils.getSupportLocalByLanguage(language);
            LanguageUtils.saveSupportLocale(MyApp.getInstance(), locale);
        }
        // The app configuration and ApiClient are updated in every mode; only the third-party mode
        // also tells the server.
        LanguageUtils.changeLocalLanguageConfiguration(context, locale);
        String realLang = locale.getLanguage();
        ApiClient.getInstance().setmLanguage(realLang);
        if (getmIsThrid()) {
            // Both subscribeOn and observeOn use io, so the callback runs on a background thread,
            // not on the main thread as in deleteAccount.
            Subscription sub = ApiClient.getInstance().updateLanguage(new LanguageEntry(realLang)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new SubscriberAdapter.ActionSubscriber<BaseResponse>(){

                        @Override
                        public void doOnError(Throwable t) {
                            dispatchResult(-10000000, "updateLanguage failed:" + t.toString(), callback);
                        }

                        @Override
                        public void doOnNext(BaseResponse response) {
                            // Here only 0 counts as success, as in deleteAccount.
                            if (response.getResult() == 0) {
                                dispatchResult(response.getResult(), "updateLanguage success", callback);
                            } else {
                                dispatchResult(response.getResult(), "updateLanguage failed:" + response.getMsg(), callback);
                            }
                        }
                    });
            // The returned handle wraps the subscription, so cancelling it goes through
            // ProviderSwitches.SubscriptionSwitch.
            return new ApiRequestHandle(new ProviderSwitches.SubscriptionSwitch(sub, 2));
        }
        // In the other mode no request is sent and the callback is never called.
        return new ApiRequestHandle(new ProviderSwitch(0));
    }


    /**
     * CHINA and EU each have their own staging/production pair; every other node, including US,
     * falls back to the US pair.
     */
    private NodeUrlType convertNode2Service(NodeUrlType.Node node, boolean isDebug) {
        NodeUrlType service;
        switch (node) {
            case CHINA:
                service = isDebug ? NodeUrlType.STRAGE_NODE_CN : NodeUrlType.PROD_NODE_CN;
                break;
            case EU:
                service = isDebug ? NodeUrlType.STRAGE_NODE_EU : NodeUrlType.PROD_NODE_EU;
                break;
            default:
                service = isDebug ? NodeUrlType.STRAGE_NODE_US : NodeUrlType.PROD_NODE_US;
                break;
        }
        return service;
    }

    /**
     * 用户登录
     *
     * @param token 三方传过来的token
     */
    public void login(String token, ResultCallback3<Object> callback) {
        // The token is put on ApiClient before the node query, so that request already carries it.
        // The node is the one picked by initSDK, or US by default.
        ServerNodeEntry entity = new ServerNodeEntry();
        entity.setServerNode(node.getNodeString());
        ApiClient.getInstance().setmToken(token);
        ApiClient.getInstance()
                .thirdQueryAddxNode(entity, new LoginNodeCallback(this ,callback ));
    }

    /**
     * 本地 base url 变化时更新接口地址
     *
     * @param sharedPreferences SharedPreferences
     * @param key               Key
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LogUtils.d(TAG, "onSharedPreferenceChanged key : " + key);
        // Only the local base-URL key matters here, compared case-insensitively; other preference
        // changes are just logged.
        if ("key_local_base_url".equalsIgnoreCase(key)) {
            String url = NodePreferences.getInstance(context).getBaseUrl();
            // An empty or missing URL leaves the current API host unchanged.
            if (url == null || url.isEmpty()) {
                LogUtils.w(TAG, "base url is empty,clear cache?");
            } else {
                LogUtils.d(TAG, "onSharedPreferenceChanged baseUrl : " + url);
                ApiClient.getInstance().updateAPiHost(url);

            }
        }
    }

    /**
     * Only ApiClient is reset; config, context and node stay, so there is no need to run initSDK
     * again to reuse them.
     */
    public void releaseA4xSdk() {
        ApiClient.getInstance().reset();
    }

    /**
     * The stored level is "strong" or "weak"; either one shows the video feature, and any other
     * value, null included, hides it.
     */
    public boolean isShowVideoMagicPix() {
        return "strong".equals(AppPreferences.getInstance(context).getMagicPixVideoLevel())
                || "weak".equals(AppPreferences.getInstance(context).getMagicPixVideoLevel());
    }

    /**
     * True only for "weak", so for example a "strong" level shows the feature but makes this
     * return false.
     */
    public boolean isWeakSuportVideoMagicPix() {
        return "weak".equals(AppPreferences.getInstance(context).getMagicPixVideoLevel());
    }

    public boolean isShowImageMagicPix() {
        return "strong".equals(AppPreferences.getInstance(context).getMagicPixImageLevel())
                || "weak".equals(AppPreferences.getInstance(context).getMagicPixImageLevel());
    }

    public boolean isWeakSuportImageMagicPix() {
        return "weak".equals(AppPreferences.getInstance(context).getMagicPixImageLevel());
    }

    public boolean isStrongSuportImageMagicPix() {
        return "strong".equals(AppPreferences.getInstance(context).getMagicPixImageLevel());
    }

}
