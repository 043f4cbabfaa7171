/*
 * Runs application startup: install checks the stored build environment against the current one,
 * then sets up the main process and resets the push badge. It clears cached node and account data
 * whenever the environment changes. Setup includes utilities, network receivers, crash reporting
 * and launch flags. The instance is a lazily created singleton, while the transfer flag and extras
 * map are static and shared. initBugSnag is public and static, and starts crash reporting only
 * once the privacy agreement flag is stored.
 */
package com.ai.guard.vicohome;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetStateChangeHelper;
import com.belvovia.common.utils.PreferenceStore;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.util.EnvConfig;
import com.ai.addxbase.util.NodeUtils;
import com.ai.addxnet.NodePreferences;
import com.ai.guard.vicohome.receiver.NetworkMonitorReceiver;
import com.ai.guard.vicohome.utils.AliPaySandboxLauncher;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.bugsnag.android.ErrorTypes;

import app.settings.AppPreferences;
import app.push.task.PushFacade;

import java.util.HashMap;

public final class AppInstaller {
    /**
     * volatile lets double-checked locking publish a fully built object, and the second null check
     * stops two racing threads from each creating one.
     */
    private static volatile AppInstaller instance;
    public static HashMap<String, String> extras = new HashMap<>();

    private static boolean shouldShowTransfer = false;

    private Application application;

    private AppInstaller() {
        application = MyApp.getInstance();
    }

    public static AppInstaller getInstance() {
        if (instance == null) {
            synchronized (AppInstaller.class) {
                if (instance == null) {
                    instance = new AppInstaller();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the flag is set, the locale check reports China, and the package name begins
     * with the fixed prefix.
     */
    public static boolean getShouldShowTransfer() {
        return shouldShowTransfer && NodeUtils.isChinaLocale(MyApp.getInstance()) &&  (MyApp.getInstance().getPackageName().startsWith("com.ai.addx.vicoo"));
    }

    public void install(Application application) {
        this.application = application;

        String env = EnvConfig.getInstance().getEnv();
        // The old value is read before the new one is written back. On first launch it is null, so
        // nothing is cleared, and the check ignores case.
        String localEnv = PreferenceStore.getInstance(this.application).getString("build_env", null);
        PreferenceStore.getInstance(this.application).put("build_env", env);
        if (localEnv != null && !env.equalsIgnoreCase(localEnv)) {
            LogUtils.e("AddxInternalApp", "build env has changed ,clear cache");
            // A changed environment drops the cached base URL and login so the app does not reach
            // the previous environment's host with stale credentials.
            NodePreferences.getInstance(this.application).setBaseUrl(null);
            AccountManager.getInstance().clearInfo();
        }
        shouldShowTransfer = true;
        setShouldShowTransfer(shouldShowTransfer);

        // Receivers and crash reporting are registered only in the main process, while the badge
        // reset below runs in every process that calls install.
        if (AppUtils.isMainProcess(this.application)) {
            Utils.init(this.application);

            BroadcastReceiver receiver = new NetworkMonitorReceiver();
            // 创建监听网络变化的 IntentFilter
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

            // 注册广播接收器
            application.registerReceiver(receiver, intentFilter);

            initBugSnag(this.application);

            NetStateChangeHelper.getInstance().registerReceiver(application);

            AliPaySandboxLauncher.openAliPaySandbox();

            AppPreferences.getInstance(application).setShowNetworkDialog(true);
        }

        PushFacade.resetBadgeNum(this.application);
    }

    public static void initBugSnag(Context context) {
        // Without a stored true for this key, the method returns before loading any configuration.
        boolean b = PreferenceStore.getInstance(context).getBoolean("PRIVACY_POLICY_AGREE");
        if (!b) return;
        Configuration config = Configuration.load(context);
        ErrorTypes errorTypes = config.getEnabledErrorTypes();
        errorTypes.setAnrs(true);
        errorTypes.setNdkCrashes(true);
        errorTypes.setUnhandledExceptions(true);
        config.setAppVersion("2.0.10(ef02d0)");
        config.addOnError(new ErrorMetadataCallback(context));
        Bugsnag.start(context, config);
    }
    public static void setShouldShowTransfer(boolean shouldShowTransfer) {
        AppInstaller.shouldShowTransfer = shouldShowTransfer;
    }
}
