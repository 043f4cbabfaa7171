/*
 * Reveals the switch layout once SetupActivity's live view starts playing, then has the activity
 * query the light state and white light mode and refresh the switch tip.
 */
package com.ai.addxsettings.ui;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.DefaultLiveViewCallback;

final class SetupPlayCallback extends DefaultLiveViewCallback {
    final SetupActivity activity;

    SetupPlayCallback(SetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartPlay() {
        // Outside RESUMED the callback does nothing, and nothing here retries it later, so the
        // switches stay hidden.
        if (activity.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED)
            return;
        activity.findViewById(R.id.switch_layout).setVisibility(View.VISIBLE);
        activity.queryLight();
        activity.queryWhiteLightMode();
        activity.updateSwitchTip();
    }
}
