package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static org.junit.Assert.assertTrue;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Remove a camera: once confirmed, the cloud no longer lists it for the user and the settings close
@RunWith(RobolectricTestRunner.class)
public class UnbindJobTest {

    @Test
    public void removedCameraLeavesTheList() throws Exception {
        DeviceSettingActivity hub = hub(camera());
        hub.findViewById(R.id.tv_unbind_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(SignedIn.waitFor(() -> ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first()
                .getData().getList().isEmpty()));
        assertTrue(SignedIn.waitFor(hub::isFinishing));
    }
}
