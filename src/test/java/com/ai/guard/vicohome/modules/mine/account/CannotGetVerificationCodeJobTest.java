/*
 * Builds the verification code screen directly from an intent and taps its "didn't get the code"
 * link. It then checks that the reasons page shows the cannot_receive_code title and includes the
 * fourth reason in its tips.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ai.guard.vicohome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStub;

// "Didn't get the code": the code page opens the page of reasons
@RunWith(RobolectricTestRunner.class)
public class CannotGetVerificationCodeJobTest {

    @Test
    public void theCodePageOpensTheReasons() throws Exception {
        // Starts from a reset CloudStub, because the test does not sign anyone in.
        CloudStub.reset();
        // As the forgot-password screen opens it
        Intent intent = new Intent(UserSteps.app(), VerificationCodeActivity.class)
                .putExtra("EXTRA_VERIFY_TYPE", 2).putExtra("EXTRA_ACCOUNT", "ann@example.com");
        // setup() takes the screen through create, start and resume, so its views can be clicked
        // right away. The screen reads verify type 2 and the account from the intent.
        VerificationCodeActivity codePage = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        codePage.findViewById(R.id.receiver_code).performClick();

        CannotGetVerificationCodeDescActivity help = UserSteps.open(CannotGetVerificationCodeDescActivity.class);
        assertTrue(UserSteps.shows(help, help.getString(R.string.cannot_receive_code)));
        String reasons = ((android.widget.TextView) help.findViewById(R.id.verification_code_tips)).getText().toString();
        // All reasons sit in one TextView, so the check is a containment check. The message
        // argument prints the whole text if it fails.
        assertTrue(reasons, reasons.contains(help.getString(R.string.cannot_receive_code_reason4)));
    }
}
