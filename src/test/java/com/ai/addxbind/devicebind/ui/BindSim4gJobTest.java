package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.ADDXBind;
import com.ai.addxbind.R;
import com.idlefish.flutterboost.FlutterBoost;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;
import com.belvovia.common.EventTracker;
import com.belvovia.common.Tracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import camerastub.BindableCamera;
import camerastub.BleCamera;
import cloudstub.BindAnswers;

/**
 * A camera with a SIM card: the app reads the card over BLE, the cloud knows it, the camera gets the bind
 * operation over BLE and goes online over the mobile network; the APN page hands it an access point. The
 * camera's log of a failed join is read and reported.
 */
@RunWith(RobolectricTestRunner.class)
public class BindSim4gJobTest {

    @After
    public void endFlow() {
        BindSteps.endFlow();
    }

    @Test
    public void aCameraWithASimCardIsBoundOverTheMobileNetwork() throws Exception {
        SignedIn.user("sim@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BindAnswers.registerSimCard("8986012345678901234", 1, "internet.example", "460", "01");
        BleCamera camera = new BleCamera("XC01TESTUSERSN00062", "SN-CAM-0062", "Cam 4G", "AA:BB:CC:11:22:62")
                .withSimCard("8986012345678901234", 3);
        camera.powerOn();

        AddDevice1Activity guide = Robolectric.buildActivity(AddDevice1Activity.class).setup().get();
        View found = guide.findViewById(R.id.searched_device_pop);
        assertTrue(BindSteps.waitFor(() -> found.getVisibility() == View.VISIBLE));
        found.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_root)).getChildAt(0).performClick();
        assertTrue(BindSteps.waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null));
        ConnResultActivity connecting = BindSteps.next(guide, ConnResultActivity.class);

        assertTrue(BindSteps.waitFor(() -> camera.commands().contains("get4GInfo")));
        assertTrue(BindSteps.waitFor(() -> camera.netState() == BindableCamera.NET_ONLINE));
        assertEquals(ADDXBind.BindType.SIM4G, ADDXBind.getBindType());
        assertEquals("SN-CAM-0062", ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first()
                .getData().getList().get(0).getSerialNumber());

        // Once bound, the camera's first live view opens with the new camera, and its button goes on to naming it
        assertTrue(BindSteps.waitFor(() -> shadowOf(connecting).peekNextStartedActivity() != null));
        BindedLiveActivity live = BindSteps.next(connecting, BindedLiveActivity.class);
        assertEquals("SN-CAM-0062", live.getIntent().getStringExtra("DEVICE_SERIAL_NO"));
        live.findViewById(R.id.tv_bind_live_next).performClick();
        android.content.Intent naming = shadowOf(live).getNextStartedActivity();
        assertEquals("flutter_bind_device_name_page", naming == null ? null : naming.getStringExtra("url"));
    }

    @Test
    public void withoutTheRightAccessPointTheApnPageHandsItToTheCamera() throws Exception {
        SignedIn.user("apn@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BindAnswers.registerSimCard("8986012345678900000", 1, "old.example", "460", "01");
        BleCamera camera = new BleCamera("XC01TESTUSERSN00063", "SN-CAM-0063", "Cam 4G", "AA:BB:CC:11:22:63")
                .withSimCard("8986012345678900000", 2).needingApn("iot.example");
        camera.powerOn();
        // The app's event tracking, handed to the SDK at the start, hears what the camera logged
        Tracker appTracker = EventTracker.Companion.getShared().getTracker();
        assertNotNull(appTracker);
        List<Map<String, ?>> cameraLogs = new CopyOnWriteArrayList<>();
        EventTracker.Companion.getShared().setTracker((key, values) -> {
            if ("device_bind_failed".equals(key)) {
                cameraLogs.add(values);
            }
            appTracker.track(key, values);
        });
        AddDevice1Activity guide = Robolectric.buildActivity(AddDevice1Activity.class).setup().get();
        View found = guide.findViewById(R.id.searched_device_pop);
        assertTrue(BindSteps.waitFor(() -> found.getVisibility() == View.VISIBLE));
        found.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_root)).getChildAt(0).performClick();
        assertTrue(BindSteps.waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null));
        ConnResultActivity connecting = BindSteps.next(guide, ConnResultActivity.class);

        // The camera finds no mobile network: the app's error page opens, and its APN button
        assertTrue(BindSteps.waitFor(() -> {
            android.content.Intent next = shadowOf(connecting).peekNextStartedActivity();
            return next != null && "flutter_bind_error_page".equals(next.getStringExtra("url"));
        }));
        assertEquals(BindableCamera.NET_NO_MOBILE_NETWORK, camera.netState());
        // The camera's log of the failure, read over BLE in pieces, is reported with its code (hex) and serial number
        assertTrue(BindSteps.waitFor(() -> !cameraLogs.isEmpty()));
        assertEquals("e", cameraLogs.get(0).get("error_code"));
        assertEquals("SN-CAM-0063", cameraLogs.get(0).get("sn"));
        shadowOf(connecting).getNextStartedActivity();
        FlutterBoost.instance().sendEventToNative("BindErrorPage", BindSteps.event("eventType", "toApnSetting"));
        ApnSettingActivity apn = BindSteps.next(connecting, ApnSettingActivity.class);
        ((EditText) apn.findViewById(R.id.et_apn)).setText("my apn");
        ((EditText) apn.findViewById(R.id.et_mcc)).setText("460");
        ((EditText) apn.findViewById(R.id.et_mnc)).setText("01");
        apn.findViewById(R.id.tv_apn_next).performClick();
        // A space isn't allowed in an access point name
        assertEquals(View.VISIBLE, apn.findViewById(R.id.tv_apn_error).getVisibility());
        assertEquals("Enter a valid APN: letters, numbers, dots, underscores and hyphens only.",
                ((android.widget.TextView) apn.findViewById(R.id.tv_apn_error)).getText().toString());
        ((EditText) apn.findViewById(R.id.et_apn)).setText("iot.example");
        apn.findViewById(R.id.tv_apn_next).performClick();
        assertTrue(BindSteps.waitFor(() -> camera.netState() == BindableCamera.NET_ONLINE));
        assertEquals("iot.example", camera.config("apn"));
        assertEquals("460", camera.config("mcc"));
    }
}
