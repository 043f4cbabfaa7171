/*
 * Drives the share-code scanner under Robolectric as a second account. ownerSharesFrontDoor signs
 * in the owner, adds camera SN1 and issues its share id, then registers and signs in the guest,
 * and returns that id. openScanner then builds ScanQrCodeOtherActivity, and each test feeds it a
 * scanned string through onQRCodeRead. The outcome is read from ShareAnswers' pending requests for
 * SN1, from the latest toast, and from whether the scanner finishes.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.ai.addxbind.R;
import com.ai.guard.vicohome.ShareResultActivity;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudStub;
import cloudstub.ShareAnswers;

// A second account scans the owner's share code; the request reaches the owner and the waiting page opens
@RunWith(RobolectricTestRunner.class)
public class JoinShareJobTest {

    @Test
    public void aScannedShareCodeSendsTheRequestAndOpensTheWaitingPage() throws Exception {
        // The id is issued while the owner is signed in, and the guest signs in only afterwards,
        // so scanning it is another account's request.
        String shareId = ownerSharesFrontDoor();
        ScanQrCodeOtherActivity scanner = openScanner();
        // The scanner's camera decodes the owner's QR code
        scanner.onQRCodeRead(shareId, null, null);

        assertTrue(HomeUser.waitFor(scanner::isFinishing));
        // Exactly one request is expected, so a request sent twice would show as 2.
        assertEquals(1, ShareAnswers.pendingRequests("SN1"));
        // The list is filled on every poll, so the match is checked against every intent seen so
        // far, not only the latest batch.
        java.util.List<Intent> started = new java.util.ArrayList<>();
        assertTrue(HomeUser.waitFor(() -> {
            started.addAll(HomeUser.startedActivities());
            return started.stream().anyMatch(intent -> ShareResultActivity.class.getName().equals(intent.getComponent().getClassName()));
        }));
    }

    @Test
    public void anUnknownOrOwnCodeGetsTheAppsMessageAndScanningGoesOn() throws Exception {
        ownerSharesFrontDoor();
        ScanQrCodeOtherActivity scanner = openScanner();
        // This string was never issued by ShareAnswers, so it gets the invalid-code toast and no
        // request reaches SN1.
        scanner.onQRCodeRead("not-a-share-id", null, null);
        assertTrue(HomeUser.waitFor(() -> scanner.getString(R.string.shared_invalid_qr_code).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ShareAnswers.pendingRequests("SN1"));

        // The owner scanning a code of their own camera
        SignedIn.signIn(HomeUser.EMAIL, HomeUser.PASSWORD);
        // A fresh id is issued while the owner is signed in, so the scan below comes from the
        // camera's own account.
        String own = ShareAnswers.issueShareId("SN1");
        ScanQrCodeOtherActivity ownScanner = openScanner();
        ownScanner.onQRCodeRead(own, null, null);
        assertTrue(HomeUser.waitFor(() -> ownScanner.getString(R.string.shared_self_error).equals(ShadowToast.getTextOfLatestToast())));
        // Unlike a valid scan, a rejected code leaves the scanner open for another try.
        assertEquals(false, ownScanner.isFinishing());
    }

    // Ann owns the Front door camera and shows its share code; Bob is signed in on this phone
    private static String ownerSharesFrontDoor() {
        HomeUser.signedIn();
        CloudStub.addDevice(HomeUser.EMAIL, "SN1", "Front door");
        String shareId = ShareAnswers.issueShareId("SN1");
        HomeUser.registerGuest();
        SignedIn.signIn(HomeUser.GUEST, HomeUser.GUEST_PASSWORD);
        return shareId;
    }

    // "+" > "Add shared camera" opens the scanner as ScanQrCodeOtherActivity.startShareQr does
    private static ScanQrCodeOtherActivity openScanner() {
        // Camera permission is granted before setup() runs the activity's lifecycle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent().putExtra("EXTRA_IS_FLOW_REGISTER", false).putExtra("type", 2);
        return Robolectric.buildActivity(ScanQrCodeOtherActivity.class, intent).setup().get();
    }
}
