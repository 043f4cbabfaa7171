/*
 * Drives one playing camera card, CAM006, through pan and presets, reading results both from the
 * Camera object for CAM006 and from the preset list that ApiClient loads. Each test opens the live
 * menu's preset item, clicks the first-time guide's ok button and takes the latest popup window's
 * content. The preset RecyclerView inside that content is reached through presets(), which lays
 * the content out again on every call. Conditions that depend on background work are passed to
 * SignedIn.waitFor and its result is asserted. LiveCard.leave runs after every test, whether it
 * passed or failed.
 */
package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.request.CommonPreLocationEntry;
import com.ai.addx.model.request.SerialNoEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxvideo.R;
import com.ai.guard.vicohome.SignedIn;

import java.lang.ref.WeakReference;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import camerastub.Camera;

import static org.robolectric.Shadows.shadowOf;

// Pan-tilt with the card's joystick, and preset positions from the live menu: save the camera's position under a
// name, go back to it, delete it
@RunWith(RobolectricTestRunner.class)
public class PresetJobTest {

    @After
    public void leave() {
        LiveCard.leave();
    }


    /**
     * Measures the popup content at exactly 800 px wide and at most 1600 px high, then lays it out
     * at the measured height. RecyclerView creates its child views only during layout, so without
     * this getChildAt and getChildCount would see old rows or none. Callers call it inside waitFor
     * conditions, so each check sees rows for the latest adapter data.
     */
    private static RecyclerView presets(View content) {
        content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 800, content.getMeasuredHeight());
        return ((View) content.findViewById(R.id.frame_rocker_position)).findViewById(R.id.recycle_view_menu);
    }

    /**
     * Counts the presets as the cloud lists them for a serial number, without going through the
     * UI; toBlocking().first() blocks the calling thread until the first response is emitted.
     */
    private static int count(String sn) {
        return ApiClient.getInstance().loadPreLoacation(new SerialNoEntry(sn)).toBlocking().first().getData().getList().size();
    }

    @Test
    public void savesGoesToAndDeletesAPreset() throws Exception {
        LiveAddxVideoView view = LiveCard.playing("CAM006");
        Camera camera = Camera.of("CAM006");

        // Holding the joystick's right button turns the camera
        View rocker = view.findViewById(R.id.rocker_view);
        assertTrue(rocker.isShown());
        long t = android.os.SystemClock.uptimeMillis();
        // The touch lands 5 px inside the right edge at half height, e.g. at (195, 50) for a 200
        // by 100 view, which the test uses as the joystick's right button.
        float x = rocker.getWidth() - 5, y = rocker.getHeight() / 2f;
        rocker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(SignedIn.waitFor(() -> camera.pan() != 0));
        // Uses the same down time t as the press, with an event time 300 ms later; the pan reached
        // after release is kept as the position to save.
        rocker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, x, y, 0));
        float pan = camera.pan();
        LiveMenuJobTest.menuItem(view, R.string.preset_location).performClick();
        // The first time, a guide explains presets
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = menu.getContentView();

        // The add item: a picture of the live view and a name
        presets(content).getChildAt(0).performClick();
        assertTrue(SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text_input_edit_text_pre_location)).setText("Gate");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The save is checked both on the server and in the panel's list, since the list is
        // redrawn separately.
        assertTrue(SignedIn.waitFor(() -> count("CAM006") == 1));
        assertTrue(SignedIn.waitFor(() -> presets(content).getChildCount() == 2));
        assertEquals("Gate", ((TextView) presets(content).getChildAt(0).findViewById(R.id.tv_location_name_full)).getText().toString());

        // Tapping it turns the camera back to the saved position
        rocker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(SignedIn.waitFor(() -> camera.pan() != pan));
        rocker.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, y, 0));
        presets(content).getChildAt(0).performClick();
        // Exact float comparison: the preset must restore the very pan value that was read after
        // the first turn.
        assertTrue(SignedIn.waitFor(() -> camera.pan() == pan));

        // In edit mode a tap deletes it
        content.findViewById(R.id.delete).performClick();
        presets(content).getChildAt(0).performClick();
        assertTrue(SignedIn.waitFor(() -> count("CAM006") == 0));
    }

    @Test
    public void aDeleteTheCloudRefusesSaysSo() throws Exception {
        LiveAddxVideoView view = LiveCard.playing("CAM006");
        LiveMenuJobTest.menuItem(view, R.string.preset_location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Saves a preset under the dialog's default name, left untouched, so this test does not
        // depend on any name.
        presets(content).getChildAt(0).performClick();
        assertTrue(SignedIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(SignedIn.waitFor(() -> presets(content).getChildCount() == 2));

        // Another phone deletes it first, so the cloud refuses the delete made here
        CommonPreLocationEntry entry = new CommonPreLocationEntry();
        entry.setSerialNumber("CAM006");
        // Reads the id of the only saved preset from the cloud and deletes it through the API,
        // outside the UI, so the panel still lists it.
        entry.setPointId(ApiClient.getInstance().loadPreLoacation(new SerialNoEntry("CAM006")).toBlocking().first()
                .getData().getList().get(0).presetId);
        ApiClient.getInstance().deletePreLocation(entry).toBlocking().first();
        content.findViewById(R.id.delete).performClick();
        presets(content).getChildAt(0).performClick();
        // Deleting the already removed preset from the panel must end in the
        // failed_to_delete_and_try toast.
        String failed = view.getContext().getString(R.string.failed_to_delete_and_try);
        assertTrue(SignedIn.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aClosedMenuLetsItsPresetPanelGo() throws Exception {
        LiveAddxVideoView view = LiveCard.playing("CAM006");
        LiveMenuJobTest.menuItem(view, R.string.preset_location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A frame passes, so the shown menu is laid out in its window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only a weak reference is kept, so the test itself does not hold the panel in memory.
        WeakReference<View> panel = new WeakReference<>(presets(content));
        // Back leaves the preset panel, then close dismisses the menu.
        content.findViewById(R.id.back).performClick();
        content.findViewById(R.id.close).performClick();
        // Drops the test's last strong reference to the old content, which would otherwise keep
        // the panel reachable.
        content = null;

        // The menu opened again is a new one; the closed one's preset panel is freed
        view.findViewById(R.id.more).performClick();
        // System.gc() is requested again on each check, because one request does not guarantee a
        // collection; the panel counts as freed once the weak reference is cleared.
        assertTrue(SignedIn.waitFor(() -> {
            System.gc();
            return panel.get() == null;
        }));
    }
}
