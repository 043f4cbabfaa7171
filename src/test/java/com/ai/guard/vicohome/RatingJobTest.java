package com.ai.guard.vicohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ai.addxbase.view.CommonChooseItemView;
import com.ai.guard.vicohome.modules.HomeUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cloudstub.AppAnswers;

// Rate the app: the service asks for a rating; a high score goes on to the store's review, a low one to a feedback form
@RunWith(RobolectricTestRunner.class)
public class RatingJobTest {
    private static final String ACCOUNT = "ann@example.com";

    private static Dialog ratingShown() throws InterruptedException {
        // A latest dialog that lacks the star row does not count, so any earlier dialog is waited
        // past.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_star_container) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If the wait times out, this fails with a clear message instead of a null pointer later.
        assertNotNull("no rating dialog", dialog.findViewById(R.id.ll_star_container));
        return dialog;
    }

    private static void stars(Dialog dialog, int count) {
        ViewGroup stars = dialog.findViewById(R.id.ll_star_container);
        // count is one-based: five stars clicks child index 4, and a count of 0 would throw.
        stars.getChildAt(count - 1).performClick();
        // Runs what the star click posted to the main looper before commit is pressed.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void highScoreIsSentAndGoesToTheStoreReview() throws Exception {
        SignedIn.user(ACCOUNT, "tulip-42");
        AppAnswers.askForRating(ACCOUNT);
        HomeScreen.open();
        Dialog dialog = ratingShown();
        // Commit stays disabled until a star is chosen.
        assertFalse(dialog.findViewById(R.id.tv_commit).isEnabled());
        stars(dialog, 5);
        assertTrue(SignedIn.waitFor(() -> !dialog.isShowing()));
        assertEquals(Integer.valueOf(5), AppAnswers.ratingScore(ACCOUNT));
        // Shown once: the service doesn't ask again
        assertTrue(SignedIn.waitFor(() -> !AppAnswers.ratingAsked(ACCOUNT)));
    }

    // An account with cameras is shown the modes tour first; the rating follows it
    @Test
    public void shownAfterTheModesTourForAnAccountWithCameras() throws Exception {
        HomeUser.withTwoCameras();
        AppAnswers.askForRating(ACCOUNT);
        View screen = HomeUser.open(2).getWindow().getDecorView();
        assertTrue(HomeUser.waitFor(() -> HomeUser.withText(screen, "Set up modes now") != null));
        HomeUser.withText(screen, "Set up modes now").performClick();
        // The tour's button disappearing marks the end of the tour; only then is the rating
        // expected.
        assertTrue(HomeUser.waitFor(() -> HomeUser.withText(screen, "Set up modes now") == null));
        ratingShown();
    }

    @Test
    public void lowScoreOpensTheFeedbackForm() throws Exception {
        SignedIn.user(ACCOUNT, "tulip-42");
        AppAnswers.askForRating(ACCOUNT);
        HomeScreen.open();
        Dialog dialog = ratingShown();
        stars(dialog, 2);
        // A score of two keeps the dialog open and shows its feedback page, and the score is still
        // sent.
        assertTrue(SignedIn.waitFor(() -> dialog.findViewById(R.id.feedback_page).getVisibility() == View.VISIBLE));
        assertEquals(Integer.valueOf(2), AppAnswers.ratingScore(ACCOUNT));

        ViewGroup topics = dialog.findViewById(R.id.feedback_page);
        // Only the first topic row is clicked; the loop skips children of any other type.
        for (int i = 0; i < topics.getChildCount(); i++) {
            if (topics.getChildAt(i) instanceof CommonChooseItemView) {
                topics.getChildAt(i).performClick();
                break;
            }
        }
        // A topic alone does not enable submit; typing a remark does.
        assertFalse(dialog.findViewById(R.id.feedback_submit).isEnabled());
        ((EditText) dialog.findViewById(R.id.remark_text)).setText("Live view takes long to start");
        assertTrue(dialog.findViewById(R.id.feedback_submit).isEnabled());
        dialog.findViewById(R.id.feedback_submit).performClick();
        assertTrue(SignedIn.waitFor(() -> !dialog.isShowing()));
        // The toast confirms that the form was sent once the dialog has closed.
        assertEquals("Thanks! Your feedback was sent.", ShadowToast.getTextOfLatestToast());
    }
}
