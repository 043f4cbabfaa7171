/*
 * Each test opens one page from the hub for a stub camera, makes a single change, and then checks
 * both the cloud list and the page that opened the change. listed reads the first device from the
 * cloud, which is the only camera here. The rename test also checks that a name made only of
 * blanks keeps the save button disabled. The zone and language tests lay out their RecyclerViews
 * by hand, so that a row's view holder exists to be clicked.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// Rename, time zone and camera language: each change reaches the cloud and the page shows it when opened again
@RunWith(RobolectricTestRunner.class)
public class RenameJobTest {

    /**
     * Blocks on the list call and takes index 0 on every call, so each assert sees the cloud's
     * latest state.
     */
    private static DeviceBean listed() {
        return ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
    }

    @Test
    public void renameRefusesAnEmptyNameAndKeepsANewOne() throws Exception {
        DeviceSettingActivity hub = hub(camera());
        hub.findViewById(R.id.device_info).performClick();
        DeviceBaseInfoActivity info = (DeviceBaseInfoActivity) next(hub);
        // The name row is found by the current name, Porch, used as its title.
        row(info, "Porch").performClick();
        RenameDeviceActivity rename = (RenameDeviceActivity) next(info);
        EditText name = rename.findViewById(R.id.et_rename);
        // A name of blanks alone must leave the save button disabled.
        name.setText("  ");
        assertFalse(rename.getMyToolBar().getRightTextView().isEnabled());
        name.setText("Garden");
        assertTrue(rename.getMyToolBar().getRightTextView().isEnabled());
        rename.getMyToolBar().getRightTextView().performClick();
        // The page finishes once the save has gone through. The cloud is read only after that.
        assertTrue(SignedIn.waitFor(rename::isFinishing));
        assertEquals("Garden", listed().deviceName);
        // The info page shows the new name at once
        ShadowLooper.idleMainLooper();
        // The row is now found by the new title Garden, which shows that the info page redrew
        // without being reopened.
        assertEquals("Garden", row(info, "Garden").getDescText());
    }

    @Test
    public void timeZoneIsKept() throws Exception {
        DeviceSettingActivity hub = hub(camera());
        hub.findViewById(R.id.device_info).performClick();
        DeviceBaseInfoActivity info = (DeviceBaseInfoActivity) next(hub);
        row(info, info.getString(R.string.time_zone)).performClick();
        SelectTimeZoneActivity zones = (SelectTimeZoneActivity) next(info);
        ((EditText) zones.findViewById(R.id.search_time_zone)).setText("Tokyo");
        RecyclerView list = zones.findViewById(R.id.rv_time_zone);
        // Measured and laid out by hand at 320 by 400, so that findViewHolderForAdapterPosition
        // can return a holder.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        // The one zone found, under its letter
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        zones.getMyToolBar().getRightTextView().performClick();
        assertTrue(SignedIn.waitFor(zones::isFinishing));
        // The cloud stores the zone id Asia/Tokyo, and the row then shows that same id.
        assertEquals("Asia/Tokyo", listed().timeZone);
        ShadowLooper.idleMainLooper();
        assertEquals("Asia/Tokyo", row(info, info.getString(R.string.time_zone)).getDescText());
    }

    @Test
    public void cameraLanguageIsKept() throws Exception {
        DeviceBean camera = camera();
        DeviceSettingActivity hub = hub(camera);
        hub.findViewById(R.id.device_voice).performClick();
        DeviceVoiceSettingV1Activity voice = (DeviceVoiceSettingV1Activity) next(hub);
        // The languages page draws the camera's config that the voice page keeps once the cloud answered
        assertTrue(SignedIn.waitFor(() -> com.ai.addxbase.DeviceConfigHelpKt.getCacheConfig(camera.serialNumber)
                .getDeviceSupportLanguage() != null));
        // The English row is found by the camera's current language, used as its title.
        row(voice, "English").performClick();
        DeviceLanguageSettingActivity languages = (DeviceLanguageSettingActivity) next(voice);
        // Waits for an adapter with more than one language, so that position 1 exists.
        assertTrue(SignedIn.waitFor(() -> ((RecyclerView) languages.findViewById(R.id.rv_languages)).getAdapter() != null
                && ((RecyclerView) languages.findViewById(R.id.rv_languages)).getAdapter().getItemCount() > 1));
        RecyclerView list = languages.findViewById(R.id.rv_languages);
        // Laid out by hand, as in the zone test, so that a holder exists at position 1.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        // English, German, ...: German
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        languages.getMyToolBar().getRightTextView().performClick();
        assertTrue(SignedIn.waitFor(languages::isFinishing));
        // The voice page confirms the change
        org.robolectric.Shadows.shadowOf(voice).receiveResult(languages.getIntent(), 1006, null);
        assertEquals("Language changed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Opened again from the hub, the voice page shows the camera's new language
        DeviceSettingActivity again = hub(listed());
        again.findViewById(R.id.device_voice).performClick();
        DeviceVoiceSettingV1Activity reopened = (DeviceVoiceSettingV1Activity) next(again);
        // There is no assert here. Looking up a row titled German is the check.
        row(reopened, "German");
    }
}
