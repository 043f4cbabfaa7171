/*
 * Routes Observer change callbacks that carry a Pair to one of two static handlers on
 * SleepSettingMainFragment. The int given at construction chooses the handler once, so one class
 * can observe two sources.
 */
package com.ai.addxsettings.ui.fragment;

import android.util.Pair;

import androidx.lifecycle.Observer;

public final class SleepPairObserver implements Observer {

    public final SleepSettingMainFragment fragment;
    public final int switcher;

    public SleepPairObserver(SleepSettingMainFragment sleepSettingMainFragment, int switcher) {
        this.switcher = switcher;
        this.fragment = sleepSettingMainFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // 0 selects the primary handler. Every other value, such as 1 or -1, falls to the default
        // branch and the secondary handler. A value that is not a Pair fails the cast with
        // ClassCastException.
        switch (this.switcher) {
            case 0:
                SleepSettingMainFragment.onPrimaryPairChanged(this.fragment, (Pair) value);
                return;
            default:
                SleepSettingMainFragment.onSecondaryPairChanged(this.fragment, (Pair) value);
                return;
        }
    }
}
