package com.ai.guard.vicohome;

import android.content.pm.ProviderInfo;

import com.ai.addxnet.NodePreferences;
import com.idlefish.flutterboost.FlutterBoost;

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
     * it forgets the earlier one, so that this app's start initialises it again. So do the other holders that a
     * process keeps once: the preference stores (the files of the application that first asked for them), the bind
     * pages' controller, the home screen's dialog chains and rating prompt, AppCompat's delegates and the Flutter side's
     * listeners and events (of the screens that earlier tests left open: they would hear this test's bind, night mode
     * and events, the chain running when an earlier test ended would hold back this test's rating and tours, and a
     * rating let through or left open there would let this one through early or hold it back).
     */
    private static void forgetEarlierApplication() {
        try {
            forget(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
            forget(com.alibaba.android.arouter.launcher.ARouter.class, "hasInit", false);
            forget(com.belvovia.common.utils.PreferenceStore.class, "instance", null);
            forget(app.settings.AppPreferences.class, "instance", null);
            forget(com.ai.addxnet.NodePreferences.class, "instance", null);
            forget(com.ai.addxbind.devicebind.BindPageController.class, "sController", null);
            com.ai.guard.vicohome.dialog.PopupChainManager.INSTANCE.reset();
            forget(GiveAMarkHelper.class, "canShowNow", false);
            forget(GiveAMarkHelper.class, "isDialogShowing", false);
            ((java.util.Collection<?>) field(androidx.appcompat.app.AppCompatDelegate.class, "sActivityDelegates").get(null)).clear();
            ((java.util.Map<?, ?>) field(FlutterBoost.class, "listeners").get(FlutterBoost.instance())).clear();
            ((java.util.List<?>) field(FlutterBoost.class, "eventsSentToFlutter").get(FlutterBoost.instance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forget(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
