/*
 * Consumes every touch on the view it is attached to, so taps never pass through it.
 */
package com.a4x.a4xlibrary.videoview;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
