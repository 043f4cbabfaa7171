/*
 * Checks the invite screen of a camera's owner. With a camera on the account, the screen shows a
 * QR code and an expiry line. The test decodes the code from the ImageView's bitmap with ZXing and
 * sends the decoded id back as the guest, and the cloud stub must then hold one pending request.
 * For a serial number that the account lacks, no code is shown; instead the retry row and an error
 * toast appear.
 */
package com.ai.addxsettings.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.addxsettings.R;
import com.ai.guard.vicohome.modules.HomeUser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudStub;
import cloudstub.ShareAnswers;

// The owner's invite screen shows the QR code of a share id that a second account can send back
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {

    @Test
    public void theQrCodeCarriesAShareIdThatAFriendCanUse() throws Exception {
        HomeUser.signedIn();
        CloudStub.addDevice(HomeUser.EMAIL, "SN1", "Front door");
        HomeUser.registerGuest();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class,
                new Intent().putExtra("DEVICE_SERIAL_NO", "SN1")).setup().get();
        ImageView qr = invite.findViewById(R.id.iv_qr_code);
        assertTrue(HomeUser.waitFor(() -> qr.getVisibility() == View.VISIBLE));
        // The expiry line shows once the code is shown, and it starts with the fixed English
        // prefix.
        assertTrue(((TextView) invite.findViewById(R.id.expired_time)).getText().toString().startsWith("Valid until "));

        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the bitmap row by row into ARGB ints, the input RGBLuminanceSource expects.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it. An
        // unreadable image throws, which fails the test.
        String shareId = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(0, ShareAnswers.requestAs(HomeUser.GUEST, shareId));
        // Exactly one request waits for the owner on SN1.
        assertEquals(1, ShareAnswers.pendingRequests("SN1"));
    }

    @Test
    public void aCameraOfAnotherAccountGetsNoCodeAndOffersRetry() throws Exception {
        HomeUser.signedIn();
        // SN9 was never added to this account.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class,
                new Intent().putExtra("DEVICE_SERIAL_NO", "SN9")).setup().get();
        assertTrue(HomeUser.waitFor(() -> invite.findViewById(R.id.ll_retry).getVisibility() == View.VISIBLE));
        assertEquals(invite.getString(R.string.other_error_with_code), ShadowToast.getTextOfLatestToast());
        // The image is INVISIBLE, not GONE, so it still takes its place in the layout.
        assertEquals(View.INVISIBLE, invite.findViewById(R.id.iv_qr_code).getVisibility());
    }
}
