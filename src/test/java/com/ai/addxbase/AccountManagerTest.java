/*
 * Tests AccountManager's login state over one sign-in, a user change and a sign-out. setUp starts
 * the SDK's context provider and initialises AppContextHolder with a listener that records each
 * onLoginSuccess argument. It then clears stored info, so every test begins signed out. The test
 * checks isLogin, getUserId and the recorded listener calls after each step.
 */
package com.ai.addxbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ai.addx.model.LoginInfoBean;
import com.ai.addx.model.TokenBean;
import com.ai.addx.model.UserBean;
import com.ai.addxbase.contentprovider.MyApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sdkconfig.SdkConfigBuilder;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /**
     * Filled by onLoginSuccess, in call order, with the int each call receives.
     */
    private final List<Integer> logins = new ArrayList<>();

    @Before
    public void setUp() {
        // The provider is set up as it would be at app start, before initSDK is given the
        // application context.
        Robolectric.setupContentProvider(MyApp.ContextProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.getInstance().initSDK(new SdkConfigBuilder()
                .setContext(context)
                .setTenantId("vicoo")
                .setLanguage("en")
                .setCountryNo("US")
                .setAccountChangeListener(new AccountChangeListener() {
                    @Override
                    public void onAccountInfoError(int i) {
                    }

                    @Override
                    public void onBindSuccess(String str) {
                    }

                    @Override
                    public void onLanguageChanged(String str) {
                    }

                    @Override
                    public void onLoginSuccess(int i) {
                        logins.add(i);
                    }
                })
                .build(), null);
        // Clearing here means the first checks start from no login, whatever an earlier test
        // stored.
        AccountManager.getInstance().clearInfo();
    }

    /**
     * Builds a user with only an id, an email and a token set.
     */
    private static UserBean user(int id, String account) {
        UserBean user = new UserBean();
        user.setId(id);
        user.setEmail(account);
        // An empty token keeps the live player from starting.
        user.setToken(new TokenBean());
        return user;
    }

    @Test
    public void keepsUpdatesAndClearsTheLogin() {
        AccountManager manager = AccountManager.getInstance();
        assertFalse(manager.isLogin());
        // With no user signed in, the id reads -1.
        assertEquals(-1, manager.getUserId());

        LoginInfoBean info = new LoginInfoBean();
        info.setState(1);
        info.setUser(user(7, "a@example.com"));
        // updateInfo signs in the user, and the listener's first recorded value is 7, the new
        // user's id.
        manager.updateInfo(info);
        assertTrue(manager.isLogin());
        assertEquals(7, manager.getUserId());

        // The stored copy is what a new session reads back.
        manager.updateUser(user(8, "b@example.com"));
        // updateUser replaces the current user and changes the id without a new updateInfo.
        assertEquals(8, manager.getUserId());
        assertEquals(8, manager.getInfo().getUser().getId());
        // Each update called onLoginSuccess once with the new user's id, first 7 and then 8.
        assertEquals(List.of(7, 8), logins);

        manager.clearInfo();
        assertFalse(manager.isLogin());
        // After clearInfo the user is gone as well as the login flag.
        assertNull(manager.getUser());
    }
}
