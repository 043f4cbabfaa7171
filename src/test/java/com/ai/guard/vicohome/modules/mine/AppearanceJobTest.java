/*
 * The test checks the appearance setting. It opens the Mine tab, taps its appearance row, and
 * opens AppearanceActivity through UserSteps, where the automatic option starts checked. Tapping
 * dark must store MODE_NIGHT_YES, set it as AppCompatDelegate's default night mode, and appear
 * among the events that FlutterBoost records as sent to Flutter. A new page instance must then
 * read the stored choice. Tapping automatic returns both the preference and the delegate to
 * MODE_NIGHT_FOLLOW_SYSTEM.
 */
package com.ai.guard.vicohome.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppPreferences;

// The appearance chosen from the Mine tab (dark, light or the system's) is kept, applied and told to Flutter
@RunWith(RobolectricTestRunner.class)
public class AppearanceJobTest {

    @Test
    public void theChosenAppearanceIsKeptAppliedAndTold() throws Exception {
        HomeActivity home = MineTab.open();
        MineTab.row(home, home.getString(R.string.b_appearance)).performClick();
        AppearanceActivity page = UserSteps.open(AppearanceActivity.class);
        assertTrue(((MaterialCheckBox) page.findViewById(R.id.appearance_auto)).isChecked());

        page.findViewById(R.id.appearance_dark).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppPreferences.getInstance(page).getAppearancePattern());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The event must match this exact string, map form included.
        assertTrue(FlutterBoost.instance().getEventsSentToFlutter().contains("changeTheme {model=2}"));

        // A fresh activity is built, so its checked states come from the stored preference and not
        // from the first page's views.
        AppearanceActivity again = Robolectric.setupActivity(AppearanceActivity.class);
        assertTrue(((MaterialCheckBox) again.findViewById(R.id.appearance_dark)).isChecked());
        assertFalse(((MaterialCheckBox) again.findViewById(R.id.appearance_auto)).isChecked());

        // Back to the system's
        again.findViewById(R.id.appearance_auto).performClick();
        // The choice made on the second page is read back through the first page's context.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppPreferences.getInstance(page).getAppearancePattern());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
