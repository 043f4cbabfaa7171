/*
 * Contract for UI work on an activity: loadUI returns a view built from a given one, and execute
 * acts on the activity.
 */
package com.ai.addxsettings.manager;

import android.app.Activity;
import android.view.View;

public interface ActivityUiTask {
    View loadUI(Activity activity, View view);
    void execute(Activity activity);
}
