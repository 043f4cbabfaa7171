/*
 * Touch listener that consumes every event, so none reaches views behind.
 */
package com.ai.addxsettings.ui.playback;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
