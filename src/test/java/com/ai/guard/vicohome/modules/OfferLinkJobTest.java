package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.a4x.payment.activity.PaymentFreeActivity;
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

// An offer's link: the discount link that a home banner hands AppRouter opens the free-trial guide through
// ARouter (its route path), with the offer's products; a link that lacks one of them opens nothing
@RunWith(RobolectricTestRunner.class)
public class OfferLinkJobTest {
    private static final String LINK = "https://offers.example/free_trial_guide_page?slot_name=home_banner"
            + "&origin_product_id=101&discount_product_id=102&subscription_group_id=group-7";

    // the params that MarketMultiMediaPayHelper hands AppRouter with a tapped banner item
    private static Map<String, Object> bannerParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("preSolutionId", "solution-3");
        params.put("sourceBlack5", "home_banner");
        params.put("slot_name", "home_banner");
        params.put("solution_id", "solution-3");
        params.put("spmB", "home_page");
        return params;
    }

    @Test
    public void discountLinkOpensTheFreeTrialGuide() throws Exception {
        HomeUser.withTwoCameras();
        HomeActivity home = HomeUser.open(2);
        // A page that a home screen's modes tour opened is set aside: only what the link opens counts
        HomeUser.startedActivities();
        AppRouter.INSTANCE.open(LINK + "&device_num=2", home, bannerParams(), null);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentFreeActivity.class.getName(), intent.getComponent().getClassName());
        ShouldReminderResponse.ShouldReminderData offer =
                (ShouldReminderResponse.ShouldReminderData) intent.getSerializableExtra("recommend_product_data");
        assertEquals(101, (int) offer.getLocalMarketProductOld().getProductId());
        assertEquals(102, (int) offer.getLocalMarketProductNew().getProductId());
        assertEquals("group-7", offer.getLocalMarketProductNew().getSubscriptionGroupId());
        assertEquals(2, (int) offer.getLocalMarketDeviceNum());
        assertEquals("home_banner", offer.getSlotName());
        assertEquals("solution-3", offer.getPreSolutionIdBlack5());

        PaymentFreeActivity guide = Robolectric.buildActivity(PaymentFreeActivity.class, intent).setup().get();
        assertFalse(guide.isFinishing());
    }

    @Test
    public void linkWithoutTheDeviceCountOpensNothing() throws Exception {
        HomeUser.withTwoCameras();
        HomeActivity home = HomeUser.open(2);
        // A page that a home screen's modes tour opened is set aside: only what the link opens counts
        HomeUser.startedActivities();
        AppRouter.INSTANCE.open(LINK, home, bannerParams(), null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("please upgrade app", ShadowToast.getTextOfLatestToast());
    }
}
