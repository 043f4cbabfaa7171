/*
 * Tests the floodlight switch in three places: full-screen live view, the card, and the card in
 * grid mode. Each test builds a card through LiveCard and clicks the light's button. It then waits
 * first for the cloud stub to hold the light's state and then for the view to show it. The After
 * method clears the privacy agreement that LiveCard stores, so each test starts without it.
 */
package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.addxvideo.R;
import com.ai.addxvideo.addxvideoplay.view.FloodLightFullView;
import com.ai.addxvideo.addxvideoplay.view.FloodLightView;
import com.ai.addxvideo.addxvideoplay.view.SplitFloodLightView;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.LiveAnswers;

// The floodlight of a camera, on its card and in full-screen live view: switched on through the cloud, which keeps
// it, and shown on
@RunWith(RobolectricTestRunner.class)
public class FloodLightJobTest {

    /**
     * The store holding the agreement outlives each test's application, so it is cleared after
     * every test.
     */
    @After
    public void leave() {
        LiveCard.leave();
    }

    @Test
    public void floodlightSwitchedInFullScreen() throws Exception {
        // Starts from a card that is already playing, because full screen is entered from a
        // playing card.
        LiveAddxVideoView view = LiveCard.playing("CAM006");
        view.findViewById(R.id.fullscreen).performClick();
        FloodLightFullView light = view.findViewById(R.id.flood_light_view);
        assertEquals(View.VISIBLE, light.getVisibility());
        // While the light is off, group_show stays GONE.
        assertEquals(View.GONE, light.findViewById(R.id.group_show).getVisibility());

        light.findViewById(R.id.iv_blood_light).performClick();
        assertTrue(SignedIn.waitFor(() -> LiveAnswers.floodlightOn("CAM006")));
        assertTrue(SignedIn.waitFor(light::getFloodLightisOn));
        // Once the light is on, its brightness bar is visible.
        assertEquals(View.VISIBLE, light.findViewById(R.id.seek_bar_blood_light).getVisibility());

        // Back on the card and full screen again: the light shows on
        view.findViewById(R.id.back).performClick();
        // The view is looked up again after returning to full screen, rather than reusing the
        // earlier reference.
        view.findViewById(R.id.fullscreen).performClick();
        assertTrue(((FloodLightFullView) view.findViewById(R.id.flood_light_view)).getFloodLightisOn());
    }

    @Test
    public void floodlightSwitchedOnTheCard() throws Exception {
        // An online card without pressing play; the card's floodlight view is visible even so.
        LiveAddxVideoView view = LiveCard.of("CAM009", true);
        FloodLightView light = view.findViewById(R.id.flood_light_view);
        assertEquals(View.VISIBLE, light.getVisibility());
        assertEquals(View.VISIBLE, light.findViewById(R.id.tv_bloodlight).getVisibility());

        light.findViewById(R.id.iv_blood_light).performClick();
        assertTrue(SignedIn.waitFor(() -> LiveAnswers.floodlightOn("CAM009")));
        // isShown also needs every parent to be visible, unlike the getVisibility checks.
        assertTrue(SignedIn.waitFor(() -> light.findViewById(R.id.seek_bar_blood_light).isShown()));
        // While the light is on, the bar takes the place of the light's label.
        assertEquals(View.GONE, light.findViewById(R.id.tv_bloodlight).getVisibility());

        // Off again: the cloud keeps it off, and the card names the light
        light.findViewById(R.id.iv_blood_light).performClick();
        // Turning the light off must clear both the cloud stub's state and the view's state.
        assertTrue(SignedIn.waitFor(() -> !LiveAnswers.floodlightOn("CAM009") && !light.getFloodLightisOn()));
        assertEquals(View.VISIBLE, light.findViewById(R.id.tv_bloodlight).getVisibility());
    }

    @Test
    public void floodlightSwitchedOnTheGridCard() throws Exception {
        // The root of the card's window, which also holds the home screen's mode button.
        View root = LiveCard.of("CAM010", true).getRootView();
        // The camera tab's mode button shows the cameras in a grid, whose cards hold the floodlight's switch
        root.findViewById(com.ai.guard.vicohome.R.id.iv_change_mode).performClick();
        // A one-slot array lets the polling lambda keep the card it found.
        LiveAddxVideoView[] card = new LiveAddxVideoView[1];
        assertTrue(SignedIn.waitFor(() -> (card[0] = (LiveAddxVideoView) LiveCard.find(root, "CAM010")) != null
                && card[0].getMIsSplit()));
        // In grid mode the card hides its usual floodlight view and shows the split one.
        assertEquals(View.GONE, card[0].findViewById(R.id.flood_light_view).getVisibility());
        SplitFloodLightView light = card[0].findViewById(R.id.split_flood_light_view);
        assertEquals(View.VISIBLE, light.getVisibility());

        light.findViewById(R.id.iv_blood_light).performClick();
        assertTrue(SignedIn.waitFor(() -> LiveAnswers.floodlightOn("CAM010") && light.getFloodLightisOn()));
    }
}
