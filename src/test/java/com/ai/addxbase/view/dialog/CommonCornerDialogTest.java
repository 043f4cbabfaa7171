/*
 * Robolectric tests of two dialog builders. CommonCornerDialog fills a title, a message and two
 * buttons through chained setters, and CustomLayoutDialog.Builder inflates a given layout and
 * binds texts, visibilities and click handlers by view id. Each test shows a dialog on a fresh
 * activity, reads its views by id, clicks buttons, and runs the main looper so that posted
 * dismissals finish before isShowing is checked.
 */
package com.ai.addxbase.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ai.addxbase.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonCornerDialogTest {
    /**
     * Host activity, rebuilt for every test by setUp.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before any dialog is built from this activity, so the dialogs
        // inflate with AppCompat attributes available.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
    }

    /**
     * Reads a TextView's text by id; throws a ClassCastException or NullPointerException if the id
     * is missing from the dialog or is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTextsAndCallsBackOnButtons() {
        // The one-element arrays are counters the lambdas can change, since captured locals must
        // be effectively final.
        final int[] left = {0};
        final int[] right = {0};
        CommonCornerDialog dialog = new CommonCornerDialog(activity)
                .setTitleText("Delete this location?")
                .setMessage("Cameras there keep their recordings.")
                .setLeftText("Keep")
                .setRightText("Delete")
                .setLeftClickListener(v -> left[0]++)
                .setRightClickListener(v -> right[0]++);
        dialog.show();

        assertEquals("Delete this location?", text(dialog, R.id.corner_dialog_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.corner_dialog_title).getVisibility());
        assertEquals("Cameras there keep their recordings.", text(dialog, R.id.corner_dialog_message));
        assertEquals("Keep", text(dialog, R.id.corner_dialog_left));
        assertEquals("Delete", text(dialog, R.id.corner_dialog_right));

        // A right click should call only the right listener and, by default, dismiss the dialog;
        // running the looper lets a posted dismissal complete.
        dialog.findViewById(R.id.corner_dialog_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, right[0]);
        assertEquals(0, left[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rightButtonCanKeepDialogOpenAndConfirmTextHidesLeftButton() {
        final int[] right = {0};
        CommonCornerDialog dialog = new CommonCornerDialog(activity)
                .setMessage(R.string.got_it)
                .setConfirmText(R.string.confirm)
                .setRightClickListener(v -> right[0]++);
        // Turning off dismiss-after-right-click is what keeps the dialog showing after the click
        // below.
        dialog.setDismissAfterRightClick(false);
        dialog.show();

        // With no title set, the title view is gone, and a confirm text leaves a single button:
        // the left one is gone and the right one carries the confirm string.
        assertEquals(View.GONE, dialog.findViewById(R.id.corner_dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.corner_dialog_left).getVisibility());
        assertEquals(activity.getString(R.string.confirm), text(dialog, R.id.corner_dialog_right));
        dialog.findViewById(R.id.corner_dialog_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, right[0]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void customLayoutDialogFillsTextsAndHandsItselfToClickListener() {
        // Holds the dialog handed to the confirm handler, so the test can check that it is the
        // same instance as the one shown.
        final Dialog[] clickedDialog = {null};
        // fullScrren, setInterruptBack and setVisiable are called by the builder's own names;
        // show() builds and displays the dialog, then returns it.
        CustomLayoutDialog dialog = new CustomLayoutDialog.Builder(activity)
                .fullScrren(true)
                .setInterruptBack()
                .layout(R.layout.common_pop_dialog)
                .text(R.id.title_text, "Plan activated")
                .text(R.id.content_text, "Cloud recording is on.")
                .setVisiable(R.id.cancel, View.VISIBLE)
                .click(R.id.confirm, (v, d) -> clickedDialog[0] = d)
                .click(R.id.cancel, Dialog::dismiss)
                .show();

        assertEquals("Plan activated", text(dialog, R.id.title_text));
        assertEquals("Cloud recording is on.", text(dialog, R.id.content_text));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel).getVisibility());

        // The confirm handler only records its dialog and does not dismiss it, so the dialog stays
        // up; cancel is bound to Dialog::dismiss and closes the dialog once the looper runs.
        dialog.findViewById(R.id.confirm).performClick();
        assertSame(dialog, clickedDialog[0]);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
