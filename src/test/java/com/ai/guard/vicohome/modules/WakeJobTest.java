package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.addx.model.CommonSNRequest;
import com.ai.addxnet.ApiClient;
import com.ai.settingcore.DeviceSettingApiClient;
import com.ai.settingcore.SleepSwitchEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.HomeAnswers;
import cloudstub.SettingsAnswers;

// A sleeping camera's card offers to wake it; waking turns its sleep off on the cloud and the card reloads it awake
@RunWith(RobolectricTestRunner.class)
public class WakeJobTest {

    @Test
    public void sleepingCameraIsWokenFromItsCard() throws Exception {
        HomeUser.signedIn();
        SettingsAnswers.addCamera(HomeUser.EMAIL, "SN1", "Front door", "supportSleep");
        HomeAnswers.placeDevice("SN1", "Porch");
        // Asleep, as its owner put it to sleep earlier
        assertEquals(0, DeviceSettingApiClient.Companion.getSInstance().setSleep(new SleepSwitchEntry("SN1", true))
                .toBlocking().first().getResult());
        HomeActivity home = HomeUser.open(1);
        View card = HomeUser.list(home).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(HomeUser.texts(card).toString(), HomeUser.texts(card).contains("Sleeping"));

        HomeUser.withText(card, "Wake up").performClick();
        assertTrue(HomeUser.waitFor(() -> !HomeUser.texts(HomeUser.list(home)).contains("Sleeping")));
        assertEquals(0, (int) ApiClient.getInstance().getSingleDeviceInfo(new CommonSNRequest("SN1"))
                .toBlocking().first().getData().deviceStatus);
    }
}
