/*
 * Checks that the camera tab's house switcher lists the account's houses and that picking one
 * narrows the camera list to that house's cameras. Before the home screen opens, the cloud is
 * seeded with a second house, "Cabin", and SN3 is moved into it. The popup is therefore built from
 * both houses.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import cloudstub.CloudStub;
import cloudstub.HomeAnswers;

// The title's popup lists the user's houses; choosing one shows that house's cameras
@RunWith(RobolectricTestRunner.class)
public class HousesJobTest {

    @Test
    public void choosingAHouseShowsItsCameras() throws Exception {
        HomeUser.withTwoCameras();
        int cabin = HomeAnswers.addHome(HomeUser.EMAIL, "Cabin");
        CloudStub.addDevice(HomeUser.EMAIL, "SN3", "Lake view");
        HomeAnswers.moveToHome("SN3", cabin);
        HomeActivity home = HomeUser.open(2);
        // Before any switch, the title group names the default house "Home".
        assertTrue(HomeUser.texts(HomeUser.camera(home).requireView().findViewById(R.id.toobar_group)).contains("Home"));

        HomeUser.camera(home).requireView().findViewById(R.id.tv_all_camera).performClick();
        // The popup is shown through the main looper, so it is idled before Robolectric's latest
        // popup window is read.
        ShadowLooper.idleMainLooper();
        RecyclerView houses = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycle_view_base_popup_window);
        // The houses come first and the fixed entries follow them, so child 1, clicked next, is
        // "Cabin".
        assertEquals(Arrays.asList("Home", "Cabin", "All devices", "Shared devices", "Manage home"), HomeUser.texts(houses));
        houses.getChildAt(1).performClick();

        // The camera list reloads asynchronously, so the test polls until only SN3's "Lake view"
        // remains.
        assertTrue(SignedIn.waitFor(() -> HomeUser.cameraNames(home).equals(Arrays.asList("Lake view"))));
        assertTrue(HomeUser.texts(HomeUser.camera(home).requireView().findViewById(R.id.toobar_group)).contains("Cabin"));
    }
}
