/*
 * Opens zone settings from FilterActivity for the stored key, choosing by kind: 0 calls the
 * per-device variant and any other value the general one. The key is fixed when the listener is
 * built.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {

    public final int kind;
    public final FilterActivity activity;
    public final String key;

    public FilterClickListener(FilterActivity activity, String key, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                FilterActivity.openZoneSettingsForDevice(activity, key);
                return;
            default:
                FilterActivity.openZoneSettings(activity, key);
                return;
        }
    }
}
