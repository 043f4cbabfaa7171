// Stand-in for the Flutter engine (io.flutter:flutter_embedding, which no registry serves): the key embedder responder, which keeps the framework's view of pressed keys in step with Android's.
package io.flutter.embedding.android;

import android.view.KeyEvent;

import java.util.HashSet;
import java.util.Set;

public final class dzees_1765941990_0O0oO0O {
    // Physical keys the framework currently sees as pressed
    private final Set<Long> pressingRecords = new HashSet<>();

    // A deferred synchronization: the goal's key is pressed exactly when the event's meta state has its mask
    public static void dzees_1765941990_0o00OOoOo(dzees_1765941990_0O0oO0O responder, KeyboardMap.dzees_1765941990_00O0o0oOO goal, KeyEvent event) {
        boolean pressed = (event.getMetaState() & goal.mask) != 0;
        if (pressed) {
            responder.pressingRecords.add(goal.physicalKey);
        } else {
            responder.pressingRecords.remove(goal.physicalKey);
        }
    }
}
