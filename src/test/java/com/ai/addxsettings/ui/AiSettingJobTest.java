package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.fragment.PackageGuideFragment;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.SettingsAnswers;

// AI detection: the page shows the objects that the camera's AI looks for (a camera with its plan), a switch changes
// what the camera keeps and the page shows it when opened again; the package guide opens from the package tile
@RunWith(RobolectricTestRunner.class)
public class AiSettingJobTest {

    /** The page as a notification about the camera opens it (it then reads what the camera looks for). */
    private static AISettingActivity page(DeviceBean device) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AISettingActivity.class);
        intent.putExtra("DEVICE_BEAN", device);
        intent.putExtra("FROM", true);
        AISettingActivity page = Robolectric.buildActivity(AISettingActivity.class, intent).setup().get();
        settle();
        return page;
    }

    /** Lets the page take the cloud's answers. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        SignedIn.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static CommonSettingItemView tile(AISettingActivity page, int name) {
        for (View tile : page.getMSelectorList().values()) {
            if (((TextView) tile.findViewById(R.id.tv_ic)).getText().toString().equals(page.getString(name))) {
                return tile.findViewById(R.id.switch_ai);
            }
        }
        throw new AssertionError("no tile " + page.getString(name));
    }

    @Test
    public void objectsSwitchedAreKeptAndThePackageGuideOpens() throws Exception {
        DeviceBean device = camera("deviceInVip");
        AISettingActivity page = page(device);
        assertTrue(tile(page, R.string.ai_car).isChecked());
        tile(page, R.string.ai_car).getSwitchItem().performClick();
        assertTrue(SignedIn.waitFor(() -> !SettingsAnswers.looksFor("SN0001", "vehicle")));
        assertTrue(SettingsAnswers.looksFor("SN0001", "person"));

        AISettingActivity again = page(device);
        assertFalse(tile(again, R.string.ai_car).isChecked());
        assertTrue(tile(again, R.string.notification_detection_people).isChecked());

        // The package tile's note opens the guide, three pages
        ((View) tile(again, R.string.package_tag).getParent()).findViewById(R.id.tv_pet).performClick();
        settle();
        Fragment guide = null;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof PackageGuideFragment) {
                guide = f;
            }
        }
        assertTrue(guide != null && guide.isVisible());
        assertEquals(3, ((ViewPager) guide.requireView().findViewById(R.id.pager)).getAdapter().getCount());
    }
}
