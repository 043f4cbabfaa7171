package com.ai.guard.vicohome;

import android.content.pm.ProviderInfo;

import com.ai.addxnet.NodePreferences;

import cloudstub.CloudStub;

/**
 * The manifest's application as the tests and the start run it: the base-URL setting points at the cloud
 * stand-in, and the manifest's context provider is installed first, as Android does before Application.onCreate
 * (Robolectric doesn't).
 */
public class TestApp extends MyApp {
    @Override
    public void onCreate() {
        forgetEarlierApplication();
        NodePreferences.getInstance(this).setBaseUrl(CloudStub.start());
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".contextprovider";
        new com.ai.addxbase.contentprovider.MyApp.ContextProvider().attachInfo(this, info);
        super.onCreate();
    }

    /**
     * A process has one application, and the view-model factory keeps the first one it is given for good; each test
     * has an application of its own, whose view models take this one (not an earlier test's, whose system services,
     * such as Wi-Fi, are another's). ARouter likewise starts activities from the application it was initialised with:
     * it forgets the earlier one, so that this app's start initialises it again.
     */
    private static void forgetEarlierApplication() {
        try {
            java.lang.reflect.Field shared = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class
                    .getDeclaredField("sInstance");
            shared.setAccessible(true);
            shared.set(null, null);
            java.lang.reflect.Field routerStarted = com.alibaba.android.arouter.launcher.ARouter.class.getDeclaredField("hasInit");
            routerStarted.setAccessible(true);
            routerStarted.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
