/*
 * Supplies the ViewPager2 pages from the activity's controlFragments array, with one page per
 * array entry.
 */
package com.ai.addxsettings.ui.playback;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ai.addxbase.mvvm.BaseActivity;

final class PlaybackPagerAdapter extends FragmentStateAdapter {
    final PlaybackActivity activity;

    PlaybackPagerAdapter(PlaybackActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance at that index instead of building a new fragment, so
        // position must be below controlFragments.length.
        return (Fragment) activity.controlFragments[position];
    }

    @Override
    public int getItemCount() {
        // The page count follows the array length, so a three-entry array gives three pages.
        return activity.controlFragments.length;
    }
}
