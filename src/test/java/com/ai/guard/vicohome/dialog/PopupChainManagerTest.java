package com.ai.guard.vicohome.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

// Popup ordering: the home screen's popup chains show one at a time, the higher priority first, each dialog once
@RunWith(RobolectricTestRunner.class)
public class PopupChainManagerTest {
    private final List<String> shown = new ArrayList<>();
    private final List<Runnable> open = new ArrayList<>();

    @Before
    public void reset() {
        PopupChainManager.INSTANCE.reset();
    }

    // A dialog that shows when asked and ends when the user closes it (open.get(i).run())
    private PopupDialogTask dialog(String id, boolean canShow) {
        return new PopupDialogTask(id, 0, result -> {
            result.invoke(canShow);
            return Unit.INSTANCE;
        }, done -> {
            shown.add(id);
            open.add(() -> done.invoke());
            return Unit.INSTANCE;
        }, false);
    }

    private void register(String chain, int priority, PopupDialogTask... dialogs) {
        PopupChainManager.INSTANCE.registerChain(chain, new PopupDialogChain(chain, "camera_feature_tour", priority,
                Arrays.asList(dialogs), () -> Unit.INSTANCE));
    }

    @Test
    public void chainsShowOneAtATimeInPriorityOrder() {
        register("tour", 500, dialog("home_feature_tour", true), dialog("skipped", false), dialog("modes_tour", true));
        register("location", 100, dialog("location_tour", true));
        register("later", 300, dialog("later_tour", true));

        assertTrue(PopupChainManager.INSTANCE.startChain("tour"));
        assertEquals(Arrays.asList("home_feature_tour"), shown);
        // While a chain runs no other starts, and lower priorities must wait
        assertFalse(PopupChainManager.INSTANCE.startChain("location"));
        assertFalse(PopupChainManager.INSTANCE.canShowDialogWithPriority(400));

        open.get(0).run();
        assertEquals(Arrays.asList("home_feature_tour", "modes_tour"), shown);
        open.get(1).run();
        // The tour chain done, the next highest priority follows, then the last
        assertEquals(Arrays.asList("home_feature_tour", "modes_tour", "later_tour"), shown);
        open.get(2).run();
        assertEquals("location_tour", shown.get(3));
        open.get(3).run();
        assertTrue(PopupChainManager.INSTANCE.getChainCompletionStatus("location"));

        // A dialog shown once isn't shown again by a new chain
        register("again", 500, dialog("home_feature_tour", true));
        PopupChainManager.INSTANCE.startChain("again");
        assertEquals(4, shown.size());
    }
}
