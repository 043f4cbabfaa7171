package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.DeviceListItem;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.guard.vicohome.AppInstaller;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.home.CameraFragment;
import com.ai.guard.vicohome.SignedIn;
import com.belvovia.common.utils.NetStateChangeHelper;
import com.belvovia.common.utils.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cloudstub.CloudStub;
import cloudstub.HomeAnswers;

/** The home screen's user: agreed to the privacy policy (crash reports run, as the app starts them then), signed in. */
public final class HomeUser {
    public static final String EMAIL = "ann@example.com";
    public static final String PASSWORD = "tulip-42";
    /** A second account, that cameras are shared with. */
    public static final String GUEST = "bob@example.com";
    public static final String GUEST_PASSWORD = "maple-77";

    private HomeUser() {
    }

    public static void signedIn() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACY_POLICY_AGREE", true);
        // The preference store outlives a test's application: no house chosen yet on this phone
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("KEY_LAST_HOME_LOCATION", -1);
        AppInstaller.initBugSnag(RuntimeEnvironment.getApplication());
        SignedIn.user(EMAIL, PASSWORD);
    }

    /** Registers the second account on the cloud (the user stays signed in as before). */
    public static void registerGuest() {
        com.ai.addx.model.request.RegisterEntry register = new com.ai.addx.model.request.RegisterEntry();
        register.setEmail(GUEST);
        register.setPassword(GUEST_PASSWORD);
        org.junit.Assert.assertEquals(0, com.ai.addxnet.ApiClient.getInstance().register(register).toBlocking().first().getResult());
    }

    /** Signed in, with two cameras in two locations of the one house. */
    public static void withTwoCameras() {
        signedIn();
        CloudStub.addDevice(EMAIL, "SN1", "Front door");
        HomeAnswers.placeDevice("SN1", "Porch");
        CloudStub.addDevice(EMAIL, "SN2", "Garden");
        HomeAnswers.placeDevice("SN2", "Back yard");
    }

    /** Runs the main looper, its clock moving on (animations, delayed posts), until the condition holds or ten seconds pass. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** The intents of the activities started since the last call, in order. */
    public static List<android.content.Intent> startedActivities() {
        List<android.content.Intent> started = new ArrayList<>();
        android.content.Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next);
        }
        return started;
    }

    /** Opens the home screen and waits until its camera list holds the given number of rows. */
    public static HomeActivity open(int rows) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue("camera rows " + texts(home.getWindow().getDecorView()), SignedIn.waitFor(() -> list(home).getAdapter().getItemCount() == rows
                && texts(list(home)).size() > 0));
        return home;
    }

    public static CameraFragment camera(HomeActivity home) {
        return (CameraFragment) home.getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName());
    }

    public static RecyclerView list(HomeActivity home) {
        return camera(home).requireView().findViewById(R.id.pull_to_refresh_recycle_view);
    }

    /** The names of the cameras that the list holds, in order. */
    public static List<String> cameraNames(HomeActivity home) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list(home).getAdapter()).getData()) {
            names.add(((DeviceBean) ((DeviceListItem) item).getData()).deviceName);
        }
        return names;
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The visible text view under a view that shows the text. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The network helper is one for the process: it listens to the application that registered it first and keeps
     * the listeners of earlier tests' screens; here it listens to this test's application, as the app's start has it.
     */
    public static void watchNetwork(Context app) {
        NetStateChangeHelper.getInstance().unregisterReceiver(app);
        NetStateChangeHelper.getInstance().clear();
        NetStateChangeHelper.getInstance().registerReceiver(app);
    }
}
