/*
 * Dispatches one LiveData value to the ZoneActivity handler chosen by type, casting it to the
 * shape that handler takes.
 */
package com.ai.addxsettings.ui;

import android.util.Pair;

import androidx.lifecycle.Observer;

import kotlin.Triple;

public final class ZoneObserver implements Observer {
    public final int type;
    public final ZoneActivity activity;

    public ZoneObserver(ZoneActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object object) {
        // Type 0 is the device load (a kotlin.Pair) and 1 and 2 are op results C and B. Type 3 is
        // the zone list, as a Triple. Any other value is op result A; the op results are
        // android.util.Pair. A value of the wrong shape for its type throws ClassCastException.
        switch (type) {
            case 0:
                ZoneActivity.onDeviceLoaded(activity, (kotlin.Pair) object);
                return;
            case 1:
                ZoneActivity.onZoneOpResultC(activity, (Pair) object);
                return;
            case 2:
                ZoneActivity.onZoneOpResultB(activity, (Pair) object);
                return;
            case 3:
                ZoneActivity.onZoneListResult(activity, (Triple) object);
                return;
            default:
                ZoneActivity.onZoneOpResultA(activity, (Pair) object);
                return;
        }
    }
}
