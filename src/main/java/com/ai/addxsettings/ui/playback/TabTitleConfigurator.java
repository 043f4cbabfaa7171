/*
 * Names each tab in the playback tab bar from the activity's tabTitles array.
 */
package com.ai.addxsettings.ui.playback;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    final PlaybackActivity activity;

    TabTitleConfigurator(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The position indexes tabTitles directly, so the array needs an entry for every tab the
        // mediator creates.
        tab.setText(activity.tabTitles[position]);
    }
}
