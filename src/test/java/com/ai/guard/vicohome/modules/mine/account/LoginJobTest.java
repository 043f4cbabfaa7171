/*
 * Covers signing in from the login screen with an account registered beforehand, with the phone
 * marked online through Robolectric's connectivity shadows. It also covers the partner build's
 * saved account and password. The first test waits up to ten seconds for AccountManager to hold
 * login info.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Pair;
import android.widget.CheckBox;

import com.ai.addx.model.request.RegisterEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.base.resmodule.view.CommonEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.settings.AppPreferences;
import cloudstub.CloudStub;

// Sign in: an account that the cloud knows logs in from the login screen
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void registeredAccountSignsInFromTheLoginScreen() throws Exception {
        // A fresh cloud and no login kept from an earlier test of this run
        CloudStub.reset();
        AccountManager.getInstance().clearInfo();
        RegisterEntry register = new RegisterEntry();
        register.setEmail("ann@example.com");
        register.setPassword("tulip-42");
        // A result of 0 means the registration was accepted, so the login below can succeed.
        assertEquals(0, ApiClient.getInstance().register(register).toBlocking().first().getResult());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CommonEditText) activity.findViewById(R.id.text_login_account)).setText("ann@example.com");
        ((CommonEditText) activity.findViewById(R.id.text_login_password)).setText("tulip-42");
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        // The phone is online
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // Builds capabilities that include internet access and attaches them to the active
        // network, so a connectivity check in the app sees the phone as online.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        activity.findViewById(R.id.tv_login_btn).performClick();

        // Polls for up to 10,000 ms. Each round idles the main looper so posted callbacks run,
        // then sleeps 10 ms so background work can finish. The loop stops as soon as login info
        // appears.
        long end = System.currentTimeMillis() + 10_000;
        while (AccountManager.getInstance().getInfo() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the deadline passed first, this fails with "not signed in".
        assertNotNull("not signed in", AccountManager.getInstance().getInfo());
        assertEquals("ann@example.com", AccountManager.getInstance().getUser().getEmail());
    }

    @Test
    public void partnerBuildReadsBackTheRememberedPassword() {
        // The partner build keeps the remembered account and password as they are typed
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setAccountPasswordForKB("ann@example.com", "tulip-42");

        // Pair.first holds the account and Pair.second the password, matching the order of the
        // setter's arguments.
        Pair<String, String> saved = preferences.getAccountPasswordForKB();
        assertEquals("ann@example.com", saved.first);
        assertEquals("tulip-42", saved.second);
    }
}
