/*
 * Sets up a guest who owns a Hallway camera and is granted a share of SN1, one of the home user's
 * two cameras. It then opens the device manager as that guest. There must be three tabs, the first
 * labelled Wi-Fi and showing the guest's own camera, and the third showing the shared one.
 */
package com.ai.guard.vicohome.modules.mine.device.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeUser;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStub;
import cloudstub.ShareAnswers;

// The device manager lists the user's own cameras and, in their tab, the cameras shared with the user
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerJobTest {

    @Test
    public void ownAndSharedCamerasInTheirTabs() throws Exception {
        HomeUser.withTwoCameras();
        // The guest needs an account before signing in and before cameras or shares can name it.
        HomeUser.registerGuest();
        SignedIn.signIn(HomeUser.GUEST, HomeUser.GUEST_PASSWORD);
        CloudStub.addDevice(HomeUser.GUEST, "SN7", "Hallway");
        // The guest asks with a share id issued for SN1, and approveAll grants every pending
        // request for it, making SN1 shared with the guest.
        ShareAnswers.requestAs(HomeUser.GUEST, ShareAnswers.issueShareId("SN1"));
        ShareAnswers.approveAll("SN1");

        DeviceManagerActivity manager = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        TabLayout tabs = manager.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Wi-Fi", tabs.getTabAt(0).getText().toString());
        ViewPager pages = manager.findViewById(R.id.vp_device);
        // texts collects what the pager shows; waited for because the list fills after the cloud
        // answers.
        assertTrue(HomeUser.waitFor(() -> HomeUser.texts(pages).contains("Hallway")));

        // Selecting the third tab brings the shared cameras' page into the pager.
        tabs.getTabAt(2).select();
        assertTrue(HomeUser.waitFor(() -> HomeUser.texts(pages).contains("Front door")));
    }
}
