/*
 * Fills the cloud stubs with a signed-in user, one camera, three nameable species, an encyclopedia
 * article, a taxon and one bird event today, then drives the app through them. The library is
 * opened, the event played and its first video's tag tapped to open the sheet. After the page is
 * checked, the species is replaced by a searched one, and the event is played again to see the new
 * name come back.
 */
package com.a4x.a4xvideoanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.ui.LibraryEventPlayActivity;
import com.a4x.a4xlibrary.ui.LibraryFragment;
import com.a4x.a4xlibrary.ui.LibraryScreen;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cloudstub.BirdWeb;
import cloudstub.CloudStub;
import cloudstub.LibraryAnswers;

// The bird sheet: a bird event's tag opens the bird's encyclopedia page (its Wikipedia description and picture); its
// owner corrects the species from the AI's other guesses or by searching, and the cloud keeps the new name
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AiBirdAnalysisJobTest {

    @Test
    public void aBirdIsLookedUpAndRenamed() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Feeder");
        LibraryAnswers.addBirdSpecies("cyanocitta_cristata", "Blue Jay", "8229");
        LibraryAnswers.addBirdSpecies("cyanocitta_stelleri", "Steller's Jay", "8230");
        LibraryAnswers.addBirdSpecies("turdus_migratorius", "American Robin", "12727");
        BirdWeb.addTaxon("8230", "Steller's Jay", "Steller's jay");
        BirdWeb.addArticle("en", "Blue jay", "The blue jay is a passerine bird of eastern North America.");
        // The event lies 600 seconds after today's local midnight, so it falls in the day the
        // library lists when opened; its first species key is the one the tag shows as Blue Jay,
        // and the second is the other guess offered at the edit step.
        LibraryAnswers.addBirdEvent("SN1", LibraryScreen.dayStart(0) + 600, 10,
                "cyanocitta_cristata", "cyanocitta_stelleri");
        LibraryFragment library = LibraryScreen.open();

        // The event's video shows the bird's tag; it opens the sheet on the bird's page
        LibraryEventPlayActivity player = LibraryScreen.play(library, 0).get();
        RecyclerView videos = LibraryScreen.videos(player);
        // Its result is not checked: if the first row never binds, the lookup on the next line
        // fails instead.
        SignedIn.waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        ViewGroup tags = videos.findViewHolderForAdapterPosition(0).itemView.findViewById(com.a4x.a4xlibrary.R.id.tag_root_isplay);
        assertEquals(Arrays.asList("Blue Jay"), LibraryScreen.texts(tags));
        tags.getChildAt(0).performClick();
        // Runs the sheet's pending show at once, so the lookup by tag below finds the fragment
        // instead of null.
        player.getSupportFragmentManager().executePendingTransactions();
        AiBirdAnalysisBottomSheetFragment sheet = (AiBirdAnalysisBottomSheetFragment)
                player.getSupportFragmentManager().findFragmentByTag("AiBirdAnalysisBottomSheet");
        // The page fills after the sheet's view exists, so both the view and a visible detail root
        // are awaited before anything is read.
        assertTrue(LibraryScreen.waitFor(() -> sheet.getView() != null
                && sheet.requireView().findViewById(R.id.bird_detail_root).getVisibility() == View.VISIBLE));
        View page = sheet.requireView();
        assertEquals("Blue Jay", text(page, R.id.bird_detail_title));
        assertEquals("The blue jay is a passerine bird of eastern North America.", text(page, R.id.bird_detail_desc));

        // Edit species: the AI's other guess, and a search
        page.findViewById(R.id.bird_species_edit).performClick();
        RecyclerView choices = page.findViewById(R.id.suggest_bird_edit_options);
        assertTrue(LibraryScreen.waitFor(() -> LibraryScreen.texts(choices).contains("Steller's Jay")));
        assertTrue(LibraryScreen.texts(choices).containsAll(Arrays.asList("It isn't a bird", "I don't know this bird")));
        ((EditText) page.findViewById(R.id.bird_feedback_input)).setText("robin");
        RecyclerView found = page.findViewById(R.id.bird_feedback_list);
        assertTrue(LibraryScreen.waitFor(() -> found.findViewHolderForAdapterPosition(0) != null));
        assertEquals(Arrays.asList("American Robin"), LibraryScreen.rowTexts(found, 0));
        // The row is chosen before the submit button is tapped, and the toast is awaited as the
        // sign that the cloud took the new name.
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        page.findViewById(R.id.bird_feedback_click).performClick();
        assertTrue(LibraryScreen.waitFor(() -> "Thanks, the bird's name was changed".equals(ShadowToast.getTextOfLatestToast())));

        // The event's video now names the robin
        LibraryEventPlayActivity again = LibraryScreen.play(library, 0).get();
        RecyclerView renamed = LibraryScreen.videos(again);
        SignedIn.waitFor(() -> renamed.findViewHolderForAdapterPosition(0) != null);
        assertEquals(Arrays.asList("American Robin"), LibraryScreen.texts(
                renamed.findViewHolderForAdapterPosition(0).itemView.findViewById(com.a4x.a4xlibrary.R.id.tag_root_isplay)));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
