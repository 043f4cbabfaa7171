/*
 * Forwards each non-null config-change result pair to DeviceLanguageSettingActivity's static
 * handler, together with the activity this observer was built for.
 */
package com.ai.addxsettings.ui;

import android.util.Pair;

import androidx.lifecycle.Observer;

/**
 * Hands each (key, state) result of a config change to DeviceLanguageSettingActivity.
 */
final class LanguageChangeObserver implements Observer<Pair<String, ?>> {
    private final DeviceLanguageSettingActivity activity;
    private final int kind;

    LanguageChangeObserver(DeviceLanguageSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Pair<String, ?> pair) {
        // A null value is dropped here, so the handler is never called with a null pair.
        if (pair != null) {
            DeviceLanguageSettingActivity.handleSetConfigResult(activity, pair);
        }
    }
}
