/*
 * Opens the pay page when a Flutter page callback delivers a map, launching it from the device
 * settings screen the listener was built with. The map's "source" entry, or an empty string when
 * it is absent, becomes a tracking refer view. That view and the activity go to the intent
 * builder. A null map does nothing.
 */
package com.ai.addxsettings.ui;

import android.view.View;

import com.belvovia.common.utils.ActivityLauncher;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxsettings.manager.DeviceSettingHelper;

import java.util.Map;

public final class DevicePayPageListener implements GlobalSwap.FlutterPageHandle.Receiver {
    final DeviceSettingActivity settingActivity;

    DevicePayPageListener(DeviceSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onReceive(Map<String, ? extends Object> map) {
        if (map != null) {
            Object sourceObj = map.get("source");
            if (sourceObj == null) {
                sourceObj = "";
            }
            DeviceSettingHelper.Companion companion = DeviceSettingHelper.Companion;
            DeviceSettingActivity settingActivity = this.settingActivity;
            View buildReferView = track.DeviceTrack.INSTANCE.trackBuildReferView(sourceObj.toString());
            ActivityLauncher.startActivity(settingActivity, companion.buildPayPageIntent(buildReferView, settingActivity));
        }
    }
}
