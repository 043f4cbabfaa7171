/*
 * Runs the home screen under Robolectric with a signed-in user who owns one camera for which the
 * support answers offer live chat. Once the camera tab's chat button shows, a click on it must
 * open the messaging page, which names the signed-in account.
 */
package app.zendesk;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStub;
import cloudstub.SupportAnswers;
import zendesk.classic.messaging.MessagingActivity;

// Where the service offers live chat for the user's cameras, the camera tab's chat button opens the chat
// with the account's details
@RunWith(RobolectricTestRunner.class)
public class LiveChatJobTest {

    @Test
    public void theChatOpensWithTheAccountsDetails() throws Exception {
        SignedIn.user(MineTab.EMAIL, MineTab.PASSWORD);
        CloudStub.addDevice(MineTab.EMAIL, "SN1", "Front door");
        SupportAnswers.offerLiveChat("SN1");
        HomeActivity home = HomeScreen.open().get();
        View chat = home.findViewById(R.id.ib_live_chat);
        // The button shows only after the offer for SN1 is known, so the test waits for it and
        // fails if it never appears.
        assertTrue(SignedIn.waitFor(() -> chat.getVisibility() == View.VISIBLE));

        chat.performClick();
        MessagingActivity messaging = UserSteps.open(MessagingActivity.class);
        assertTrue(UserSteps.shows(messaging, "Chatting as ann@example.com"));
    }
}
