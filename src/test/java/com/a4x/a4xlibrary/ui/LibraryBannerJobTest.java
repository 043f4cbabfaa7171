package com.a4x.a4xlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.a4x.a4xlibrary.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import cloudstub.CloudStub;
import cloudstub.LibraryAnswers;

// The library's upsell banner: shown as the cloud says to a user without a plan whose cameras recorded events; it
// leads to the plans; closed, it is reported to the cloud, which doesn't show it again that day
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LibraryBannerJobTest {

    @Test
    public void theBannerShowsLeadsToThePlansAndStaysClosed() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        LibraryAnswers.addEvent("SN1", LibraryScreen.dayStart(0) + 600, 12, "person");
        LibraryFragment library = LibraryScreen.open();
        ViewGroup banners = library.getView().findViewById(R.id.top_banner_container);
        assertTrue(SignedIn.waitFor(() -> banners.getChildCount() == 1));
        assertEquals(Arrays.asList("1 event was recorded. Keep your videos longer with a cloud plan.",
                "Try 30 days free"), LibraryScreen.texts(banners));

        banners.findViewById(R.id.pay_banner_root).performClick();
        assertTrue(shadowOf(library.requireActivity()).getNextStartedActivity().getComponent().getClassName()
                .endsWith("PaymentFreeActivity"));

        banners.findViewById(R.id.pay_banner_close).performClick();
        assertTrue(LibraryScreen.waitFor(() -> banners.getChildCount() == 0));
        // The next time the library opens, the banner stays away
        LibraryFragment again = LibraryScreen.open();
        com.ai.guard.vicohome.HomeScreen.settle(1500);
        assertEquals(0, ((ViewGroup) again.getView().findViewById(R.id.top_banner_container)).getChildCount());
    }
}
