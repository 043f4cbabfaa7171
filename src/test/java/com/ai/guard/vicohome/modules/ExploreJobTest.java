/*
 * Checks that switching the home screen to the Explore page makes its web view load the expected
 * address.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ai.guard.vicohome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The Explore tab loads the explore page
@RunWith(RobolectricTestRunner.class)
public class ExploreJobTest {

    @Test
    public void theExploreTabLoadsItsPage() throws Exception {
        HomeUser.withTwoCameras();
        HomeActivity home = HomeUser.open(2);
        // The fragment is looked up by its class-name tag before the switch, so the test relies on
        // it existing from the home screen's start rather than being created by the selection.
        WebViewFragment explore = (WebViewFragment) home.getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getName());
        home.selectFragmentPage(11111004);
        WebView page = explore.requireView().findViewById(R.id.webview_);
        // Waits for a load instead of reading at once, because the page loads after the switch.
        assertTrue(HomeUser.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null));
        assertEquals("https://www.homecam.example/", shadowOf(page).getLastLoadedUrl());
    }
}
