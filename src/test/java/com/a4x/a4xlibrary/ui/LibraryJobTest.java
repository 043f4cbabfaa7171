package com.a4x.a4xlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.R;
import com.ai.guard.vicohome.SignedIn;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cloudstub.CloudStub;
import cloudstub.LibraryAnswers;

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
        for (int i = 0; i < 21; i++) {
            LibraryAnswers.addEvent("SN1", today + 60 + i * 60, 12, "person");
        }
        LibraryAnswers.addEvent("SN2", today + 30, 8, "vehicle");
        LibraryAnswers.addEvent("SN2", LibraryScreen.dayStart(1) + 3600, 6, "pet");

        LibraryFragment library = LibraryScreen.open();
        // Today's first page, newest first
        assertEquals(20, library.recordAdapter.getData().size());
        assertEquals("Front door", library.records.get(0).getDeviceName());
        assertEquals("22 events 22 videos",
                ((TextView) library.getView().findViewById(R.id.tv_tag1)).getText().toString());
        // Both days are marked
        assertTrue(SignedIn.waitFor(() -> LibraryScreen.marks(library.calendarView) == 2));

        // Scrolling to the end loads the rest
        RecyclerView list = LibraryScreen.list(library);
        list.scrollToPosition(20);
        assertTrue(SignedIn.waitFor(() -> library.recordAdapter.getData().size() == 22));
        assertEquals("Garden", library.records.get(21).getDeviceName());

        // Yesterday: the garden camera's pet
        LibraryScreen.tapDay(library.calendarView, LibraryScreen.day(1));
        assertTrue(SignedIn.waitFor(() -> library.recordAdapter.getData().size() == 1));
        assertEquals("Garden", library.records.get(0).getDeviceName());
        SignedIn.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(LibraryScreen.rowTexts(list, 0).containsAll(Arrays.asList("Garden", "Pet", "00:06")));

        // A day without events: the empty view
        LibraryScreen.tapDay(library.calendarView, LibraryScreen.day(2));
        assertTrue(SignedIn.waitFor(() -> library.recordAdapter.getData().isEmpty()));
        assertEquals("No recordings on this day",
                ((TextView) library.getView().getRootView().findViewById(R.id.tv_error_tips)).getText().toString());
    }
}
