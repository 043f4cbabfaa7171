/*
 * Drives the QR way of binding through ChooseWifiActivity, AddDeviceQRCodeActivity and
 * ConnResultActivity under Robolectric with native graphics, so the QR image is a real bitmap that
 * a BleCamera can scan. showQrCode sets the QR bind type, types the network, confirms the dialog
 * and waits for the image. qrBitmap reads that image, and nextConnecting waits for the QR page to
 * start its next page. Each test signs in and allows Bluetooth first, and endFlow resets the
 * shared bind state after it.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.ADDXBind;
import com.ai.addxbind.R;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import camerastub.BindableCamera;
import camerastub.BleCamera;

/** The camera reads the Wi-Fi and the bind operation from a QR code that the app shows, and is bound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindQrJobTest {

    @After
    public void endFlow() {
        // endFlow stops search and bind, closes the BLE link and clears the process-wide page
        // listeners, so the next test's bind is not heard by pages from this one.
        BindSteps.endFlow();
    }

    @Test
    public void theCameraScansTheQrCodeAndIsBound() throws Exception {
        SignedIn.user("qr@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BleCamera camera = new BleCamera("XC01TESTUSERSN00021", "SN-CAM-0021", "Cam Lite", "AA:BB:CC:11:23:21");
        // The camera is given the same name and password that the QR code will carry.
        camera.withNetwork("Home-Net", "wifi-pass-1", -50);

        AddDeviceQRCodeActivity qr = showQrCode("Home-Net", "wifi-pass-1");
        // NET_JOINING here shows that the camera accepted the scanned bitmap and began joining.
        assertEquals(BindableCamera.NET_JOINING, camera.scanQrCode(qrBitmap(qr)));
        // The page hears from the cloud that the camera is on its way and hands on to the connecting page
        ConnResultActivity connecting = nextConnecting(qr);
        // getText returns a CharSequence, so contentEquals compares its characters with the
        // success string; waitFor keeps advancing the main looper for up to 30 s until it matches.
        assertTrue(BindSteps.waitFor(() -> connecting.getString(R.string.connect_success)
                .contentEquals(((android.widget.TextView) connecting.findViewById(R.id.connecting)).getText())));
        // toBlocking().first() fetches the cloud's device list on this thread, so the check covers
        // the cloud as well as the page.
        assertTrue(ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first()
                .getData().getList().stream().anyMatch(d -> "SN-CAM-0021".equals(d.getSerialNumber())));
    }

    @Test
    public void afterThreeMinutesTheQrCodeIsRenewed() throws Exception {
        SignedIn.user("qr2@mail.example", "secret12");
        BindSteps.allowBluetooth();
        AddDeviceQRCodeActivity qr = showQrCode("Home-Net", "wifi-pass-1");
        Bitmap first = qrBitmap(qr);
        // Moves the main looper's clock three minutes in one step, running every timer due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // The comparison is by identity, so any newly set Bitmap object counts as a renewed code.
        assertTrue(BindSteps.waitFor(() -> qrBitmap(qr) != first));
        assertNotEquals(first, qrBitmap(qr));
    }

    @Test
    public void aCameraThatDidNotJoinGetsTheReasonsAndAWrongPasswordIsAskedAgain() throws Exception {
        SignedIn.user("qr3@mail.example", "secret12");
        BindSteps.allowBluetooth();
        AddDeviceQRCodeActivity qr = showQrCode("Home-Net", "wifi-pass-1");
        // The camera didn't say it joined: the failure page lists the reasons
        qr.findViewById(R.id.tv_next).performClick();
        // next throws AssertionError if the page last started from the QR page is not
        // ConnResultActivity.
        ConnResultActivity failed = BindSteps.next(qr, ConnResultActivity.class);
        assertEquals(android.view.View.VISIBLE, failed.findViewById(R.id.error_root).getVisibility());
        // The wrong-password reason leads back to the Wi-Fi page, whose title is checked below.
        failed.findViewById(R.id.error_wifi_password).performClick();
        ChooseWifiActivity again = BindSteps.next(failed, ChooseWifiActivity.class);
        assertEquals(again.getString(R.string.connect_error_wifi),
                ((android.widget.TextView) again.findViewById(R.id.choose_title)).getText().toString());
    }

    /** The Wi-Fi page of the QR way, the name and password typed, confirmed: the QR page with its code. */
    private static AddDeviceQRCodeActivity showQrCode(String ssid, String password) throws Exception {
        // Set before setup(), so the page already has the QR type at its first lifecycle call.
        ADDXBind.setBindType(ADDXBind.BindType.WIFI_QR);
        ChooseWifiActivity wifi = Robolectric.buildActivity(ChooseWifiActivity.class).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi)).setText(ssid);
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText(password);
        wifi.findViewById(R.id.tv_next).performClick();
        // Tapping Next opens a confirmation dialog, and its right button goes on to the QR page.
        ShadowDialog.getLatestDialog().findViewById(com.ai.addxbase.R.id.corner_dialog_right).performClick();
        AddDeviceQRCodeActivity qr = BindSteps.next(wifi, AddDeviceQRCodeActivity.class);
        // Until the ImageView holds a BitmapDrawable, qrBitmap returns null, so this wait also
        // covers any work done off the main thread.
        assertTrue(BindSteps.waitFor(() -> qrBitmap(qr) != null));
        return qr;
    }

    private static Bitmap qrBitmap(AddDeviceQRCodeActivity qr) {
        ImageView view = qr.findViewById(R.id.qr_code);
        // Returns null both for no drawable and for a drawable of another type.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static ConnResultActivity nextConnecting(AddDeviceQRCodeActivity qr) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in place, so next can still consume it.
        assertTrue(BindSteps.waitFor(() -> shadowOf(qr).peekNextStartedActivity() != null));
        return BindSteps.next(qr, ConnResultActivity.class);
    }
}
