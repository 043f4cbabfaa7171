/*
 * Drives the event play activity's pager. While a swipe is in progress it updates item controls
 * and shows a side label on the current page; when the swipe settles it hides the controls. When a
 * new page is selected it releases the old page's player, plays the new position and marks the
 * shown record as read. The listener reads and writes the activity's fields directly, notably
 * currentPosition, videoPlayer and records.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.a4x.a4xlibrary.LibraryCore;
import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.belvovia.common.utils.LogUtils;

final class PlayPageChangeListener implements ViewPager.OnPageChangeListener {
    final LibraryEventPlayActivity activity;

    PlayPageChangeListener(LibraryEventPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.d("LibraryEventPlayActivity","onPageScrollStateChanged mCurrentPosition: "+ activity.currentPosition + " state: "+state);
        if(state == ViewPager.SCROLL_STATE_IDLE){
            LibraryEventPlayActivity.hideItemControls(activity);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // An offset of exactly 0, meaning no partial scroll, or above 1 is skipped, so labels
        // change only mid-swipe.
        if (positionOffset > 1 ||positionOffset == 0){
            return;
        }


        // Past halfway the current page's left label is shown, before halfway its right one;
        // exactly 0.5 shows neither, and check mode suppresses both.
        if (0.5 < positionOffset && !activity.isCheckMode){
            LibraryEventPlayActivity.updateItemControls(activity);
            View view = activity.pagerAdapter.getViewByPos(activity.currentPosition);
            TextView tvLeft = view.findViewById(R.id.item_library_left);
            LogUtils.d("LibraryEventPlayActivity","onPageScrolled mCurrentPosition: "+ activity.currentPosition + " item_library_left:");
            tvLeft.setVisibility(View.VISIBLE);
        }

        if (0.5 > positionOffset && !activity.isCheckMode){
            LibraryEventPlayActivity.updateItemControls(activity);
            View view = activity.pagerAdapter.getViewByPos(activity.currentPosition);
            TextView tvRight = view.findViewById(R.id.item_library_right);
            LogUtils.d("LibraryEventPlayActivity","onPageScrolled mCurrentPosition: "+ activity.currentPosition + " item_library_right:");
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.d("LibraryEventPlayActivity","onPageSelected mCurrentPosition: "+ activity.currentPosition + " postion: "+position);
        if (activity.currentPosition != position) {
            View currentView = activity.pagerAdapter.getViewByPos(activity.currentPosition);
            if (currentView == null) {
                return;
            }

            // The old page's player is stored and released before the new position plays; if the
            // old view is missing, the method returns and also skips the read update below.
            activity.videoPlayer = currentView.findViewById(R.id.video_player);
            activity.videoPlayer.release();

            if (activity.filterEntry != null && activity.filterEntry.isFromSDCard()) {
                activity.playPosition(position, false);
            } else {
                activity.playPosition(position, true);
            }
        }

        // Read status is sent even when the position did not change, as long as a non-null record
        // exists at that index.
        if (activity.records.size() > position) {
            if (activity.records.get(position) != null) {
                RecordEventBean recordBean = activity.records.get(position);
                LibraryCore.Companion.getSInstance().setReadStatus(0, recordBean.getTraceIds(), new MissingRecordCallback(recordBean));
            }
        }
    }
}
