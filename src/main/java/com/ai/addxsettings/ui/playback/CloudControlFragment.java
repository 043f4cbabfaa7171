/*
 * Implements PlaybackControl for cloud storage with a view that is one TextView showing a string
 * resource, built in code rather than inflated. Almost every control callback is an empty body or
 * returns a neutral value: 0 for times, an empty scale array, null for both maps and true for the
 * live-start click. The only state it keeps is the zoom level index, which callers can store and
 * read back unchanged.
 */
package com.ai.addxsettings.ui.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ai.addx.model.VideoSliceBean;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.PlaybackAxisView;
import com.haibin.calendarview.Calendar;

import java.util.Map;
import java.util.TreeMap;

public class CloudControlFragment extends Fragment implements PlaybackControl {
    /**
     * Written by setLevelIndex and returned by getLevelIndex with no range check. No range exists
     * here anyway, since getScaleLevels returns an empty array.
     */
    private int levelIndex;

    @Override
    public void getDayData(long dayTime, boolean refresh, boolean focus) {
    }

    @Override
    public long getFirstRecordStartTime() {
        // Returning 0 means callers that build a timeline from this fragment get the epoch as the
        // first record time.
        return 0;
    }

    @Override
    public void getNextDayData(long dayTime, boolean refresh, boolean focus) {
    }

    @Override
    public void getOneMonthSdHasVideoDays(SdcardPlaybackEntry sdcardPlaybackEntry, boolean refresh) {
    }

    @Override
    public long getPlayEndTime() {
        return 0;
    }

    @Override
    public long getPointTime() {
        return 0;
    }

    @Override
    public void getPreDayData(long dayTime, boolean refresh, boolean focus) {
    }

    @Override
    public void loadNewData(long time) {
    }

    @Override
    public void onScrollToNewDay(long dayTime, boolean refresh) {
    }

    @Override
    public void onStartLiving(long startTime) {
    }

    @Override
    public void onZoom(@Nullable SeekBar seekBar, float scale, int level) {
    }

    @Override
    public void onZoomStart(SeekBar seekBar) {
    }

    @Override
    public void onZoomStop(SeekBar seekBar) {
    }

    @Override
    public void setFocusDayAndGetDatePreAndFocusAndNextDayData(long dayTime, boolean refresh) {
    }

    @Override
    public void updateData() {
    }

    @Override
    public void updateLivePosition(long time) {
    }

    @Override
    @Nullable
    public View onCreateView (@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // There is no layout and no child views, so nothing else in this class looks up views.
        TextView textView = new TextView(getContext());
        textView.setText(R.string.cloud_strorage);
        return textView;
    }

    @Override
    public long[] getScaleLevels() {
        // An empty array, so there are no zoom levels for levelIndex to select.
        return new long[0];
    }

    @Override
    public int getLevelIndex() {
        return this.levelIndex;
    }

    @Override
    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    @Override
    public Map<String, Calendar> getSchemeMap() {
        // Null rather than an empty map, so callers must check before reading calendar schemes.
        return null;
    }

    @Override
    public TreeMap<Long, VideoSliceBean> getData() {
        // Null rather than an empty TreeMap; callers iterating the slices must check first.
        return null;
    }

    @Override
    public boolean onClickLiveStartButton () {
        // Always true, so PlaybackPlayListener.onClickStart goes on to start playback. When the
        // player is idle, it sets the start and end times to 0, taken from getPointTime and
        // getPlayEndTime above.
        return true;
    }

    @Override
    public void setPlaybackViewListener(PlaybackAxisView.AxisListener axisListener) {
    }
}
