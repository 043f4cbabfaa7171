package com.ai.addxavlinkage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import cloudstub.CloudStub;
import cloudstub.SupportAnswers;

// An account linked to Alexa finds the voice assistants on the Mine tab: Alexa's page lists the cameras it
// reaches and unlinks it; linking again goes to the Alexa app, and once the user signed in there the cameras are back
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantJobTest {

    @Test
    public void linkedCamerasUnlinkAndLinkAgain() throws Exception {
        UserSteps.online();
        SignedIn.user(MineTab.EMAIL, MineTab.PASSWORD);
        CloudStub.addDevice(MineTab.EMAIL, "SN1", "Front door");
        // The user enabled the camera skill in the Alexa app and signed in there
        SupportAnswers.linkPlatform(MineTab.EMAIL, "alexa");
        HomeActivity home = MineTab.show(HomeScreen.open().get());
        MineTab.row(home, home.getString(R.string.str_inter)).performClick();

        LinkageActivity assistants = UserSteps.open(LinkageActivity.class);
        assertTrue(UserSteps.shows(assistants, "Google Assistant"));
        HomeScreen.settle(500);
        assistants.findViewById(com.example.addxavlinkage.R.id.cd_alexa).performClick();
        PlatformActivity alexa = UserSteps.open(PlatformActivity.class);
        assertTrue(SignedIn.waitFor(() -> UserSteps.shows(alexa, "Front door")));

        alexa.findViewById(R.id.tv_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ai.addxbase.R.id.corner_dialog_right).performClick();
        assertTrue(UserSteps.toastShows(R.string.alexa_auth_cancel_succeed_toast));
        assertTrue(SupportAnswers.linkedPlatforms(MineTab.EMAIL).isEmpty());
        assertTrue(UserSteps.shows(alexa, alexa.getString(R.string.not_account_alexa_tips1)));

        // Link again: the Alexa app's link page opens; the user signs in at Amazon (its sign-in page, a stand-in)
        while (shadowOf(alexa).getNextStartedActivity() != null) {
            // the pages opened so far
        }
        alexa.findViewById(R.id.tv_bind_alexa).performClick();
        assertTrue(SignedIn.waitFor(() -> shadowOf(alexa).peekNextStartedActivity() != null));
        Intent inAlexa = shadowOf(alexa).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, inAlexa.getAction());
        assertEquals("com.amazon.dee.app", inAlexa.getPackage());
        String state = Uri.parse(inAlexa.getDataString()).getQueryParameter("state");
        HttpURLConnection signIn = (HttpURLConnection) new URL(CloudStub.start() + "/oauth/platform/signin?platform=alexa&state=" + state).openConnection();
        assertEquals(200, signIn.getResponseCode());
        assertTrue(SupportAnswers.linkedPlatforms(MineTab.EMAIL).contains("alexa"));

        LinkageActivity again = Robolectric.setupActivity(LinkageActivity.class);
        HomeScreen.settle(500);
        again.findViewById(com.example.addxavlinkage.R.id.cd_alexa).performClick();
        PlatformActivity linked = UserSteps.open(PlatformActivity.class);
        assertTrue(SignedIn.waitFor(() -> UserSteps.shows(linked, "Front door")));
    }
}
