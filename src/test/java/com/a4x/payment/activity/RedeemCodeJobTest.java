/*
 * Drives the redeem screen under Robolectric. A user with one camera is signed in and the payment
 * stub is given a redeemable code. The same code is then entered twice and an unregistered one
 * once. typeCode builds a fresh ExchangeActivity for each attempt, so every try starts from an
 * empty form. Only the first attempt starts a new page; its intent is replayed into
 * ExchangeDetailActivity. The other two attempts end in a toast, and each outcome is polled with
 * SignedIn.waitFor rather than asserted at once.
 */
package com.a4x.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.a4x.payment.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudStub;
import cloudstub.PaymentAnswers;

// Redeem a code: a code that the service handed out gives its plan once; a used or unknown code gets the app's message
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeJobTest {

    /**
     * setup() takes the activity through create, start and resume, so the input field exists
     * before its text is set directly.
     */
    private static ExchangeActivity typeCode(String code) {
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.input_text)).setText(code);
        return activity;
    }

    @Test
    public void codeRedeemsOnceAndShowsItsPlan() throws Exception {
        SignedIn.user("rita@example.com", "pw-redeem-1");
        CloudStub.addDevice("rita@example.com", "SN-R1", "Porch");
        PaymentAnswers.addCode("ABCD1234EFGH5678", 202);

        ExchangeActivity activity = typeCode("abcd1234efgh5678");
        // The code is grouped in fours as it is typed, and the button opens at 16 characters
        assertEquals("ABCD 1234 EFGH 5678", ((TextView) activity.findViewById(R.id.input_text)).getText().toString().toUpperCase());
        assertTrue(activity.findViewById(R.id.next_btn).isEnabled());
        activity.findViewById(R.id.next_btn).performClick();
        // The redeem answer comes back later, so this polls until a started activity is queued;
        // peek leaves it in the queue for getNextStartedActivity below.
        assertTrue(SignedIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Building the detail page from the very intent the redeem screen started means the page
        // reads exactly the extras that screen put in.
        ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class, next).setup().get();
        assertEquals("All cameras", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        // The expected text is formatted from the app's own string resource with the plan name and
        // "12", so a wording change in resources does not break the check.
        assertEquals(detail.getString(R.string.get_coupon_sec, "All cameras", "12"),
                ((TextView) detail.findViewById(R.id.content_text)).getText().toString());

        // The same code a second time
        ExchangeActivity again = typeCode("ABCD1234EFGH5678");
        again.findViewById(R.id.next_btn).performClick();
        // A repeated code starts no page; the wait ends when the latest toast equals the
        // coupon_used text.
        assertTrue(SignedIn.waitFor(() -> again.getString(R.string.coupon_used).equals(ShadowToast.getTextOfLatestToast())));

        // A code nobody handed out
        ExchangeActivity unknown = typeCode("ZZZZ0000ZZZZ0000");
        unknown.findViewById(R.id.next_btn).performClick();
        // An unregistered code is told apart from a used one by a different resource string,
        // receive_fail.
        assertTrue(SignedIn.waitFor(() -> unknown.getString(R.string.receive_fail).equals(ShadowToast.getTextOfLatestToast())));
    }
}
