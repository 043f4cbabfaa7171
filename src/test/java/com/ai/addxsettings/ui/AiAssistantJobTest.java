/*
 * Drives the AI assistant settings from the Mine tab under Robolectric. The test creates the user
 * and a camera, turns on the "home_ai_chatbot" feature, signs in and opens the home page, then
 * taps the assistant row. On AiBotActivity, turning off the home-page switch is checked in
 * AppPreferences and on a freshly built page. The conversation button starts
 * AiBotHomeWebViewActivity with serialized parameters that carry ticket data, and that page's
 * WebView receives the ticket script only after its page has finished loading.
 */
package com.ai.addxsettings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;

import com.a4x.payment.activity.AiBotHomeWebViewActivity;
import com.ai.addxsettings.R;

import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppPreferences;
import cloudstub.CloudStub;
import cloudstub.SupportAnswers;

// Where the service offers the AI assistant, the Mine tab's assistant row opens its settings: the switch
// that shows it on the home page is kept, and a conversation opens the chat page with the user's ticket details
@RunWith(RobolectricTestRunner.class)
public class AiAssistantJobTest {

    @Test
    public void theHomePageSwitchIsKeptAndTheChatOpens() throws Exception {
        UserSteps.online();
        SignedIn.user(MineTab.EMAIL, MineTab.PASSWORD);
        CloudStub.addDevice(MineTab.EMAIL, "SN1", "Front door");
        // The feature is turned on before sign-in so the app sees it during sign-in.
        SupportAnswers.turnOnFeature("home_ai_chatbot");
        SignedIn.signIn(MineTab.EMAIL, MineTab.PASSWORD);
        HomeScreen.settle(500);
        HomeActivity home = MineTab.show(HomeScreen.open().get());
        // The row's label is ai_assistant_name formatted with vico_assistant_name.
        MineTab.row(home, home.getString(R.string.ai_assistant_name, home.getString(R.string.vico_assistant_name))).performClick();

        AiBotActivity settings = UserSteps.open(AiBotActivity.class);
        SwitchCompat onHome = settings.findViewById(R.id.switch_show_vico);
        assertTrue(onHome.isChecked());
        onHome.performClick();
        assertFalse(AppPreferences.getInstance(settings).getShowVicoOnHomepage());
        // A separately built page shows the stored value, so the setting persists, not just the
        // view state.
        assertFalse(((SwitchCompat) Robolectric.setupActivity(AiBotActivity.class).findViewById(R.id.switch_show_vico)).isChecked());

        settings.findViewById(R.id.btn_start_conversation).performClick();
        Intent chat = UserSteps.started(AiBotHomeWebViewActivity.class);
        AiBotHomeWebViewActivity.Companion.AiBotParams params = (AiBotHomeWebViewActivity.Companion.AiBotParams) chat.getSerializableExtra("aiBotParams");
        assertTrue(params.getTicketData().length() > 0);
        // The ticket reaches the agent page once that page has loaded, not before
        AiBotHomeWebViewActivity page = Robolectric.buildActivity(AiBotHomeWebViewActivity.class, chat).setup().get();
        // The WebView is taken as the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // String.valueOf guards against no script having been evaluated yet.
        assertFalse(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("ext_ticket_info"));
        // onPageFinished is called by hand with the last loaded URL, standing in for the load
        // completing.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("ext_ticket_info"));
    }
}
