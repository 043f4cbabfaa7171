package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// SD card: formatting it, once confirmed (this dialog confirms on the left), empties the card
@RunWith(RobolectricTestRunner.class)
public class SdcardJobTest {

    private static int used() {
        return ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0).sdCard.used;
    }

    @Test
    public void formatEmptiesTheCard() throws Exception {
        DeviceSettingActivity hub = hub(camera("supportSDCardSlot"));
        hub.findViewById(R.id.cc_sd_management).performClick();
        SdcardManageActivity card = (SdcardManageActivity) next(hub);
        online(card);
        card.findViewById(R.id.sd_card_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_left).performClick();
        // The app asks the camera every two seconds until it is done
        assertTrue(SignedIn.waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            return used() == 0;
        }));
        assertEquals(0, used());
        // and the app says the card is formatted once it has heard so
        assertTrue(SignedIn.waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            return !com.ai.addxsettings.manager.GlobalViewHelper.Companion.getInstance().isSDUpdating("SN0001");
        }));
    }
}
