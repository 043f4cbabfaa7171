package com.ai.addxsettings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cloudstub.SettingsAnswers;

// The settings hub: the gear of a camera card opens it; it reads the camera from the cloud and each row opens its page
@RunWith(RobolectricTestRunner.class)
public class SettingsHubJobTest {

    /** A signed-in user's camera as the camera list gives it to the card. */
    public static DeviceBean camera(String... supports) {
        SignedIn.user("ann@example.com", "tulip-42");
        SettingsAnswers.addCamera("ann@example.com", "SN0001", "Porch", supports);
        return ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
    }

    /** Opens a settings screen of the device with the intent that its caller builds. */
    static <T extends BaseDeviceConfigActivity> T open(Class<T> type, DeviceBean device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("DEVICE_BEAN", device);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The hub as the card's gear opens it, once it has read the camera. */
    public static DeviceSettingActivity hub(DeviceBean device) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class);
        intent.putExtra("DEVICE_BEAN", device);
        intent.putExtra("SHOW_LIVE_CHAT", false);
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return hub.isLoadComplete();
        }));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return hub;
    }

    /** The phone is online. */
    public static void online(android.content.Context context) {
        android.net.ConnectivityManager connectivity = context.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The page that the hub's row opens, as the app starts it. */
    public static android.app.Activity next(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<android.app.Activity> type = (Class<android.app.Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A settings row (CommonSettingItemView) by its title or the value that it shows. */
    public static com.ai.addxbase.view.CommonSettingItemView row(android.app.Activity page, String title) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(page.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof com.ai.addxbase.view.CommonSettingItemView
                    && (((TextView) v.findViewById(R.id.content_text)).getText().toString().equalsIgnoreCase(title)
                    || title.equals(((com.ai.addxbase.view.CommonSettingItemView) v).getDescText()))) {
                return (com.ai.addxbase.view.CommonSettingItemView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A setting row of either kind (CommonSettingItemView, SettingItemView) that shows the text, not in a toolbar. */
    public static View item(android.app.Activity page, String text) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(page.findViewById(android.R.id.content));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof com.base.resmodule.view.MyToolBar) {
                continue;
            }
            if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())) {
                View row = holder(v, com.ai.addxbase.view.CommonSettingItemView.class);
                return row != null ? row : holder(v, com.ai.a4xstandarddesign.SettingItemView.class);
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    /** The text view that shows the text, under root (null when none does). */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equalsIgnoreCase(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the type that holds v. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T holder(View v, Class<T> type) {
        while (v != null && !type.isInstance(v)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return (T) v;
    }

    /** Taps the choice shown with the text in the latest bottom dialog. */
    public static void choose(String choice) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup items = dialog.findViewById(R.id.item_root);
        View item = text(items, choice);
        while (item.getParent() != items) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    public static View tile(DeviceSettingActivity hub, int title) {
        for (View v : hub.findViewById(R.id.group_sport).getTouchables()) {
            TextView text = v.findViewById(R.id.tv_ic);
            if (text != null && text.getText().toString().equals(hub.getString(title))) {
                return v;
            }
        }
        throw new AssertionError("no tile " + hub.getString(title));
    }

    @Test
    public void gearOpensTheHubWhoseRowsOpenTheirPages() throws Exception {
        DeviceSettingActivity hub = hub(camera("supportRecLamp", "supportSDCardSlot"));

        // The camera's name and state, and the motion setting that the camera reports
        assertEquals("Porch", ((TextView) hub.findViewById(R.id.tv_device_name)).getText().toString());
        TextView motion = tile(hub, R.string.motion_detection).findViewById(R.id.tv_right_block_value);
        assertEquals(hub.getString(R.string.level_sensitivity, hub.getString(R.string.medium)), motion.getText().toString());
        // The model has an indicator light and an SD card slot, but no pan and tilt
        assertEquals(View.VISIBLE, hub.findViewById(R.id.device_light).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.cc_sd_management).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.device_rotate_calibration).getVisibility());

        tile(hub, R.string.motion_detection).performClick();
        assertEquals(MotionDetectionV1Activity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.device_light).performClick();
        assertEquals(LightManageV1Activity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.device_info).performClick();
        assertEquals(DeviceBaseInfoActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
