/*
 * Touch listener that returns false, so the view's normal touch handling still runs.
 */
package com.ai.addxsettings.ui.playback;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public NoOpTouchListener() {}
}
