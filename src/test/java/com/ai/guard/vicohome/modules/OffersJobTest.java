package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a4x.payment.activity.PaymentFreeActivity;
import com.ai.addx.model.MarktingRequest;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cloudstub.HomeAnswers;

// The service's offer for the home banner slot shows over the camera list; its text opens the page that its
// link routes to (the free-trial guide, titled with the plan's name), its close declines it, and the cloud offers it
// no more
@RunWith(RobolectricTestRunner.class)
public class OffersJobTest {
    private static final String TEXT = "A year of cloud video at half price";
    private static final String LINK = "https://offers.example/free_trial_guide_page?slot_name=home_promo_banner"
            + "&origin_product_id=101&discount_product_id=102&subscription_group_id=group-7&device_num=2";

    @Test
    public void bannerOfferOpensItsPageAndIsDeclined() throws Exception {
        HomeUser.withTwoCameras();
        HomeAnswers.addOffer(HomeUser.EMAIL, "home_promo_banner", 3, TEXT, LINK);
        HomeActivity home = HomeUser.open(2);
        ViewGroup banner = HomeUser.camera(home).requireView().findViewById(R.id.multi_media_container);
        assertTrue(HomeUser.waitFor(() -> HomeUser.withText(banner, TEXT) != null));

        HomeUser.startedActivities();
        HomeUser.withText(banner, TEXT).performClick();
        Intent page = HomeUser.startedActivities().get(0);
        assertEquals(PaymentFreeActivity.class.getName(), page.getComponent().getClassName());

        View close = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            close = banner.getChildAt(i) instanceof ImageView ? banner.getChildAt(i) : close;
        }
        close.performClick();
        assertTrue(HomeUser.texts(banner).isEmpty());
        assertTrue(HomeUser.waitFor(() -> ApiClient.getInstance().getCreativeList(
                new MarktingRequest(Collections.singletonList("home_promo_banner"))).toBlocking().first()
                .getData().getSolutionInfoList().isEmpty()));

        // The offer's page is titled with the plan's name
        PaymentFreeActivity plans = Robolectric.buildActivity(PaymentFreeActivity.class, page).setup().get();
        assertEquals("Get more from Plus plan", ((TextView) plans.findViewById(R.id.title_payment)).getText().toString());
    }
}
