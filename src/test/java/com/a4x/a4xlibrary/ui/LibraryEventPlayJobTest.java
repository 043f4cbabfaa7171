/*
 * Exercises the event player under Robolectric against stubbed cloud answers. The first test plays
 * the newer of two events and marks it, then returns the player's result to the library by hand
 * and reloads. It then deletes the other event through edit mode and checks on reload that it
 * stays gone. The second test sends a down and an up touch to the player's seek bar.
 */
package com.a4x.a4xlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudStub;
import cloudstub.LibraryAnswers;

// Playing, marking and deleting events: a tapped event opens its player with its videos and is read; Mark marks it;
// edit mode deletes the chosen events, which are gone on reload; a tap on the player's seek bar moves it
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LibraryEventPlayJobTest {

    @Test
    public void anEventPlaysIsMarkedAndDeleted() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        CloudStub.addDevice("ann@example.com", "SN2", "Garden");
        LibraryAnswers.addEvent("SN1", LibraryScreen.dayStart(0) + 600, 12, "person");
        LibraryAnswers.addEvent("SN2", LibraryScreen.dayStart(0) + 300, 8, "vehicle");
        LibraryFragment library = LibraryScreen.open();
        RecyclerView list = LibraryScreen.list(library);
        // getMissing is 1 for the Front door event before it has been played; the reload below
        // expects it to drop to 0.
        assertEquals(1, library.records.get(0).getMissing());

        // The newest event plays, with its video listed under the player
        ActivityController<LibraryEventPlayActivity> controller = LibraryScreen.play(library, 0);
        LibraryEventPlayActivity player = controller.get();
        // The newest event, SN1 at + 600, has a single video in the player's list.
        assertEquals(1, player.currentListAdapter().getData().size());
        RecyclerView videos = LibraryScreen.videos(player);
        SignedIn.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        assertTrue(LibraryScreen.rowTexts(videos, 0).containsAll(java.util.Arrays.asList("00:12", "Person")));

        // Mark
        player.findViewById(R.id.tv_mark).performClick();
        assertTrue(SignedIn.waitFor(() -> player.currentListAdapter().getData().get(0).getMarked() == 1));
        player.onBackPressed();
        // Robolectric does not route activity results between screens, so the player's result code
        // and intent are handed to the fragment directly.
        library.onActivityResult(4, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // Ends the player's lifecycle before the library reloads.
        controller.pause().stop().destroy();

        // On reload the event is read and marked
        LibraryFragment.refreshLibrary(library);
        assertTrue(SignedIn.waitFor(() -> library.records.get(0).getMissing() == 0));
        assertEquals(1, library.records.get(0).getMarked());
        // Record 1 is the Garden event, which was never played, so it is still unread.
        assertEquals(1, library.records.get(1).getMissing());

        // Edit mode: pick the garden's event and delete it (the edit panel's Delete)
        library.getView().findViewById(R.id.iv_manager).performClick();
        SignedIn.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the older Garden event at + 300, since the list is newest first.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        library.requireActivity().findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete this event?", LibraryScreen.text(dialog, R.id.corner_dialog_title));
        // The dialog's right-hand button confirms the delete.
        dialog.findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(SignedIn.waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast())));

        // Gone on reload
        assertTrue(SignedIn.waitFor(() -> library.records.size() == 1));
        LibraryFragment.refreshLibrary(library);
        // The condition is never true, so the wait runs until waitFor gives up, which lets the
        // reload finish before the count is read.
        SignedIn.waitFor(() -> false);
        // A single record after the reload shows that the cloud stub dropped the Garden event as
        // well, not just the list.
        assertEquals(1, library.records.size());
        assertEquals("Front door", library.records.get(0).getDeviceName());
    }

    @Test
    public void theSeekBarTakesATap() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        LibraryAnswers.addEvent("SN1", LibraryScreen.dayStart(0) + 600, 12, "person");
        LibraryEventPlayActivity player = LibraryScreen.play(LibraryScreen.open(), 0).get();

        // A tap three quarters along the player's seek bar moves it there
        SeekBar seekBar = player.pagerAdapter.getViewByPos(player.currentPosition).findViewById(R.id.progress);
        // The tap lands three quarters of the way across the bar's measured width, at mid height.
        float x = seekBar.getWidth() * 0.75f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one timestamp and one position, so the bar sees a tap rather than
            // a drag.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, seekBar.getHeight() / 2f, 0);
            seekBar.dispatchTouchEvent(event);
            // Events taken from obtain are returned to the pool after use.
            event.recycle();
        }
        // A progress above 50 is taken as the tap having moved the thumb toward the three-quarter
        // point.
        assertTrue(seekBar.getProgress() > 50);
    }
}
