package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbase.AccountManager;
import com.ai.guard.vicohome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import cloudstub.HomeAnswers;

// Job 26: the house's modes show on the camera tab; a tap switches the house to a mode, its gear opens its settings
@RunWith(RobolectricTestRunner.class)
public class ModesJobTest {

    @Test
    public void aTapSwitchesTheHouseToTheModeAndItsGearOpensItsSettings() throws Exception {
        HomeUser.withTwoCameras();
        int homeId = AccountManager.getInstance().getUserId();
        HomeActivity home = HomeUser.open(2);
        View strip = HomeUser.camera(home).requireView().findViewById(R.id.scene_modes_container);
        RecyclerView tiles = strip.findViewById(R.id.modesRecyclerView);
        assertTrue(HomeUser.waitFor(() -> strip.getVisibility() == View.VISIBLE && tiles.getChildCount() == 3));
        assertEquals(Arrays.asList("Away mode", "Home mode", "Disarmed mode"), HomeUser.texts(tiles));
        assertTrue(tiles.getChildAt(2).isSelected());

        tiles.getChildAt(0).performClick();
        assertTrue(HomeUser.waitFor(() -> tiles.getChildAt(0).isSelected() && !tiles.getChildAt(2).isSelected()));
        assertEquals(1, HomeAnswers.selectedMode(HomeUser.EMAIL, homeId));

        HomeUser.startedActivities();
        tiles.getChildAt(0).findViewById(R.id.settingIcon).performClick();
        Intent settings = HomeUser.startedActivities().get(0);
        assertEquals("flutter_mode_set", settings.getStringExtra("url"));
        Map<?, ?> params = (Map<?, ?>) settings.getSerializableExtra("url_param");
        assertEquals(homeId, params.get("homeId"));
        assertEquals(1, params.get("modeId"));
    }
}
