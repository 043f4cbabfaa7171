/*
 * Switches the white light and sounds the siren from a playing card's more menu. menuItem opens
 * the popup each time, lays it out and finds the item by its label. After each click the test
 * waits for the camera stub to act and then for the card's matching icon to be selected.
 */
package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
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

import camerastub.Camera;

// Floodlight and siren from a playing card's menu: the camera's answer shows on the card
@RunWith(RobolectricTestRunner.class)
public class LiveMenuJobTest {

    @After
    public void leave() {
        LiveCard.leave();
    }


    /**
     * Clicking more shows a new popup each time, so the lookup always reads the latest popup
     * window.
     */
    static View menuItem(LiveAddxVideoView view, int textRes) {
        view.findViewById(R.id.more).performClick();
        PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = menu.getContentView();
        // An explicit measure and layout at 800 px wide and up to 1600 px high makes the
        // RecyclerView create its item views; without a layout pass it has no children to search.
        content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 800, content.getMeasuredHeight());
        RecyclerView list = content.findViewById(R.id.recycle_view_menu);
        String text = view.getContext().getString(textRes);
        // Only items laid out within that height are searched; an item further down would not be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (text.equals(((TextView) item.findViewById(R.id.tv_text)).getText().toString())) {
                return item;
            }
        }
        // Fails the test with the label that was looked for.
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void lightAndSirenReachTheCamera() throws Exception {
        LiveAddxVideoView view = LiveCard.playing("CAM004");
        Camera camera = Camera.of("CAM004");

        menuItem(view, R.string.white_light).performClick();
        // The camera must first report the white light as on, and only then is the card's icon
        // checked.
        assertTrue(SignedIn.waitFor(camera::whiteLight));
        assertTrue(SignedIn.waitFor(() -> view.findViewById(R.id.iv_light).isSelected()));

        menuItem(view, R.string.alert_buttom).performClick();
        // Exactly one siren must have reached the camera.
        assertTrue(SignedIn.waitFor(() -> camera.sirenCount() == 1));
        assertTrue(SignedIn.waitFor(() -> view.findViewById(R.id.iv_alarm).isSelected()));
    }
}
