package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.addxbind.devicebind.ui.AddDevice1Activity;
import com.ai.addxbind.devicebind.ui.BindSteps;
import com.ai.addxbind.devicebind.ui.BindSuccessActivity;
import com.ai.addxbind.devicebind.ui.BlankFinishActivity;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import com.ai.guard.vicohome.R;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import camerastub.BleCamera;

/**
 * From the camera tab of a signed-in user, "+" then "Add new camera" finds the camera over
 * BLE, hands it the Wi-Fi, the cloud binds it, and the new camera's row shows on the camera tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraFromTabJobTest {

    @After
    public void endFlow() {
        BindSteps.endFlow();
    }

    @Test
    public void plusAddNewCameraBindsTheCameraAndItsRowShows() throws Exception {
        HomeUser.signedIn();
        BindSteps.allowBluetooth();
        BleCamera camera = new BleCamera("XC01TESTUSERSN00009", "SN-CAM-0009", "Cam Pro", "AA:BB:CC:11:22:99");
        camera.withNetwork("Home-Net", "wifi-pass-1", -45);
        camera.powerOn();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(BindSteps.waitFor(() -> HomeUser.texts(HomeUser.list(home)).contains(home.getString(R.string.add_camera))));
        HomeUser.camera(home).requireView().findViewById(R.id.ic_add_device).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_new_device).performClick();
        BlankFinishActivity blank = BindSteps.next(home, BlankFinishActivity.class);
        AddDevice1Activity guide = BindSteps.next(blank, AddDevice1Activity.class);

        ConnResultActivity connecting = BindSteps.connectOverBle(guide, "Home-Net", "wifi-pass-1");
        // Bound: the app's naming page (Flutter) opens; when the user is done there it says so
        assertTrue(BindSteps.waitFor(() -> {
            Intent next = shadowOf(connecting).peekNextStartedActivity();
            return next != null && "flutter_bind_device_name_page".equals(next.getStringExtra("url"));
        }));
        shadowOf(connecting).getNextStartedActivity();
        Map<String, Object> named = new HashMap<>();
        named.put("serialNumber", "SN-CAM-0009");
        named.put("isCanUpdate", false);
        FlutterBoost.instance().sendEventToNative("FlutterBindSuccessPage", named);
        BindSuccessActivity success = BindSteps.next(connecting, BindSuccessActivity.class);
        assertTrue(BindSteps.waitFor(() -> success.findViewById(com.ai.addxbind.R.id.tv_let_start).isEnabled()));
        success.findViewById(com.ai.addxbind.R.id.tv_let_start).performClick();
        // The install guide (a web page) opens; the user goes back from it
        Intent guidePage = shadowOf(success).getNextStartedActivity();
        assertTrue(String.valueOf(guidePage), guidePage.getComponent().getClassName().endsWith("WebViewActivity"));
        shadowOf(success).receiveResult(guidePage, android.app.Activity.RESULT_CANCELED, null);

        // Back on the camera tab, the new camera's row
        assertTrue(BindSteps.waitFor(() -> HomeUser.cameraNames(home).contains("Cam Pro")));
    }
}
