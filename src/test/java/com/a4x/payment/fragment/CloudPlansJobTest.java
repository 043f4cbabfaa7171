package com.a4x.payment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a4x.payment.PayOprationHelper;
import com.a4x.payment.R;
import com.a4x.payment.activity.TierContrastActivity;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudStub;

// Cloud plans (this build's plan page) and the tier comparison: the cloud's tiers show; the store isn't here,
// so the products can't be priced and the app says so and keeps the buy button off
@RunWith(RobolectricTestRunner.class)
public class CloudPlansJobTest {

    @Test
    public void planPageFromACameraListsTheCloudTiers() throws Exception {
        SignedIn.user("paul@example.com", "pw-plans-1");
        CloudStub.addDevice("paul@example.com", "SN-P1", "Porch");
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        PayOprationHelper.openPayPage(camera, new View(camera));
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(CloudSaveFragment.class.getName(), intent.getComponent().getClassName());

        CloudSaveFragment page = Robolectric.buildActivity(CloudSaveFragment.class, intent).setup().get();
        ViewGroup tabs = page.findViewById(R.id.tab_group);
        assertTrue(SignedIn.waitFor(() -> tabs.getChildCount() == 2));
        // Tabs keep their tier index as tag (the selected one is brought to the front)
        assertEquals("Single camera", ((TextView) tabs.findViewWithTag(0)).getText().toString());
        assertEquals("All cameras", ((TextView) tabs.findViewWithTag(1)).getText().toString());
        // Unpriced: the store answered nothing, so the error shows and paying stays off
        assertEquals(View.VISIBLE, page.findViewById(R.id.cloud_error_msg).getVisibility());
        assertFalse(page.findViewById(R.id.go_pay).isEnabled());
        assertEquals(page.getString(R.string.network_low), ShadowToast.getTextOfLatestToast());
        // The tier's last describe entry links to the comparison
        TextView compare = page.findViewById(R.id.tv_tc);
        assertEquals("Compare plans", compare.getText().toString());
        compare.performClick();
        Intent contrast = shadowOf(page).getNextStartedActivity();
        TierContrastActivity tiers = Robolectric.buildActivity(TierContrastActivity.class, contrast).setup().get();
        assertEquals(View.GONE, tiers.findViewById(R.id.ll_btn).getVisibility());
        assertEquals(3, ((ViewGroup) tiers.findViewById(R.id.container)).getChildCount());
    }
}
