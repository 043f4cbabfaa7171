package com.ai.guard.vicohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.addx.model.LoginInfoBean;
import com.ai.addxbase.AccountManager;
import com.ai.guard.vicohome.modules.GuideActivity;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.settings.AppPreferences;
import cache.CacheManager;
import cache.LocalKeyValueStore;
import cloudstub.CloudStub;

// Launch routing: the launcher screen sends each kind of user where the app says
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    @Before
    public void freshInstall() {
        CloudStub.reset();
        AccountManager.getInstance().clearInfo();
        // With the flag false the splash routes to GuideActivity; setting it true marks the guide
        // as already seen.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(false);
    }

    // The screen that the splash starts once its cache work is done
    private static Intent launch() throws InterruptedException {
        // setup runs create, start and resume, so the splash begins its routing work here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SignedIn.waitFor(() -> {
            // Each poll also moves the paused main-looper clock forward one second, so work the
            // splash posts with a delay comes due.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // The intent is removed from the queue, so a second launch in the same test reads its own
        // start.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void signedInUserOfAnOlderVersionGoesHome() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        // The guide is marked seen, so routing depends on the login alone.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(true);
        // An older version kept the login in its cache
        LoginInfoBean info = AccountManager.getInstance().getInfo();
        AccountManager.getInstance().clearInfo();
        // The login is moved from the account store into the cache key that the splash reads and
        // migrates.
        CacheManager.getInstance(false).put("CACHE_LOGIN_INFO", info);

        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("ann@example.com", AccountManager.getInstance().getUser().getEmail());
        // The migration removes the old key, and the node locale is written.
        assertNull(CacheManager.getInstance(false).getSerializable("CACHE_LOGIN_INFO"));
        assertNotNull(LocalKeyValueStore.getInstance(false).getSerializable("CACHE_NODE_LOCALE"));
    }

    @Test
    public void firstLaunchShowsTheGuide() throws Exception {
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsTheGuideAtOnce() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper runs what is due, its clock standing still
        assertTrue(SignedIn.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAccountOrASignedOutOneGoesToTheLanding() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(true);
        // The guide has been seen and no account exists, so the start goes to the landing screen.
        assertEquals(LoginAndRegisterActivity.class.getName(), launch().getComponent().getClassName());

        SignedIn.user("ann@example.com", "tulip-42");
        LoginInfoBean info = AccountManager.getInstance().getInfo();
        // A state of -1 counts as signed out, and the launch clears the stored login.
        info.setState(-1);
        AccountManager.getInstance().updateInfo(info);
        assertEquals(LoginAndRegisterActivity.class.getName(), launch().getComponent().getClassName());
        assertNull(AccountManager.getInstance().getInfo());
    }
}
