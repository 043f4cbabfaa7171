/*
 * Checks the camera tab's list against the stubbed cloud in three cases. Two cameras show with
 * their names and locations, and a third appears after a refresh event. With no cameras, the empty
 * page's add button starts the binding flow. A lost network leaves the loaded list in place. Names
 * are read from the adapter's data, and the shown texts from the bound row views.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.blankj.rxbus.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import cloudstub.CloudStub;

// The camera tab lists the user's cameras with their names and locations; a refresh shows a new one
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobTest {

    @Test
    public void camerasShowWithNamesAndLocationsAndARefreshAddsANewOne() throws Exception {
        HomeUser.withTwoCameras();
        HomeActivity home = HomeUser.open(2);
        assertEquals(Arrays.asList("Front door", "Garden"), HomeUser.cameraNames(home));
        // Each row shows its camera's name and location
        String[][] rows = {{"Front door", "Porch"}, {"Garden", "Back yard"}};
        for (int i = 0; i < rows.length; i++) {
            // Scrolling to the row and idling the looper makes the RecyclerView bind it, so
            // findViewHolderForAdapterPosition does not return null for a row that was off screen.
            HomeUser.list(home).scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            List<String> texts = HomeUser.texts(HomeUser.list(home).findViewHolderForAdapterPosition(i).itemView);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList(rows[i])));
        }

        // The camera is added only on the stub; the screen learns of it only through the refresh
        // event posted under the REFRESH_DEVICE_LIST tag.
        CloudStub.addDevice(HomeUser.EMAIL, "SN3", "Garage");
        RxBus.getDefault().post("", "REFRESH_DEVICE_LIST");
        // The new camera must come last, after the two already listed.
        assertTrue(SignedIn.waitFor(() -> HomeUser.cameraNames(home).equals(Arrays.asList("Front door", "Garden", "Garage"))));
    }

    @Test
    public void withoutCamerasTheEmptyPageOffersToAddOne() throws Exception {
        HomeUser.signedIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(SignedIn.waitFor(() -> HomeUser.texts(HomeUser.list(home))
                .contains(home.getString(R.string.add_camera))));
        HomeUser.list(home).findViewById(R.id.add_camera).performClick();
        assertEquals("com.ai.addxbind.devicebind.ui.BlankFinishActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void losingTheNetworkKeepsTheCameraList() throws Exception {
        // Registers the shared network helper on this test's application before the screen opens,
        // so the broadcast below reaches this screen's listener and not one from an earlier test.
        HomeUser.watchNetwork(RuntimeEnvironment.getApplication());
        HomeUser.withTwoCameras();
        HomeActivity home = HomeUser.open(2);
        // The phone loses its network, and the system tells the app
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        // Null capabilities on the active network make the phone look offline to code that checks
        // them; the broadcast then tells the registered receiver to check.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Front door", "Garden"), HomeUser.cameraNames(home));
    }
}
