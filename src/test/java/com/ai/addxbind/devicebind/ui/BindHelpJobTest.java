/*
 * Robolectric test of the help path for a camera that gives no chime. It walks from the guide
 * through BindCameraActivity, BindCameraNextActivity and OtherErrorActivity to
 * ScanQrCodeOtherActivity, feeds in a scanned code and lands on BindDeviceCourseActivity.
 * BindAnswers supplies the camera's registration and its model's course path up front, and records
 * the error reports that the test checks at the end.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.ai.addxbind.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cloudstub.BindAnswers;

/**
 * A camera that doesn't chime after power-on: the help page asks for the code on the camera, the cloud keeps
 * the failure with it, and the tutorial of the camera's model opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BindHelpJobTest {

    @After
    public void endFlow() {
        BindSteps.endFlow();
    }

    @Test
    public void theScannedCameraCodeIsReportedAndItsTutorialOpens() throws Exception {
        SignedIn.user("help@mail.example", "secret12");
        BindSteps.allowBluetooth();
        // The camera permission is granted before the scan page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BindAnswers.registerCamera("XC01TESTUSERSN00031", "SN-CAM-0031", "Cam Pro", "AA:BB:CC:11:23:31", null);
        BindAnswers.publishCourse("Cam Pro", "/hc/en-gb/articles/360031");

        // The light is on: the next page waits for the chime, which doesn't come
        AddDevice1Activity guide = Robolectric.buildActivity(AddDevice1Activity.class).setup().get();
        ((CheckBox) guide.findViewById(R.id.heard_voice)).setChecked(true);
        guide.findViewById(R.id.heard_light_on).performClick();
        // The chime page's have_problem link leads to the problem page, whose heard_scan_qr choice
        // opens the help page.
        BindCameraActivity dingDong = BindSteps.next(guide, BindCameraActivity.class);
        dingDong.findViewById(R.id.have_problem).performClick();
        BindCameraNextActivity problem = BindSteps.next(dingDong, BindCameraNextActivity.class);
        problem.findViewById(R.id.heard_scan_qr).performClick();

        // The help page: scan the code on the camera
        OtherErrorActivity help = BindSteps.next(problem, OtherErrorActivity.class);
        assertEquals("Can't find the QR code?", ((android.widget.TextView) help.findViewById(R.id.can_not_find_qr)).getText().toString());
        help.findViewById(R.id.tv_next).performClick();
        ScanQrCodeOtherActivity scanner = BindSteps.next(help, ScanQrCodeOtherActivity.class);
        // Delivers the code through the scanner's read callback; the other two arguments are null.
        scanner.onQRCodeRead("XC01TESTUSERSN00031", null, null);

        assertTrue(BindSteps.waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null));
        BindDeviceCourseActivity course = BindSteps.next(scanner, BindDeviceCourseActivity.class);
        // Exactly one report is expected: the scanned code, a colon and the value -2.
        assertEquals(Collections.singletonList("XC01TESTUSERSN00031:-2"), BindAnswers.errorReports());
        WebView page = course.findViewById(R.id.webview);
        // The URL goes through String.valueOf, so while nothing has loaded it reads "null" and the
        // wait keeps polling. Only the ending is compared, and it carries en-us where the course
        // was published under en-gb.
        assertTrue(BindSteps.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl())
                .endsWith("/hc/en-us/articles/360031")));
    }
}
