/*
 * Each test calls UserSteps.online, signs in MineTab's user, sends one ticket through
 * FeedbackCore, waits for its success callback and has the help desk reply to ticket 1, so the
 * history holds one ticket with one comment. The first test follows the red point on the Mine
 * tab's feedback row from shown to hidden, passing through the history and the conversation. The
 * second replaces the history adapter's data to show that ticket without its comments. Screens are
 * read through UserSteps and MineTab, and HomeScreen.settle gives them time to redraw before a
 * check.
 */
package com.ai.feedbackui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.a4xstandarddesign.CustomerRecycleView;
import com.ai.addxbase.ResultCallback3;
import com.ai.feedbackcore.FeedbackCore;
import com.ai.feedbackcore.FeedbackRequest;
import com.ai.feedbackui.R;
import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.support.model.SupportRequestHolder;
import cloudstub.CloudStub;
import zendesk.support.HelpDesk;
import zendesk.support.request.RequestActivity;

// The tickets sent, with the help desk's reply: the Mine tab's feedback row shows a red point until the
// history, which opens in its place, has been seen; a ticket opens its conversation
@RunWith(RobolectricTestRunner.class)
public class TicketHistoryJobTest {

    @Test
    public void aReplyShowsARedPointUntilTheHistoryIsSeen() throws Exception {
        UserSteps.online();
        SignedIn.user(MineTab.EMAIL, MineTab.PASSWORD);
        CloudStub.addDevice(MineTab.EMAIL, "SN1", "Front door");
        // A ticket sent earlier, and the help desk's answer to it
        AtomicBoolean sent = new AtomicBoolean();
        FeedbackCore.getInstance().commitFeedback(new FeedbackRequest.Builder().setTextContent("No sound at night").build(),
                new ResultCallback3<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        sent.set(true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
        assertTrue(SignedIn.waitFor(sent::get));
        // Ticket 1 is the one just sent, the first for this user.
        assertTrue(HelpDesk.reply(1, "Sam", "Please turn the microphone on in the audio settings."));

        HomeActivity home = MineTab.show(HomeScreen.open().get());
        View feedback = MineTab.row(home, home.getString(R.string.feedback));
        // The reply has not been seen yet, so the feedback row's red point must show.
        assertTrue(SignedIn.waitFor(() -> feedback.findViewById(R.id.red_pointer).getVisibility() == View.VISIBLE));

        feedback.performClick();
        FeedbackHistoryActivity history = UserSteps.open(FeedbackHistoryActivity.class);
        assertTrue(SignedIn.waitFor(() -> UserSteps.shows(history, "Please turn the microphone on in the audio settings.")));
        // The ticket's row also shows the auto_ota_status_on string.
        assertTrue(UserSteps.shows(history, history.getString(R.string.auto_ota_status_on)));

        RecyclerView list = (RecyclerView) ((CustomerRecycleView) history.findViewById(R.id.crv_feed_back_list)).getRefreshableView();
        // The first row is the only ticket; tapping it opens its conversation on the help desk
        // screen.
        list.getChildAt(0).performClick();
        RequestActivity conversation = UserSteps.open(RequestActivity.class);
        assertTrue(SignedIn.waitFor(() -> UserSteps.shows(conversation, "Please turn the microphone on in the audio settings.")));

        // Back on the Mine tab the reply has been seen
        home = MineTab.show(Robolectric.buildActivity(HomeActivity.class).setup().get());
        View seen = MineTab.row(home, home.getString(R.string.feedback));
        // Settles for 1000 ms before reading, so the point is checked after any pending update
        // rather than before it.
        HomeScreen.settle(1000);
        assertEquals(View.GONE, seen.findViewById(R.id.red_pointer).getVisibility());
    }

    @Test
    public void aTicketWhoseCommentsAreMissingStillShows() throws Exception {
        UserSteps.online();
        SignedIn.user(MineTab.EMAIL, MineTab.PASSWORD);
        AtomicBoolean sent = new AtomicBoolean();
        FeedbackCore.getInstance().commitFeedback(new FeedbackRequest.Builder().setTextContent("No sound at night").build(),
                new ResultCallback3<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        sent.set(true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
        assertTrue(SignedIn.waitFor(sent::get));
        assertTrue(HelpDesk.reply(1, "Sam", "Please turn the microphone on in the audio settings."));
        HomeActivity home = MineTab.show(HomeScreen.open().get());
        MineTab.row(home, home.getString(R.string.feedback)).performClick();
        FeedbackHistoryActivity history = UserSteps.open(FeedbackHistoryActivity.class);
        assertTrue(SignedIn.waitFor(() -> UserSteps.shows(history, "Please turn the microphone on in the audio settings.")));

        // The same ticket, listed without its comments (as when they could not be read): its row shows no last comment
        RecyclerView list = (RecyclerView) ((CustomerRecycleView) history.findViewById(R.id.crv_feed_back_list)).getRefreshableView();
        // The adapter's first item is the holder for the sent ticket; only its request is copied
        // into a new holder, which therefore has no comments.
        FeedbackHistoryAdapter adapter = (FeedbackHistoryAdapter) list.getAdapter();
        SupportRequestHolder withoutComments = new SupportRequestHolder();
        withoutComments.setRequest(((SupportRequestHolder) adapter.getData().get(0)).getRequest());
        // Wraps the single item in an ArrayList, which, unlike Collections.singletonList, can grow
        // and shrink if the adapter edits it.
        adapter.setNewData(new ArrayList<>(Collections.singletonList(withoutComments)));
        HomeScreen.settle(500);
        // A row without comments hides its whole last-comment block.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_last_comment).getVisibility());
    }
}
