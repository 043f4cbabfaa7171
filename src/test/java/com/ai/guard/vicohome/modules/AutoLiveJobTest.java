package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ai.addxvideo.addxvideoplay.AddxBaseVideoView;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

// A notification's tap brings up the home screen, where the named camera's player starts by itself
// A phone of common size: the row plays only when wholly on screen, under the house's mode strip
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AutoLiveJobTest {

    @Test
    public void theNamedCamerasPlayerStarts() throws Exception {
        HomeUser.withTwoCameras();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertTrue(SignedIn.waitFor(() -> HomeUser.cameraNames(home).size() == 2));
        // The notification's tap while the home screen is open
        HomeActivity.HomeCallbacks.startAutoLiving(RuntimeEnvironment.getApplication(), "SN1", false, null, 0);
        Intent fromNotification = HomeUser.startedActivities().get(0);
        controller.pause().newIntent(fromNotification).resume();

        assertTrue(SignedIn.waitFor(() -> player(home, "SN1") != null
                && (player(home, "SN1").isPlaying() || player(home, "SN1").isPrepareing())));
        assertEquals(false, player(home, "SN2") != null
                && (player(home, "SN2").isPlaying() || player(home, "SN2").isPrepareing()));
    }

    // The player of a camera's row (or of the full screen it went to)
    private static AddxBaseVideoView player(HomeActivity home, String sn) {
        AddxBaseVideoView[] found = new AddxBaseVideoView[1];
        find(home.getWindow().getDecorView(), sn, found);
        return found[0];
    }

    private static void find(View view, String sn, AddxBaseVideoView[] found) {
        if (view instanceof AddxBaseVideoView && ((AddxBaseVideoView) view).getDataSourceBean() != null
                && sn.equals(((AddxBaseVideoView) view).getDataSourceBean().serialNumber)) {
            found[0] = (AddxBaseVideoView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), sn, found);
            }
        }
    }
}
