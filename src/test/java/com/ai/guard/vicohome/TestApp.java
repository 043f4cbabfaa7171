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
     * it forgets the earlier one, so that this app's start initialises it again. The preference stores keep the
     * files of the application that first asked for them: they open this one's. AppCompat keeps the delegates of the
     * activities that earlier tests left open, and a new night mode would recreate those too: it forgets them.
     */
    private static void forgetEarlierApplication() {
        try {
            forget(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
            forget(com.alibaba.android.arouter.launcher.ARouter.class, "hasInit", false);
            forget(com.belvovia.common.utils.PreferenceStore.class, "instance", null);
            java.lang.reflect.Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((java.util.Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forget(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
