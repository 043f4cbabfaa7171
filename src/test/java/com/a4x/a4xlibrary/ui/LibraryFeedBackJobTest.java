/*
 * Drives the feedback page that opens from a video row of the event player, under Robolectric with
 * stubbed cloud answers. The page is built from the intent that the row's feedback button started.
 * The first test picks an option, agrees and submits, then rebuilds the page from the same intent
 * to find the sent choice checked and the submit button hidden. The second test taps the header
 * row of an untagged event's options and counts the items that remain.
 */
package com.a4x.a4xlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.R;
import com.ai.guard.vicohome.SignedIn;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cloudstub.CloudStub;
import cloudstub.LibraryAnswers;

// Feedback on a detection: a video's "Wrong detection?" opens the feedback with the options for what it detected;
// what the user picks is kept by the cloud and shown, read-only, when the feedback is opened again
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LibraryFeedBackJobTest {

    @Test
    public void feedbackOnADetectionIsSentAndKept() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        LibraryAnswers.addEvent("SN1", LibraryScreen.dayStart(0) + 600, 12, "person");
        LibraryFragment library = LibraryScreen.open();
        LibraryEventPlayActivity player = LibraryScreen.play(library, 0).get();
        RecyclerView videos = LibraryScreen.videos(player);
        SignedIn.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        // The feedback button sits in the first video row; the click only records an intent, which
        // is read next.
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.question_reply).performClick();
        Intent open = shadowOf(player).getNextStartedActivity();

        LibraryFeedBackActivity feedback = Robolectric.buildActivity(LibraryFeedBackActivity.class, open).setup().get();
        RecyclerView options = feedback.findViewById(R.id.question_tags);
        // Waits until the adapter is set and all four rows are bound, since the rows are read by
        // position below.
        assertTrue(SignedIn.waitFor(() -> options.getAdapter() != null && options.findViewHolderForAdapterPosition(3) != null));
        // A person detection offers these four options, in this order.
        assertEquals(Arrays.asList("The detection was wrong", "It isn't a person", "Something was missed", "Other"),
                Arrays.asList(text(options, 0), text(options, 1), text(options, 2), text(options, 3)));
        // Row 1 picks the person-specific option.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((MaterialCheckBox) feedback.findViewById(R.id.cb_agreement)).setChecked(true);
        feedback.findViewById(R.id.submit).performClick();
        // The toast confirms that the stub accepted the feedback, and the page then finishes.
        assertTrue(SignedIn.waitFor(() -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(feedback.isFinishing());

        // Opened again: what was sent, read-only
        LibraryFeedBackActivity again = Robolectric.buildActivity(LibraryFeedBackActivity.class, open).setup().get();
        RecyclerView sent = again.findViewById(R.id.question_tags);
        assertTrue(SignedIn.waitFor(() -> sent.getAdapter() != null && sent.findViewHolderForAdapterPosition(1) != null));
        // The option sent earlier, row 1, comes back checked.
        assertTrue(((MaterialCheckBox) sent.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.cb_library_feedback)).isChecked());
        // Submit is INVISIBLE rather than GONE, so the layout keeps its space while the page is
        // read-only.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void theHeaderFoldsAShortListOfOptions() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        // Nothing was tagged: the group, "Something was missed" and "Other"
        LibraryAnswers.addEvent("SN1", LibraryScreen.dayStart(0) + 600, 12);
        LibraryFragment library = LibraryScreen.open();
        LibraryEventPlayActivity player = LibraryScreen.play(library, 0).get();
        RecyclerView videos = LibraryScreen.videos(player);
        SignedIn.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.question_reply).performClick();
        Intent open = shadowOf(player).getNextStartedActivity();

        LibraryFeedBackActivity feedback = Robolectric.buildActivity(LibraryFeedBackActivity.class, open).setup().get();
        RecyclerView options = feedback.findViewById(R.id.question_tags);
        // Once row 2 is bound, all three entries are on screen before the header is tapped.
        assertTrue(SignedIn.waitFor(() -> options.getAdapter() != null && options.findViewHolderForAdapterPosition(2) != null));
        // After a tap on the header at row 0, the adapter must hold exactly three items.
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, options.getAdapter().getItemCount());
    }

    /**
     * Returns the first text of the row at the given position; that row must already be bound.
     */
    private static String text(RecyclerView list, int position) {
        return LibraryScreen.rowTexts(list, position).get(0);
    }
}
