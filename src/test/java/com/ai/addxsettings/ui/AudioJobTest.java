/*
 * Tests the audio, siren, chime, ringtone and call settings under Robolectric through
 * SettingsHubJobTest's helpers. camera() takes feature flags, such as "supportAlarm" or
 * "doorbell", that decide which pages the hub offers. Each change is checked either on
 * SettingsAnswers' attributes for SN0001 or on the view model's last update. The reopen checks
 * build a new hub from the device list fetched again from the cloud, so pages show stored values
 * rather than the first bean.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.choose;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.row;
import static com.ai.addxsettings.ui.SettingsHubJobTest.text;
import static com.ai.addxsettings.ui.SettingsHubJobTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.mvvm.RxViewModel;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.fragment.RingtoneSettingFragment;
import com.ai.guard.vicohome.SignedIn;
import com.belvovia.common.utils.FragmentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.SettingsAnswers;

// Audio and siren: the live sound, the siren's volume and the siren, a doorbell's ringtone and calls are set and kept by
// the camera
@RunWith(RobolectricTestRunner.class)
public class AudioJobTest {

    /**
     * The switch is set to pressed before it is clicked, as a finger would leave it, while other
     * steps click whole rows.
     */
    private static void tap(CommonSettingItemView row) {
        row.getSwitchItem().setPressed(true);
        row.getSwitchItem().performClick();
    }

    @Test
    public void soundVolumeAndSirenAreKept() throws Exception {
        DeviceSettingActivity hub = hub(camera("supportAlarm"));
        hub.findViewById(R.id.device_voice).performClick();
        DeviceVoiceSettingV1Activity voice = (DeviceVoiceSettingV1Activity) next(hub);
        String liveAudio = voice.getString(R.string.live_audio_recording_swt);
        tap(row(voice, liveAudio));
        // Turning live audio off is stored as "false".
        assertTrue(SignedIn.waitFor(() -> "false".equals(SettingsAnswers.attribute("SN0001", "liveAudioSwitch"))));

        // The siren's volume comes first
        SeekBar volume = voice.findViewById(R.id.seekbar_bar);
        // setProgress alone is only a drag; the test calls onStopTrackingTouch itself, as the end
        // of a drag would, and then expects alarmVolume 30.
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertTrue(SignedIn.waitFor(() -> "30".equals(SettingsAnswers.attribute("SN0001", "alarmVolume"))));

        // The siren sounds on motion, for 30 seconds
        tile(hub, R.string.alarm_setting).performClick();
        // Idling the main looper lets the siren page open before its rows are looked up on the
        // hub.
        ShadowLooper.idleMainLooper();
        tap(row(hub, hub.getString(R.string.alert_buttom)));
        assertTrue(SignedIn.waitFor(() -> "true".equals(SettingsAnswers.attribute("SN0001", "motionAlertSwitch"))));
        row(hub, hub.getString(R.string.duration_alarm)).performClick();
        choose(hub.getString(R.string.alarmDuration_options_30));
        // The 30-second option is stored as alarmDuration "30".
        assertTrue(SignedIn.waitFor(() -> "30".equals(SettingsAnswers.attribute("SN0001", "alarmDuration"))));

        // Opened again, the audio page shows the live sound off
        DeviceSettingActivity again = hub(ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0));
        again.findViewById(R.id.device_voice).performClick();
        DeviceVoiceSettingV1Activity reopened = (DeviceVoiceSettingV1Activity) next(again);
        assertFalse(row(reopened, liveAudio).isChecked());
    }

    @Test
    public void theChimeTipLinksToTheWiringGuide() throws Exception {
        DeviceSettingActivity hub = hub(camera("supportMechanicalDingDong"));
        tile(hub, R.string.chime_setting_title).performClick();
        ShadowLooper.idleMainLooper();
        // The camera reports no power for the chime: the tip ends in its link
        TextView tip = ((RingtoneSettingFragment) FragmentUtils.Companion.getCurrentTopFragment(hub.getSupportFragmentManager()))
                .requireView().findViewById(R.id.tv_tip);
        assertEquals("The chime could not be switched. Check its wiring. How to wire the chime", tip.getText().toString());
        // The tip's link is the first ClickableSpan, and its range must cover exactly the link's
        // words.
        Spanned text = (Spanned) tip.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("How to wire the chime", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(tip);
        // The link opens the wiring guide in WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doorbellRingtoneAndCallsAreKept() throws Exception {
        DeviceSettingActivity hub = hub(camera("doorbell", "supportDeviceCall"));
        hub.findViewById(R.id.device_voice).performClick();
        DeviceVoiceSettingV1Activity voice = (DeviceVoiceSettingV1Activity) next(hub);
        String ringtone = voice.getString(R.string.setting_db_tone);
        // A doorbell starts on the first ringtone.
        assertEquals(voice.getString(R.string.setting_db_tone1), row(voice, ringtone).getDescText());
        row(voice, ringtone).performClick();
        // The tone list appears after the click, so the looper is idled for one second.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.view.ViewGroup tones = voice.findViewById(R.id.ll_device_ringkey);
        // The click goes to the list's row that holds the tone's text, not to the text itself.
        holder(text(tones, voice.getString(R.string.setting_db_tone2)), tones).performClick();
        // The ringtone is checked on the view model's last update, ("doorBellRing", SUCCESS), not
        // on SettingsAnswers.
        assertTrue(SignedIn.waitFor(() -> android.util.Pair.create("doorBellRing", RxViewModel.State.SUCCESS)
                .equals(voice.getDeviceConfigViewModel().getUpdateAttributesData().getValue())));

        // Calls are announced until the user turns them off
        tile(hub, R.string.setting_call_switch).performClick();
        ShadowLooper.idleMainLooper();
        tap(row(hub, hub.getString(R.string.setting_call_switch)));
        // Call notices start on, so one tap stores "false".
        assertTrue(SignedIn.waitFor(() -> "false".equals(SettingsAnswers.attribute("SN0001", "deviceCallNotifySwitch"))));

        // Opened again, the audio page shows the new ringtone
        DeviceSettingActivity again = hub(ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0));
        again.findViewById(R.id.device_voice).performClick();
        DeviceVoiceSettingV1Activity reopened = (DeviceVoiceSettingV1Activity) next(again);
        // The reopened page shows the second ringtone chosen above.
        assertEquals(voice.getString(R.string.setting_db_tone2), row(reopened, ringtone).getDescText());
    }

    // The row of a list that holds the view
    private static android.view.View holder(android.view.View v, android.view.ViewGroup list) {
        // v must sit somewhere under list; the climb stops at the list's direct child, which holds
        // v.
        while (v.getParent() != list) {
            v = (android.view.View) v.getParent();
        }
        return v;
    }
}
