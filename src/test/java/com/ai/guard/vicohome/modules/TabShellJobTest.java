/*
 * Walks the home screen's bottom bar through the gallery, mine, explore and home tabs, checking
 * after each click which fragment is current. It then opens the camera tab's "+" popup and checks
 * that "Add new camera" starts the device-binding activity. Tabs are found by the text of their
 * labels, so the lookups follow the app's string resources.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.a4x.a4xlibrary.ui.LibraryFragment;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.home.CameraFragment;
import com.ai.guard.vicohome.modules.mine.account.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The home screen's tabs switch, and the camera tab's "+" menu opens adding a camera
@RunWith(RobolectricTestRunner.class)
public class TabShellJobTest {

    @Test
    public void tabsSwitchAndThePlusMenuOpensAddingACamera() throws Exception {
        HomeUser.withTwoCameras();
        HomeActivity home = HomeUser.open(2);
        assertTrue(home.getCurrentFragment() instanceof CameraFragment);

        tab(home, home.getString(R.string.gallery)).performClick();
        // Fragment transactions run on the main looper, so it is idled after each tab click before
        // the current fragment is read.
        ShadowLooper.idleMainLooper();
        assertTrue(home.getCurrentFragment() instanceof LibraryFragment);
        assertTrue(home.getCurrentFragment().isVisible());
        // The camera fragment stays attached but hidden while another tab shows.
        assertTrue(HomeUser.camera(home).isHidden());

        tab(home, home.getString(R.string.mine)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getCurrentFragment() instanceof MineFragment);

        tab(home, home.getString(R.string.explore)).performClick();
        ShadowLooper.idleMainLooper();
        // The explore tab hosts a WebViewFragment.
        assertTrue(home.getCurrentFragment() instanceof WebViewFragment);

        tab(home, home.getString(R.string.home)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getCurrentFragment() instanceof CameraFragment);

        // "+" on the camera tab's title bar, then "Add new camera"
        HomeUser.camera(home).requireView().findViewById(R.id.ic_add_device).performClick();
        // The "+" menu is read as Robolectric's latest popup window, the one just opened by the
        // click above.
        View menu = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.add_new_device).performClick();
        // The binding activity is compared by its class-name string.
        assertEquals("com.ai.addxbind.devicebind.ui.BlankFinishActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the label view of the first bottom-bar tab whose texts include the name. Each child
     * of bottom_container is one tab holding a mian_text view.
     */
    private static View tab(HomeActivity home, String name) {
        View bottom = home.findViewById(R.id.bottom_container);
        for (int i = 0; i < ((android.view.ViewGroup) bottom).getChildCount(); i++) {
            View tab = ((android.view.ViewGroup) bottom).getChildAt(i).findViewById(R.id.mian_text);
            if (HomeUser.texts(tab).contains(name)) {
                return tab;
            }
        }
        // Reached when no tab's label matches, for example after a string resource changes, and
        // this fails the test.
        throw new AssertionError("no tab " + name);
    }
}
