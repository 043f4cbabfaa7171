/*
 * Turns raw sensor angles into one of three screen states and reports only the transitions,
 * through the abstract callbacks that subclasses implement. Readings arrive only between register
 * and unRegister, and unRegister also forgets the last state.
 */
package com.ai.addxbase;

import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.ai.addxbase.contentprovider.MyApp;

/**
 * Follows how the phone is held (from the orientation sensor, between register and unRegister) and
 * calls the screen callback once per change: portrait, landscape (turned left) or reverse
 * landscape (turned right). Angles between the bands keep the last state.
 */
public abstract class OrientationWatcher {
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    private static final int LANDSCAPE_REVERSE = 2;

    private OrientationEventListener listener;
    /**
     * -1 means no state reported yet, so the first reading inside a band always fires a callback.
     */
    private int state = -1;

    public void register() {
        // The listener is built once and reused by later register calls; it holds the application
        // context, not an activity.
        if (listener == null) {
            listener = new OrientationEventListener(MyApp.getInstance(), SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onDegrees(degrees);
                }
            };
        }
        // On a device whose sensor can't report orientation, the listener is never enabled and no
        // callback ever comes.
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void unRegister() {
        if (listener != null) {
            listener.disable();
        }
        // Resetting here makes the first reading after the next register fire a callback even if
        // the state hasn't changed, e.g. portrait again.
        state = -1;
    }

    final void onDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int newState;
        // Example: 20 or 345 give portrait, 90 gives reverse landscape, 270 gives landscape, and
        // 45 falls in a gap and returns without a change.
        if (degrees <= 30 || degrees >= 330) {
            newState = PORTRAIT;
        } else if (degrees >= 60 && degrees <= 120) {
            newState = LANDSCAPE_REVERSE;
        } else if (degrees >= 240 && degrees <= 300) {
            newState = LANDSCAPE;
        } else {
            return;
        }
        // Repeated readings in the same band, e.g. 85 then 95, call nothing the second time.
        if (newState == state) {
            return;
        }
        state = newState;
        if (newState == PORTRAIT) {
            portraitScreen();
        } else if (newState == LANDSCAPE) {
            landscapeScreen();
        } else {
            landscapeReverseScreen();
        }
    }

    public abstract void landscapeScreen();

    public abstract void landscapeReverseScreen();

    public abstract void portraitScreen();
}
