/*
 * Drives do not disturb from the camera tab. The button opens a sheet of durations, and picking
 * the second item, one hour, starts a countdown on the tab and sets the flag on the stubbed
 * service. Tapping the countdown and confirming with the dialog's right button turns it off, which
 * hides the countdown and shows the button again.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.guard.vicohome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.AppAnswers;

// Do not disturb from the camera tab: set for an hour, the countdown shows, ending it clears it and brings
// the button back
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbJobTest {

    @Test
    public void silencedForAnHourThenEnded() throws Exception {
        HomeUser.withTwoCameras();
        HomeActivity home = HomeUser.open(2);
        View tab = HomeUser.camera(home).requireView();
        View button = tab.findViewById(R.id.iv_not_disturb);
        assertTrue(HomeUser.waitFor(() -> button.getVisibility() == View.VISIBLE));

        button.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(HomeUser.texts(sheet.getWindow().getDecorView()).contains("Do not disturb"));
        ViewGroup durations = sheet.findViewById(R.id.item_root);
        // Checks the label before the click, so a change in the list's order fails here instead of
        // quietly setting another duration.
        assertEquals("1 hour", ((TextView) durations.getChildAt(1).findViewById(R.id.title)).getText().toString());
        durations.getChildAt(1).performClick();

        View counter = tab.findViewById(R.id.ll_no_disturb_counter);
        TextView left = tab.findViewById(R.id.tv_no_disturb_time);
        assertTrue(HomeUser.waitFor(() -> counter.getVisibility() == View.VISIBLE && left.getText().length() > 0));
        assertTrue(AppAnswers.notDisturbOn(HomeUser.EMAIL));
        // Accepts 01:00:00 before the first tick or a 59:ss value after it, since the text may be
        // read on either side of a tick.
        assertTrue(left.getText().toString(), left.getText().toString().matches("01:00:00|59:\\d\\d"));

        counter.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(HomeUser.waitFor(() -> !AppAnswers.notDisturbOn(HomeUser.EMAIL) && counter.getVisibility() == View.GONE
                && button.getVisibility() == View.VISIBLE));
    }
}
