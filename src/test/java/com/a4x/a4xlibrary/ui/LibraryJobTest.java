/*
 * Checks the Library tab under Robolectric against stubbed cloud events and a local agent that
 * serves SD card recordings. The first test seeds 22 events for today and one for yesterday across
 * two cameras, then checks paging, calendar marks, switching days and the empty view. The second
 * test switches to the SD card tab, picks the camera in the popup and lists its card recordings.
 * The third test shows that a second tap on a picked camera unpicks it.
 */
package com.a4x.a4xlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.R;
import com.ai.a4xstandarddesign.segmented.SegmentedControlView;
import com.ai.guard.vicohome.SignedIn;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cloudstub.CloudStub;
import cloudstub.LibraryAnswers;
import cloudstub.LocalAgent;

// Browsing events by date: the Library tab shows the day's events of the user's cameras, marks the days with
// events, loads more on scrolling, and shows the empty view for a day without events
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LibraryJobTest {

    @Test
    public void eventsOfTheCamerasShowByDay() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        CloudStub.addDevice("ann@example.com", "SN2", "Garden");
        long today = LibraryScreen.dayStart(0);
        // Adds twenty-one Front door events at today + 60, + 120 and on up to + 1260. With the
        // Garden event at + 30, today holds 22 events, two more than the first page of 20.
        for (int i = 0; i < 21; i++) {
            LibraryAnswers.addEvent("SN1", today + 60 + i * 60, 12, "person");
        }
        LibraryAnswers.addEvent("SN2", today + 30, 8, "vehicle");
        LibraryAnswers.addEvent("SN2", LibraryScreen.dayStart(1) + 3600, 6, "pet");

        LibraryFragment library = LibraryScreen.open();
        // Today's first page, newest first
        assertEquals(20, library.recordAdapter.getData().size());
        // The list is newest first, so record 0 is the Front door event at + 1260.
        assertEquals("Front door", library.records.get(0).getDeviceName());
        assertEquals("22 events 22 videos",
                ((TextView) library.getView().findViewById(R.id.tv_tag1)).getText().toString());
        // Both days are marked
        assertTrue(SignedIn.waitFor(() -> LibraryScreen.marks(library.calendarView) == 2));

        // Scrolling to the end loads the rest
        RecyclerView list = LibraryScreen.list(library);
        // Scrolling to position 20, past index 19 where the first page ends, makes the list load
        // the remaining two events.
        list.scrollToPosition(20);
        assertTrue(SignedIn.waitFor(() -> library.recordAdapter.getData().size() == 22));
        // Index 21 is the day's oldest event, the Garden event at + 30.
        assertEquals("Garden", library.records.get(21).getDeviceName());

        // Yesterday: the garden camera's pet
        LibraryScreen.tapDay(library.calendarView, LibraryScreen.day(1));
        // Yesterday holds only the Garden pet event at + 3600.
        assertTrue(SignedIn.waitFor(() -> library.recordAdapter.getData().size() == 1));
        assertEquals("Garden", library.records.get(0).getDeviceName());
        SignedIn.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Its 6-second duration shows as 00:06.
        assertTrue(LibraryScreen.rowTexts(list, 0).containsAll(Arrays.asList("Garden", "Pet", "00:06")));

        // A day without events: the empty view
        LibraryScreen.tapDay(library.calendarView, LibraryScreen.day(2));
        // No event was added for two days back, so the data empties and the list shows its empty
        // view.
        assertTrue(SignedIn.waitFor(() -> library.recordAdapter.getData().isEmpty()));
        assertEquals("No recordings on this day",
                ((TextView) list.findViewById(R.id.tv_error_tips)).getText().toString());
    }

    @Test
    public void sdCardRecordingsShowThroughTheLocalAgent() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        LibraryAnswers.addEvent("SN1", LibraryScreen.dayStart(0) + 600, 10, "person");
        LocalAgent.addRecording("SN1", LibraryScreen.dayStart(0) + 3600, 60);
        LocalAgent.addRecording("SN1", LibraryScreen.dayStart(0) + 7200, 60);

        LibraryFragment library = LibraryScreen.open();
        // The cloud and SD card tabs; the SD card tab lists the cameras with a card
        SegmentedControlView tabs = library.getView().findViewById(R.id.scv_tab);
        // The cloud and SD card tabs are shown; child 1 is the SD card tab, and tapping it opens a
        // popup that lists cameras.
        assertEquals(View.VISIBLE, tabs.getVisibility());
        tabs.getChildAt(1).performClick();
        View popup = LibraryScreen.popupView(library.sdCardReviewPopup);
        RecyclerView cameras = popup.findViewById(R.id.rcv_library_device);
        SignedIn.waitFor(() -> cameras.findViewHolderForAdapterPosition(0) != null);
        // SN1 is the only camera added, so it fills the single row.
        assertEquals(Arrays.asList("Front door"), LibraryScreen.rowTexts(cameras, 0));
        cameras.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The test picks the camera, then taps the review button to load its card recordings.
        popup.findViewById(R.id.tv_sd_review).performClick();

        // The card's recordings of the day, newest first, from the camera behind the local agent
        assertTrue(SignedIn.waitFor(() -> library.recordAdapter.getData().size() == 2));
        // The test expects item type 2 for records that come from the card.
        assertEquals(2, library.records.get(0).getItemType());
        RecyclerView list = LibraryScreen.list(library);
        SignedIn.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The camera name is the row's second text.
        assertEquals("Front door", LibraryScreen.rowTexts(list, 0).get(1));
        // The recording at + 7200 is newer than the one at + 3600, so it comes first.
        assertEquals(LibraryScreen.dayStart(0) + 7200, library.records.get(0).getStartTime());
    }

    @Test
    public void aPickedCameraIsUnpickedByTappingItAgain() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        LibraryAnswers.addEvent("SN1", LibraryScreen.dayStart(0) + 600, 10, "person");
        LocalAgent.addRecording("SN1", LibraryScreen.dayStart(0) + 3600, 60);

        LibraryFragment library = LibraryScreen.open();
        ((SegmentedControlView) library.getView().findViewById(R.id.scv_tab)).getChildAt(1).performClick();
        RecyclerView cameras = LibraryScreen.popupView(library.sdCardReviewPopup).findViewById(R.id.rcv_library_device);
        SignedIn.waitFor(() -> cameras.findViewHolderForAdapterPosition(0) != null);
        View row = cameras.findViewHolderForAdapterPosition(0).itemView;
        CompoundButton pick = row.findViewById(R.id.cb_library_sdcard_device);
        // The first tap picks the camera and checks its box.
        row.performClick();
        assertTrue(pick.isChecked());
        // A second tap on the same camera takes the pick back
        row.performClick();
        assertFalse(pick.isChecked());
    }
}
