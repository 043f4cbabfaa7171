/*
 * Reacts to account events for MyApp. Login, bind and language changes re-run the app's A/B test
 * setup and refresh cached slots, creatives or server addresses, while an account-info error
 * clears all HTTP cookies.
 */
package com.ai.guard.vicohome;

import androidx.annotation.NonNull;

import com.pay.paymentcore.CreativeCacheManager;
import com.pay.paymentcore.CreativeManage;
import com.ai.addxbase.AccountChangeListener;
import com.ai.addxbase.util.HttpClient;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.DnsParser;
import com.ai.guard.vicohome.utils.AppUtils;

final class AppEventCallback implements AccountChangeListener {
    final MyApp app;

    AppEventCallback(MyApp myApp) {
        this.app = myApp;
    }

    @Override
    public void onLoginSuccess(int i) {
        app.onLoginSucceeded();
        app.initABTest();
        // Slot caching is deferred by 2000 ms on the main handler through DelayedTask index 0, so
        // it runs after the DNS refresh below has been started.
        HttpClient.mainHandler.postDelayed(new DelayedTask(0), 2000L);
        DnsParser.instance.refreshServerIpCache();
    }

    @Override
    public void onBindSuccess(@NonNull String str) {
        this.app.initABTest();
        // Creative and slot caching happen only in the main process; other processes just re-run
        // the A/B setup.
        if (AppUtils.isMainProcess(MyApp.sAppContext)) {
            CreativeCacheManager.INSTANCE.cacheCreative(MyApp.sAppContext);
            CreativeManage.Companion.getInstance(MyApp.sAppContext).cacheSlots();
        }
    }

    @Override
    public void onLanguageChanged(@NonNull String language) {
        this.app.initABTest();
        if (AppUtils.isMainProcess(MyApp.sAppContext)) {
            CreativeCacheManager.INSTANCE.cacheCreative(MyApp.sAppContext);
            CreativeManage.Companion.getInstance(MyApp.sAppContext).cacheSlots();
        }
    }

    @Override
    public void onAccountInfoError(int code) {
        ApiClient.clearAllCookies();
    }
}
