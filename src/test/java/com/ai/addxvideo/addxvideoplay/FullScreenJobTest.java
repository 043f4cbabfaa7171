package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxvideo.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import camerastub.Camera;

// Full screen from a playing card: the full layout plays on, its resolution list reaches the camera, the auto row
// explains itself, the voice changer list picks a voice, and back returns to the card
@RunWith(RobolectricTestRunner.class)
public class FullScreenJobTest {

    @After
    public void leave() {
        LiveCard.leave();
    }

    static PopupWindow latestPopup() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 800, content.getMeasuredHeight());
        return popup;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void fullScreenControlsReachTheCamera() throws Exception {
        LiveAddxVideoView view = LiveCard.playing("CAM005");
        Camera camera = Camera.of("CAM005");

        view.findViewById(R.id.fullscreen).performClick();
        assertTrue(view.getMIsFullScreen());
        assertNotNull(view.findViewById(R.id.fullscreen_more));
        assertTrue(view.isPlaying());

        // The resolution list: Auto reaches the camera and names the label
        view.findViewById(R.id.tv_ratio).performClick();
        View ratios = latestPopup().getContentView();
        withText(ratios, view.getContext().getString(R.string.auto)).performClick();
        assertTrue(SignedIn.waitFor(() -> camera.resolution().equals("auto")));
        assertTrue(SignedIn.waitFor(() -> ((TextView) view.findViewById(R.id.tv_ratio)).getText().toString()
                .equals(view.getContext().getString(R.string.auto))));

        // Auto's tips button explains it; its close button closes it
        view.findViewById(R.id.tv_ratio).performClick();
        View autoRow = (View) withText(latestPopup().getContentView(), view.getContext().getString(R.string.auto)).getParent();
        autoRow.findViewById(R.id.iv_tips).performClick();
        PopupWindow tips = latestPopup();
        assertNotNull(tips.getContentView().findViewById(R.id.tv_high));
        tips.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(tips.isShowing());

        // The voice changer list: Monster is the voice that the talk takes
        view.findViewById(R.id.iv_broke_voice).performClick();
        RecyclerView voices = latestPopup().getContentView().findViewById(R.id.recycle_view_menu);
        ((View) withText(voices, view.getContext().getString(R.string.change_voice_monster)).getParent()).performClick();
        assertEquals(2, view.getBrokeVoiceType());

        // The more button's menu: the siren sounds on the camera
        view.findViewById(R.id.fullscreen_more).performClick();
        RecyclerView menu = latestPopup().getContentView().findViewById(R.id.recycle_view_menu);
        ((View) withText(menu, view.getContext().getString(R.string.alert_buttom)).getParent()).performClick();
        assertTrue(SignedIn.waitFor(() -> camera.sirenCount() == 1));

        // The sound button of the full screen switches the sound
        boolean muted = view.getMute();
        view.findViewById(R.id.iv_sound).performClick();
        assertTrue(SignedIn.waitFor(() -> view.getMute() != muted));

        // Back: the card again, still playing
        view.findViewById(R.id.back).performClick();
        assertFalse(view.getMIsFullScreen());
        assertNull(view.findViewById(R.id.fullscreen_more));
        assertNotNull(view.getParent());
        assertTrue(view.isPlaying());
    }

    @Test
    public void slowNetworkSuggestsLowerResolution() throws Exception {
        LiveAddxVideoView view = LiveCard.playing("CAM008");
        Camera camera = Camera.of("CAM008");
        view.findViewById(R.id.fullscreen).performClick();

        // The player finds the network too slow for Full HD: the tip offers HD, which the camera takes
        view.onDeviceMsgPush(1, null);
        View tip = view.findViewById(R.id.layout_auto_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.findViewById(R.id.tv_switch).performClick();
        assertTrue(SignedIn.waitFor(() -> camera.resolution().equals("1280x720")));
        assertEquals(View.GONE, tip.getVisibility());
    }
}
