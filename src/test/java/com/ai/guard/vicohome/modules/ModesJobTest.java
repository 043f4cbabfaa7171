/*
 * Checks the scene-modes strip on the camera tab in one run. The three modes load with Disarmed
 * selected. The first-run tour's button opens this house's modes settings and records that the
 * tour was seen. Tapping a tile selects that mode in the cloud, and a tile's gear opens that
 * mode's settings. Each page is checked through its Intent, which carries a route name in "url"
 * and a parameter map in "url_param".
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbase.AccountManager;
import com.ai.guard.vicohome.R;
import com.belvovia.common.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import cloudstub.HomeAnswers;

// The house's modes show on the camera tab, with a tour for a new user whose button opens the modes settings;
// a tap switches the house to a mode, its gear opens its settings
@RunWith(RobolectricTestRunner.class)
public class ModesJobTest {

    @Test
    public void aTapSwitchesTheHouseToTheModeAndItsGearOpensItsSettings() throws Exception {
        HomeUser.withTwoCameras();
        // The house id is taken from the user's id, and the intents' homeId values below are
        // compared with it.
        int homeId = AccountManager.getInstance().getUserId();
        HomeActivity home = HomeUser.open(2);
        View strip = HomeUser.camera(home).requireView().findViewById(R.id.scene_modes_container);
        RecyclerView tiles = strip.findViewById(R.id.modesRecyclerView);
        // Tiles bind after an asynchronous load, so the test polls for three children before
        // reading their texts.
        assertTrue(HomeUser.waitFor(() -> strip.getVisibility() == View.VISIBLE && tiles.getChildCount() == 3));
        assertEquals(Arrays.asList("Away mode", "Home mode", "Disarmed mode"), HomeUser.texts(tiles));
        // Child 2 is "Disarmed mode", the house's mode at the start.
        assertTrue(tiles.getChildAt(2).isSelected());

        View screen = home.getWindow().getDecorView();
        assertTrue(HomeUser.waitFor(() -> HomeUser.withText(screen, "Set up modes now") != null));
        // Called before the click so that the next call's first entry is the activity the tour
        // button started.
        HomeUser.startedActivities();
        HomeUser.withText(screen, "Set up modes now").performClick();
        assertTrue(HomeUser.waitFor(() -> HomeUser.withText(screen, "Set up modes now") == null));
        Intent modes = HomeUser.startedActivities().get(0);
        assertEquals("flutter_mode_settings_page", modes.getStringExtra("url"));
        assertEquals(homeId, ((Map<?, ?>) modes.getSerializableExtra("url_param")).get("homeId"));
        // Not shown again on a later start
        assertTrue(PreferenceStore.getInstance(home).getBoolean("KEY_VIP_MODES_TOUR_TIPS"));

        tiles.getChildAt(0).performClick();
        // Both tiles are checked because selection moves: the tapped tile gains it and the
        // previous one loses it.
        assertTrue(HomeUser.waitFor(() -> tiles.getChildAt(0).isSelected() && !tiles.getChildAt(2).isSelected()));
        // Tile 0, "Away mode", is mode id 1 in the cloud, matching the gear's modeId below.
        assertEquals(1, HomeAnswers.selectedMode(HomeUser.EMAIL, homeId));

        // Drained again so that get(0) below is the gear's intent and not an earlier one.
        HomeUser.startedActivities();
        tiles.getChildAt(0).findViewById(R.id.settingIcon).performClick();
        Intent settings = HomeUser.startedActivities().get(0);
        assertEquals("flutter_mode_set", settings.getStringExtra("url"));
        Map<?, ?> params = (Map<?, ?>) settings.getSerializableExtra("url_param");
        assertEquals(homeId, params.get("homeId"));
        assertEquals(1, params.get("modeId"));
    }
}
