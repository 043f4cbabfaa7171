/*
 * Contract between the playback screen and the fragment that drives its timeline. Through it the
 * activity asks the current implementation for day and month recording data, play start and end
 * points, zoom levels, slice data and calendar marks. The same interface carries notices of day
 * scrolling, zoom gestures, live start and position updates. CloudControlFragment implements every
 * method, most of them as no-ops.
 */
package com.ai.addxsettings.ui.playback;

import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.ai.addx.model.VideoSliceBean;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addxsettings.view.PlaybackAxisView;
import com.haibin.calendarview.Calendar;

import java.util.Map;
import java.util.TreeMap;

public interface PlaybackControl {
    TreeMap<Long, VideoSliceBean> getData();

    void getDayData(long dayTime, boolean refresh, boolean focus);

    long getFirstRecordStartTime();

    int getLevelIndex();

    void getNextDayData(long dayTime, boolean refresh, boolean focus);

    void getOneMonthSdHasVideoDays(SdcardPlaybackEntry sdcardPlaybackEntry, boolean refresh);

    long getPlayEndTime();

    long getPointTime();

    void getPreDayData(long dayTime, boolean refresh, boolean focus);

    long[] getScaleLevels();

    Map<String, Calendar> getSchemeMap();

    void loadNewData(long time);

    /**
     * Returning false makes PlaybackPlayListener.onClickStart return false at once, without
     * touching the player.
     */
    boolean onClickLiveStartButton();

    void onScrollToNewDay(long dayTime, boolean refresh);

    void onStartLiving(long startTime);

    void onZoom(@Nullable SeekBar seekBar, float scale, int level);

    void onZoomStart(SeekBar seekBar);

    void onZoomStop(SeekBar seekBar);

    void setFocusDayAndGetDatePreAndFocusAndNextDayData(long dayTime, boolean refresh);

    void setLevelIndex(int levelIndex);

    void setPlaybackViewListener(PlaybackAxisView.AxisListener axisListener);

    void updateData();

    void updateLivePosition(long time);
}
