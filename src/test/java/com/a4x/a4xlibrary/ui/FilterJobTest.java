/*
 * Drives the library's filter flow under Robolectric against the cloud stubs. Events are seeded
 * per camera and the filter page is built from the intent the library started. After options are
 * clicked, the page's result is handed back to the library by hand, and the filtered records and
 * chips are checked. The second test adds an activity zone through ApiClient between two events,
 * so only the later event falls inside it. The row helper finds an option by its exact text.
 */
package com.a4x.a4xlibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.R;
import com.ai.addx.model.request.ZoneAddEntry;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import cloudstub.CloudStub;
import cloudstub.LibraryAnswers;

// Filtering the library: the filter screen offers the cameras (their whole view), the kinds of events recorded and
// the read and marked states; the list then shows only the events that match, under chips of the filters
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class FilterJobTest {

    @Test
    public void theListShowsOnlyTheEventsThatMatch() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        CloudStub.addDevice("ann@example.com", "SN2", "Garden");
        long today = LibraryScreen.dayStart(0);
        LibraryAnswers.addEvent("SN1", today + 600, 12, "pet");
        LibraryAnswers.addEvent("SN2", today + 300, 8, "person");
        LibraryAnswers.addEvent("SN2", today + 900, 8, "pet");
        LibraryFragment library = LibraryScreen.open();
        assertEquals(3, library.records.size());

        library.getView().findViewById(R.id.iv_filter).performClick();
        Activity home = library.requireActivity();
        // Robolectric records started activities without launching them, so the filter page is
        // built from the intent the filter button fired.
        Intent open = shadowOf(home).getNextStartedActivity();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        // Waits until there is one camera row per added device, SN1 and SN2.
        assertTrue(SignedIn.waitFor(() -> filter.getMDeviceAzViews().size() == 2));
        ViewGroup options = filter.findViewById(R.id.content_list);
        assertTrue(LibraryScreen.texts(options).containsAll(Arrays.asList("Camera", "Front door", "Garden",
                "Whole view", "Event type", "Person", "Pet", "Other", "Unread", "Marked")));

        // The garden camera's whole view, and pets
        ((ViewGroup) filter.getMDeviceAzViews().get("SN2").findViewById(R.id.device_az_container)).getChildAt(0)
                .performClick();
        row(options, "Pet").performClick();
        filter.findViewById(R.id.tv_filter_confirm).performClick();
        // The filter's result intent is delivered to the home activity directly, as the system
        // would do when the filter page finishes.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // Of the three events, only SN2's pet at today + 900 matches both the Garden whole view
        // and Pet. SN1's pet is from the wrong camera, and SN2's person at + 300 is the wrong
        // kind.
        assertTrue(SignedIn.waitFor(() -> library.records.size() == 1));
        assertEquals("Garden", library.records.get(0).getDeviceName());
        assertEquals(today + 900, library.records.get(0).getStartTime());
        RecyclerView chips = (RecyclerView) ((PullToRefreshBase<?>) library.getView().findViewById(R.id.crv_filter))
                .getRefreshableView();
        // Waits until the second chip row is bound so that both rows can be read. The wait's
        // result is not asserted, so a missing row fails on the asserts below instead.
        SignedIn.waitFor(() -> chips.findViewHolderForAdapterPosition(1) != null);
        // The camera chip joins the camera's name and its area with a middle dot.
        assertEquals(Arrays.asList("Garden·Whole view"), LibraryScreen.rowTexts(chips, 0));
        assertEquals(Arrays.asList("Pet"), LibraryScreen.rowTexts(chips, 1));
    }

    @Test
    public void anActivityZoneHoldsTheEventsRecordedInIt() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Front door");
        long today = LibraryScreen.dayStart(0);
        LibraryAnswers.addEvent("SN1", today + 100, 8, "person");
        // The camera's owner draws a zone (as the zone page sends it); the camera records in it from then on
        ZoneAddEntry zone = new ZoneAddEntry();
        zone.setSerialNumber("SN1");
        zone.setZoneName("Driveway");
        zone.setVertices("0.1,0.1,0.6,0.1,0.6,0.6,0.1,0.6");
        // The test expects the zone request to answer with result 0; toBlocking().first() waits
        // for that single answer.
        assertEquals(0, ApiClient.getInstance().addActivityZone(zone).toBlocking().first().getResult());
        // This event is added after the zone exists, so it is the one recorded in it; the + 100
        // event came before the zone.
        LibraryAnswers.addEvent("SN1", today + 200, 8, "person");
        LibraryFragment library = LibraryScreen.open();
        assertEquals(2, library.records.size());

        library.getView().findViewById(R.id.iv_filter).performClick();
        Activity home = library.requireActivity();
        Intent open = shadowOf(home).getNextStartedActivity();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        ViewGroup tiles = (ViewGroup) filter.findViewById(R.id.content_list).findViewById(R.id.device_az_container);
        // The camera shows two tiles: the whole view at index 0 and the Driveway zone at index 1.
        assertTrue(SignedIn.waitFor(() -> tiles.getChildCount() == 2));
        assertEquals(Arrays.asList("Driveway"), LibraryScreen.texts(tiles.getChildAt(1)));
        tiles.getChildAt(1).performClick();
        filter.findViewById(R.id.tv_filter_confirm).performClick();
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // Filtering by Driveway keeps only the + 200 event.
        assertTrue(SignedIn.waitFor(() -> library.records.size() == 1));
        assertEquals(today + 200, library.records.get(0).getStartTime());
    }

    // The option row that shows the text
    private static View row(ViewGroup options, String text) {
        // Returns the first child whose whole list of texts is exactly the one given text. A row
        // that carries any other text, or more than one, does not match.
        for (int i = 0; i < options.getChildCount(); i++) {
            List<String> texts = LibraryScreen.texts(options.getChildAt(i));
            if (texts.equals(Arrays.asList(text))) {
                return options.getChildAt(i);
            }
        }
        // Failing with the option's name makes a missing or renamed option show up in the test
        // output.
        throw new AssertionError("no option " + text);
    }
}
