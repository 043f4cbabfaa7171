/*
 * Sets up the application process: onCreate stores the static instances first, then runs
 * initialisation that splits by process. Only the main process subscribes to DNS failure events,
 * starts the log SDK and CLogger, and later sets up Flutter, tracking, A/B tests, push and feature
 * managers. Every process builds the shared SdkConfig, with a logger delegate chosen by whether
 * CLogger is available. A/B test results feed back into the CLogger switches at the end of
 * onCreate, and onTerminate flushes and destroys CLogger.
 */
package com.ai.guard.vicohome;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.a4x.abtest_growthbook.GrowthBookABTest;
import com.a4x.log.clogger.CLoggerConfig;
import com.a4x.log.clogger.CLoggerWrapper;
import com.a4x.log.clogger.DualLoggerDelegate;
import com.pay.paymentcore.CreativeCacheManager;
import com.pay.paymentcore.CreativeManage;
import com.a4x.paymentcore.feature.SceneModesManager;
import com.a4x.tracker_core.Tracker;
import com.a4x.tracker_snowplow.ExperimentTracker;
import com.a4x.tracker_snowplow.SnowplowTrackHandler;
import com.belvovia.common.Logger;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetStateChangeHelper;
import com.belvovia.common.utils.NetworkUtil;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.ABTest;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxbase.AppInitListener;
import com.ai.addxbase.BaseCoreCallRegister;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.NodeUrlType;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.MainHandlerUtils;
import com.ai.addxbase.util.NodeUtils;
import com.ai.addxbind.devicebind.utils.FlutterBoostUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.DnsParser;
import com.ai.addxnet.DnsTrackData;
import com.ai.addxnet.NodePreferences;
import com.ai.guard.vicohome.modules.mine.account.TrackingHelper;
import com.ai.guard.vicohome.notification.PushInitializer;
import com.ai.guard.vicohome.utils.AppUtils;
import com.blankj.rxbus.RxBus;

import app.settings.AppPreferences;

import savelife.SaveLifeKt;
import sdkconfig.SdkConfig;
import sdkconfig.SdkConfigBuilder;
import appruntime.AppRuntimeInitializer;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostSetupOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApp extends MultiDexApplication {
    public static final int defaultFlag = 0;

    /**
     * Holds the same object as sInstance; it is assigned at the start of onCreate, so static
     * helpers that read it get null if they run before that.
     */
    static volatile MyApp sAppContext;

    /**
     * MyApp 的单例对象
     */
    private static volatile MyApp sInstance;

    // CLogger 代理包装类，同时持有 CLoggerWrapper 和 CLoggerConfig
    private DualLoggerDelegate cLoggerDelegate;


    /**
     * Reads sAppContext, so it may only be called after onCreate has assigned it.
     */
    public static void preloadCreativeSlots() {
        CreativeManage.Companion.getInstance(sAppContext).cacheSlots();
    }



    /**
     * A stored track URL or namespace wins; an empty stored URL falls back to NodeUtils and an
     * empty namespace to "prod". The handler then becomes the tracker for the whole process.
     */
    static void initTracker(){
        String trackerUrl = NodePreferences.getInstance(sAppContext).getTrackUrl();
        String trackerNamespace = NodePreferences.getInstance(sAppContext).getTrackNamespace();
        if(TextUtils.isEmpty(trackerUrl)){
            trackerUrl = NodeUtils.getTrackerUrl(sAppContext);
        }
        if(TextUtils.isEmpty(trackerNamespace)){
            trackerNamespace = "prod";
        }
        Tracker.init(sAppContext, new SnowplowTrackHandler(sAppContext, trackerUrl, trackerNamespace, "smart_camera", "1-0-33"));
    }


    /**
     * 获取Application
     */
    public static Application getInstance() {
        return sAppContext;
    }


    /**
     * 获取MyApp 的单例对象
     */
    public static MyApp getMyAppInstance() {
        return sInstance;
    }

    /**
     * The UUID comes from AppContextHolder for this context; onCreate passes it to the SDK config
     * and the Flutter "getDeviceUuid" listener answers with it.
     */
    public String getDeviceUuid(){
        return AppContextHolder.getInstance().getDeviceUuid(this);
    }



    /**
     * app 字体不跟随系统字体大小，强制以1.0显示
     */
    @Override
    public Resources getResources() {
        // Pins font scale to 1.0 on every lookup. For example, a system scale of 1.3 is reset to
        // 1.0 and pushed back with updateConfiguration; at 1.0 no update is made.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public void initABTest() {
        // Tracker data and cached A/B results are cleared before the SDK is set up again, so
        // values from an earlier setup are not mixed with the new ones.
        ExperimentTracker.INSTANCE.clearTrackData();
        ABTest.manager.getInstance().clearABTestResults();
        GrowthBookABTest growthBookABTest = new GrowthBookABTest(NodeUtils.getBaseUrl(this), "YOUR_GROWTHBOOK_CLIENT_KEY", new ExperimentTrackCallback());
        ABTest.manager.getInstance().initSDK(growthBookABTest);
        // Registers the header callback so experiment values in API response headers are merged
        // into ExperimentTracker.
        ApiClient.getInstance().setResponseHeaderCallBack(new ExperimentHeaderCallback());
    }
    /**
     * After a sign-in in this process: the new account's scene modes and cached creatives are
     * loaded (at start-up the same happens in onCreate for a stored account).
     */
    void onLoginSucceeded() {
        // Only the main process loads these; other processes skip them.
        if (AppUtils.isMainProcess(this)) {
            initFeatureManager();
            CreativeCacheManager.INSTANCE.cacheCreative(this);
        }
    }

    public void initFeatureManager(){
        SceneModesManager.Companion.init(sAppContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("MyApp", "onConfigurationChanged----");

    }

    @Override
    public void onCreate() {
        Log.d("MyApp", "onCreate---");
        // Both statics are set before anything else because the callbacks and helpers below read
        // sAppContext.
        sAppContext = this;

        sInstance = this;
        if(AppUtils.isMainProcess(this)){
        // The subscription is tied to this application object and turns each DNS resolve failure
        // into a "dns_resolution_error" tracking event.
        RxBus.getDefault().subscribe(this, "DNS_RESOLVE_RESULT", new RxBus.Callback<DnsTrackData>() {
            @Override
            public void onEvent(DnsTrackData dnsData) {
                boolean wifiNetwork = NetworkUtil.isWifiConnected(sAppContext);
                HashMap<String,Object> temp = new HashMap<>();
                // Checks run in order, so wifi wins over mobile data; "unknown" is used only when
                // the device is connected but neither check matched.
                if(wifiNetwork){
                    temp.put("network_type", "wifi");
                }else if(NetworkUtil.isMobileData(sAppContext)){
                    temp.put("network_type", "wwan");
                }else if(!NetworkUtil.isConnected(sAppContext)){
                    temp.put("network_type", "notReachable");
                }else {
                    temp.put("network_type", "unknown");
                }
                // A null event still gets tracked, with code 0 and ip_address "null".
                temp.put("code", dnsData!=null? dnsData.getState():0);
                temp.put("ip_address", dnsData!=null? dnsData.getHostName():"null");
                TrackingHelper.INSTANCE.trackCustom("dns_resolution_error", temp);
            }
        });
                //初始化日志系统
                BaseCoreRegistrar.INSTANCE.register();


                AppInitListener coreCall = BaseCoreCallRegister.get().getBaseCoreCall();
                // No core call may be registered, in which case the log SDK is not started.
                if(coreCall!=null){
                    coreCall.initLogSDK(this);
                }


            // 初始化 CLogger 并获取实例
            try {
                // 1. 初始化 CLoggerConfig
                CLoggerConfig.init(this);
                
                // 2. 初始化 CLogger 包装类
                CLoggerWrapper cLogger = CLoggerWrapper.init(this, CLoggerConfig.getInstance());
                Log.i("MyApp", "CLogger initialization successful");
                // A separate try keeps a device info failure from being reported as a CLogger init
                // failure.
                try {
                    String deviceInfo = cLogger.getDeviceInfoDetails();
                    Log.i("MyApp", "Device information has been integrated into CLogger:");
                    Log.i("MyApp", deviceInfo);
                } catch (Exception e) {
                    Log.w("MyApp", "Failed to retrieve device information details", e);
                }
            } catch (Exception e) {
                // Any init error is only logged; the delegate choice below then depends on what
                // getInstance returns.
                Log.e("MyApp", "Failed to initialize CLogger, fallback to LogInnerUtils only", e);
            }
        }


        // Every process builds this config; processes other than main use the fixed language "zh"
        // and country "CN" instead of the saved locale.
        SdkConfigBuilder builder = new SdkConfigBuilder()
                .setContext(sAppContext)
                .setTenantId("exampleTenant")
                .setLanguage(AppUtils.isMainProcess(this) ? LanguageUtils.getVicooSupportLanguage():"zh")
                .setCountryNo(AppUtils.isMainProcess(this) ? NodeUrlType.getCurrentLocale(sAppContext).getCountry():"CN")
                .setDeviceName(Settings.Global.getString(this.getContentResolver(), "device_name"))
                .setDeviceId(getDeviceUuid())
                .setAccountChangeListener(new AppEventCallback(this));

        
        // 配置日志代理
        Logger loggerDelegate;
        CLoggerWrapper cLoggerInstance = CLoggerWrapper.getInstance();
        CLoggerConfig cCLoggerConfig = CLoggerConfig.getInstance();
        
        // CLogger is used only when both the wrapper and the config exist; otherwise LogDelegate
        // is used and cLoggerDelegate is cleared so the A/B switch step below skips updateCache.
        if (cLoggerInstance != null && cCLoggerConfig != null) {
            // 使用 CLogger 代理（同时保持对 config 的引用）
            this.cLoggerDelegate = new DualLoggerDelegate(cLoggerInstance, cCLoggerConfig);
            loggerDelegate = this.cLoggerDelegate;
        } else {
            // 回退到原始 LogInnerUtils
            Log.w("MyApp", "CLogger not available, using LogInnerUtils only");
            this.cLoggerDelegate = null;
            loggerDelegate = new LogDelegate();
        }
        
        SdkConfig sdkConfig = builder.setLoggerDelegate(loggerDelegate)
                .setTrackerDelegate(new FlutterEventTracker())
                .build();
        sdkConfig.setCurrentThirdSDK(false);
        // The SDK must be set up here, before the module and runtime initialisers below run.
        AppContextHolder.getInstance().initSDK(sdkConfig, null);
        if(AppUtils.isMainProcess(this)){
            // This build variant forces light mode whatever the system setting is.
            if(AppFuntionHelper.isKIWIBIT()){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            ModuleInitializer.Companion.init(this);
            CreativeCacheManager.INSTANCE.cacheCreative(this);
        }

        if(AppUtils.isMainProcess(this)) {
            Log.d("MyApp", "onCreate---in main process");
            AppRuntimeInitializer.initialize(this);


            UserBean user = AccountManager.getInstance().getUser();
            // For a stored session, the saved token is put back on the API client and the server
            // IP cache is refreshed before requests start.
            if(user != null && user.getToken() != null){
                String token = user.getToken().getToken();
                ApiClient.getInstance().setmToken(token);
                DnsParser.instance.refreshServerIpCache();
            }
            AppInstaller.getInstance().install(this);
            // Push starts only for a logged-in account; onLoginSucceeded handles the other
            // account-specific loading after a later sign-in.
            if (AccountManager.getInstance().isLogin()) {
                PushInitializer.startPush(this);
            }
            SaveLifeKt.applySaveLife(this);
            LanguageUtils.checkDefaultLocalLocale(sAppContext, true,false);
            LanguageUtils.initLanguage();

            List<String> shellArgs = new ArrayList<>();
            shellArgs.add("--trace-systrace");

            shellArgs.add("--qylQZvoUptODA+KDgeFUluhheYns7X7CnDu9YRv8YmU0GXQcKLzs4C2WgjblrAIhtkqqGg==");

            // Flutter debug logging follows the APK's debuggable flag.
            boolean isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

            String currentLocalBySaveLocalToFlutter = LanguageUtils.getSupportLocalBySaveLocalToFlutter();
            String tenantId = AppContextHolder.getInstance().getmTenantId();
            // The ARGB colour becomes lowercase hex without leading zeros, for example 0xFF2196F3
            // gives "ff2196f3".
            String colorHexString = Integer.toHexString(ContextCompat.getColor(this, R.color.theme_color));
            List<String> entrypointArgs = new ArrayList<>();
            // languageCode and language are given the same value; the Dart entrypoint reads them
            // as "key=value" strings.
            entrypointArgs.add("languageCode=" + LanguageUtils.getSupportLocalBySaveLocalToFlutter());
            entrypointArgs.add("themeMode=" + AppPreferences.getInstance(this).getAppearancePattern());
            entrypointArgs.add("language=" + currentLocalBySaveLocalToFlutter);
            entrypointArgs.add("themeColor=" + colorHexString);
            entrypointArgs.add("tenantId=" +tenantId);
            FlutterBoostSetupOptions config = new FlutterBoostSetupOptions.Builder()
                    .dartEntrypointArgs(entrypointArgs)
                    .isDebugLoggingEnabled(isDebuggable)
                    .shellArgs(shellArgs.toArray(new String[0]))
                    .build();

            // FlutterBoost has to be set up before event listeners are added to it below.
            FlutterBoost.instance().setup(this, new RouteNavigator(), new FlutterEventTracker(), config);

            if (AppFuntionHelper.isKIWIBIT()) {
                FlutterBoostUtils.INSTANCE.startListenEvent();
            }

            // Initialize event listeners
            FlutterBoost.instance().addEventListener("getDeviceUuid", new DeviceUuidEventListener(this));
            // init tracker
            initTracker();
            // init abTest
            initABTest();



            // The task with flag 1 runs on the main thread 2000 ms after launch, outside the
            // start-up path.
            MainHandlerUtils.mainHandler.postDelayed(new DelayedTask(1), 2000);
            DnsParser.instance.checkNetworkState();
            initFeatureManager();
            AppVersionUpdateManager.checkAppVersionUpdateState(this);
            // The launch event is posted only after initTracker, so it goes to the Snowplow
            // handler.
            Tracker.postSelfEventTrack("launch", new HashMap<>());

            // apply CLogger switches from ABTest
            CLoggerConfig cloggerConfig = CLoggerConfig.getInstance();
            if (cloggerConfig == null) {
                Log.w("MyApp", "CLoggerConfig not initialized yet, skip ABTest setup");
            } else {
                // The "log_full" flag turns the two loggers on and off as a pair: on enables
                // CLogger and disables LogInnerUtils, off does the reverse.
                boolean isLogFull = ABTest.manager.getInstance().isOn("log_full");
                LogUtils.d("MyApp", "CLogger ABTest isLogFull："+isLogFull);

                cloggerConfig.setEnableCLogger(isLogFull);
                cloggerConfig.setEnableLogInnerUtils(!isLogFull);
                DualLoggerDelegate delegate = this.cLoggerDelegate;
                if (delegate != null) {
                    // The delegate holds cached switch values, so it has to be refreshed after the
                    // config changes.
                    delegate.updateCache();
                }
            }

        }

        // The superclass onCreate is called only after all of the initialisation above.
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // Android does not call onTerminate on real devices, so this cleanup is not guaranteed to
        // run.
        super.onTerminate();
        
        // 清理 CLogger 资源
        CLoggerWrapper cLogger = CLoggerWrapper.getInstance();
        if (cLogger != null) {
            // Buffered logs are flushed before destroy so pending entries are written out.
            cLogger.flush();
            cLogger.destroy();
        }

        // The receiver is unregistered only in the main process.
        if(AppUtils.isMainProcess(this)) {
            NetStateChangeHelper.getInstance().unregisterReceiver(this);
        }
    }
}
