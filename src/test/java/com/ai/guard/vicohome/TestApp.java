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
        NodePreferences.getInstance(this).setBaseUrl(CloudStub.start());
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".contextprovider";
        new com.ai.addxbase.contentprovider.MyApp.ContextProvider().attachInfo(this, info);
        super.onCreate();
    }
}
