/*
 * Shows a camera's SD card recordings on a time axis, keeping the selected day and its two
 * neighbouring days loaded. Changing the focus day starts one foreground request for that day and
 * background requests for the day before and after. Each response is cached per day and then
 * merged into one sorted slice map, which the axis view draws directly. A separate per-month cache
 * holds the days that have video, for the calendar's marks and the first recording time.
 * Foreground requests share one loading dialog through a counter, and every pending request is
 * cancelled when the view is destroyed.
 */
package com.ai.addxsettings.ui.playback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belvovia.common.utils.DateUtils;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.VideoSliceBean;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addx.model.response.GetSdHasVideoDayResponse;
import com.ai.addx.model.response.SdcardPlaybackResponse;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxsettings.R;
import com.ai.addxsettings.view.PlaybackAxisView;
import com.base.resmodule.view.LoadingDialog;
import com.haibin.calendarview.Calendar;

import trackevent.PlaybackTrack;
import track.TrackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SdcardControlFragment extends Fragment implements PlaybackControl, View.OnClickListener {

    private static final String TAG = "SdcardControlFragment";
    /**
     * Milliseconds in 24 hours (24 × 60 × 60 × 1000), used to step from one day-start timestamp to
     * the next.
     */
    private static final long ONE_DAY = 86400000L;
    private ViewGroup mErrorContainer;

    private PlaybackActivity mActivity;
    private PlaybackAxisView mAxisView;
    private LoadingDialog mLoadingDialog;
    private DeviceBean mDeviceBean;
    private PlaybackAxisView.AxisListener mListener;
    private View mRootView;
    /**
     * Merged slices of the focus day and its loaded neighbours, keyed by start time in
     * milliseconds; the same instance is handed to the axis view and returned by getData, so it is
     * cleared and refilled in place rather than replaced.
     */
    private volatile TreeMap<Long, VideoSliceBean> mSliceMap = new TreeMap<>();
    /**
     * Start of the focus day in milliseconds; the three-day window, the request ranges and the
     * month lookups are all derived from it.
     */
    private volatile long mFocusDay;
    /**
     * Pending day requests keyed by day start, used to skip duplicate requests and to cancel them
     * in onDestroyView.
     */
    private ConcurrentHashMap<Long, Subscription> dayRequests = new ConcurrentHashMap<>();
    /**
     * Days whose slice times have already been converted from seconds to milliseconds; the beans
     * in dayVideoSlices are reused on every redraw, so each must be converted only once.
     */
    private volatile ArrayList<Long> loadedDays = new ArrayList<>();
    /**
     * Slice lists cached per day start; a day gets an entry only from a response with a
     * non-negative result, so failed days are requested again later.
     */
    private ConcurrentHashMap<Long, List<VideoSliceBean>> dayVideoSlices = new ConcurrentHashMap<>();
    /**
     * Earliest slice reported in each day's response, passed to the axis view when that day's data
     * arrives.
     */
    private ConcurrentHashMap<Long, VideoSliceBean> dayFirstSlice = new ConcurrentHashMap<>();
    /**
     * True once the day list for the focus day's month is cached, even if that list is empty.
     */
    public boolean isGetSdHasVideoDays() {
        return monthHasVideo.get(DateUtils.getMonth(mFocusDay))!=null;
    }
    private ConcurrentHashMap<Integer, Subscription> monthRequests = new ConcurrentHashMap<>();
    /**
     * Days with video per month, keyed by DateUtils.getMonth; start times in these entries are in
     * seconds and are multiplied by 1000 wherever they are used.
     */
    private ConcurrentHashMap<Integer, List<GetSdHasVideoDayResponse.Data.VideoInfo>> monthHasVideo =new ConcurrentHashMap<>();
    /**
     * Calendar marks collected by getSchemeMap; created in onCreateView and only added to after
     * that, so marks from earlier months stay.
     */
    private HashMap schemeMap;
    /**
     * Number of foreground requests still waiting; the loading dialog is dismissed only when this
     * returns to zero.
     */
    private AtomicInteger dialogCount = new AtomicInteger(0);

    public SdcardControlFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a PlaybackActivity, since every request, state change and calendar
        // update goes through it.
        mActivity = (PlaybackActivity) getActivity();
        mActivity.initCalenderPopWindow();
        if (getArguments() != null)
            mDeviceBean = (DeviceBean) getArguments().getSerializable("DEVICE_BEAN");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_sdcard_control, container, false);
        // 初始化变量
        mFocusDay = DateUtils.getDayCurrentBeginTime();
        schemeMap = new HashMap();
        mAxisView = mRootView.findViewById(R.id.playback_axis_view);
        mErrorContainer = mRootView.findViewById(R.id.rl_error_container);
        TextView tvErrorMsg = mRootView.findViewById(R.id.tv_error_msg);
        ViewGroup llErrorRetry = mRootView.findViewById(R.id.ll_error_retry);
        llErrorRetry.setOnClickListener(this);
        // 初始化axisView
        mAxisView.setListener(mListener);
        // The axis view keeps this map, so later clear and put calls on mSliceMap reach it without
        // another setData.
        mAxisView.setData(mSliceMap);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(null != mActivity) {
            updateData(); // 这里首次进入页面时fragment已经创建完
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled so their callbacks do not touch views or dialogs after
        // the view is gone; the day and month caches are kept for a later view.
        for (Map.Entry<Long, Subscription> entry : dayRequests.entrySet()) {
            entry.getValue().unsubscribe();
        }
        dayRequests.clear();
        for (Map.Entry<Integer, Subscription> entry : monthRequests.entrySet()) {
            entry.getValue().unsubscribe();
        }
        monthRequests.clear();
        // The counter is reset because cancelled foreground requests never reach dismissDialog.
        dialogCount.set(0);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Copies one cached day into mSliceMap; the first time a day passes through, its times are
     * multiplied by 1000, so a start of 1700000000 s becomes 1700000000000 ms.
     */
    private void addToDataMap(long day) {
        List<VideoSliceBean> sliceBeans = dayVideoSlices.get(day);
        if (sliceBeans != null) {
            boolean isSdcard = false;
            if (!loadedDays.contains(day)) {
                loadedDays.add(day);
                isSdcard = true;
            }
            LogUtils.d(TAG, "addToDataMap---list.size:" + sliceBeans.size());
            for (VideoSliceBean bean : sliceBeans) {
                if (isSdcard) {
                    bean.setStartTime(bean.getStartTime() * 1000);
                    bean.setEndTime(bean.getEndTime() * 1000);
                }
                // Keys are start times in milliseconds, so a slice with the same start as an
                // existing one replaces it.
                mSliceMap.put(bean.getStartTime(), bean);
            }
        }
    }

    /**
     * @param sdcardPlaybackEntry 请求的时间段，开始时间为天的00:00
     * @param isAsync      是否不影响页面主流程
     * @description 开始读取某天视频切片数据
     */
    private void requestDayData(final SdcardPlaybackEntry sdcardPlaybackEntry, final boolean isAsync,final boolean isResetPoint) {
        // A cached day is redrawn at once without a request; the response callbacks also finish
        // through updateDataAndUi.
        if (dayVideoSlices.containsKey(sdcardPlaybackEntry.getStartTime())) {
            LogUtils.d(TAG, "readlyToGetDayVideoData----local isexist----");
            updateDataAndUi(sdcardPlaybackEntry.getStartTime(), isAsync, isResetPoint);
            return;
        }
        // A request for this day is still in flight, so a second one is not started. The entry is
        // removed in doOnNext or onError.
        if (dayRequests.containsKey(sdcardPlaybackEntry.getStartTime())) {
            return;
        }
        // Only foreground requests show the loading dialog, and only they dismiss it again in
        // doOnNext or onError.
        if (!isAsync) {
            showDialog();
        }
        HttpSubscriber<SdcardPlaybackResponse> subscriber = new HttpSubscriber<SdcardPlaybackResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.e(TAG, "-onError---day:" + sdcardPlaybackEntry.getStartTime()+"---error:"+e.getMessage());
                if (!isAsync) {
                    dismissDialog();
                }
                dayRequests.remove(sdcardPlaybackEntry.getStartTime());
            }

            @Override
            public void doOnNext(SdcardPlaybackResponse s) {
                LogUtils.d(TAG, "readlyToGetDayVideoData---doOnNext---day:" + sdcardPlaybackEntry.getStartTime() + "---isAsync:" + isAsync+"--isResetPoint:"+isResetPoint);
                if (!isAsync) {
                    dismissDialog();
                }
                dayRequests.remove(sdcardPlaybackEntry.getStartTime());
                if (s == null) {
                    LogUtils.d(TAG, "readlyToGetDayVideoData---doOnNext---sdcardPlaybackResponse is null");
                } else {
                    int result = s.getResult();
                    if (result < 0) {
                        LogUtils.d(TAG, "readlyToGetDayVideoData---doOnNext---result<0");
                        // A viewer-limit result only shows a toast and returns before the error
                        // page logic, even for a foreground request.
                        if (result == -30000) {
                            // 观看数量上限
                            ToastUtils.showShort(R.string.SDcard_video_viewers_limit);
                            return;
                        }
                        // Background neighbour requests never switch the page to an error state;
                        // only the focus-day request does.
                        if (!isAsync) {
                            if (result == -40000 || result == -20000) {
                                mActivity.showErrorPage(PlaybackActivity.State.SDCARD_VIDEO_EMPTY);
                            } else {
                                mActivity.showErrorPage(PlaybackActivity.State.GET_LIST_EXCEPTION);
                            }
                        }
                        return;
                    }
                    LogUtils.d(TAG, "readlyToGetDayVideoData-----doOnNext--- has data:" + (s.getData().getVideoSlices() == null ? false : true));
                    // The first stored response for a day is kept; null slices become an empty
                    // list, so a day with no video still counts as loaded and is not fetched
                    // again.
                    if (!dayVideoSlices.containsKey(sdcardPlaybackEntry.getStartTime()))
                        dayVideoSlices.put(sdcardPlaybackEntry.getStartTime(), s.getData().getVideoSlices() == null ? new ArrayList<VideoSliceBean>() : s.getData().getVideoSlices());
                    if (!dayFirstSlice.containsKey(sdcardPlaybackEntry.getStartTime()) && s.getData().getEarliestVideoSlice() != null)
                        dayFirstSlice.put(sdcardPlaybackEntry.getStartTime(), s.getData().getEarliestVideoSlice());
                    updateDataAndUi(sdcardPlaybackEntry.getStartTime(), isAsync, isResetPoint);
                }
            }

        };
        // The work runs on the IO scheduler and results are delivered on the main thread; the
        // subscriber is registered in dayRequests so a repeat call for the same day returns early.
        mActivity.retrieveLocalVideo(sdcardPlaybackEntry)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(subscriber);
        dayRequests.put(sdcardPlaybackEntry.getStartTime(), subscriber);
    }

    /**
     * @param day
     * @param isAsync
     * @description 更新UI，需要在请求数据返回后才能调用
     */
    private void updateDataAndUi(long day, boolean isAsync, boolean isResetPoint) {
        // Responses for days outside the focus window are cached but not drawn; for example, with
        // the focus on D, a late answer for D − 2 days returns here and is drawn once the focus
        // moves to D − 1 day.
        if (day < mFocusDay - ONE_DAY || day > mFocusDay + ONE_DAY) {
            LogUtils.d(TAG, "updateDataAndUi-return --day < mFocusDay - ONE_DAY || day > mFocusDay + ONE_DAY---");
            return;
        }
        LogUtils.d(TAG, "updateDataAndUi----day:" + day+ "----mFocusDay:" +mFocusDay +"----pre:" +(mFocusDay - ONE_DAY) +"----next:" +(mFocusDay + ONE_DAY));

        // 数据刷新
        mSliceMap.clear();
        // Neighbours are added only together with the focus day; if the focus day is not cached
        // yet, the map stays empty even when both neighbours are cached.
        if (dayVideoSlices.containsKey(mFocusDay - ONE_DAY)
                && dayVideoSlices.containsKey(mFocusDay)
                && dayVideoSlices.containsKey(mFocusDay + ONE_DAY)) {
            addToDataMap(mFocusDay - ONE_DAY);
            addToDataMap(mFocusDay);
            addToDataMap(mFocusDay + ONE_DAY);
        } else if (dayVideoSlices.containsKey(mFocusDay - ONE_DAY)
                && dayVideoSlices.containsKey(mFocusDay)) {
            addToDataMap(mFocusDay - ONE_DAY);
            addToDataMap(mFocusDay);
        } else if (dayVideoSlices.containsKey(mFocusDay)
                && dayVideoSlices.containsKey(mFocusDay + ONE_DAY)) {
            addToDataMap(mFocusDay);
            addToDataMap(mFocusDay + ONE_DAY);
        } else if (dayVideoSlices.containsKey(mFocusDay)) {
            addToDataMap(mFocusDay);
        }
        // The play head jumps to the focus day's first slice, already in milliseconds after
        // addToDataMap, or to midnight when the day has no slices.
        if (isResetPoint) {
            if (dayVideoSlices.get(mFocusDay) != null && !dayVideoSlices.get(mFocusDay).isEmpty()) {
                mAxisView.setPointTime(dayVideoSlices.get(mFocusDay).get(0).getStartTime());
            } else {
                mAxisView.setPointTime(mFocusDay);
            }
        }
        // Uses the day whose data just arrived, which may be a neighbour rather than the focus
        // day.
        if (dayFirstSlice.containsKey(day)) {
            LogUtils.d(TAG, "updateDataAndUi-----onScrollToNewDay--drawStartTime---setFirstSlice:" + dayFirstSlice.get(day) + "---mFocusDay:" + mFocusDay);
            mAxisView.setFirstSlice(dayFirstSlice.get(day).getStartTime());
        }
        mAxisView.setVisibility(View.VISIBLE);
        // Only a foreground update hides the error view and restores the normal page.
        if (!isAsync) {
            mErrorContainer.setVisibility(View.INVISIBLE);
            mActivity.showNormalPage();
        }
        TrackManager.getInstance().getTrackInstance(PlaybackTrack.class).trace("sdcardPlaybackTimeShow", "ok", "");
    }





    /*******************loading dialog******************************/

    public void showDialog() {
        // The count goes up even before updateData has created the dialog, so the matching
        // dismissDialog keeps the count balanced.
        dialogCount.incrementAndGet();
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissDialog() {
        // With two foreground requests pending, the first dismissDialog leaves the count at 1 and
        // the dialog stays visible until the second one.
        dialogCount.decrementAndGet();
        if (mLoadingDialog != null && dialogCount.get() == 0) {
            mLoadingDialog.dismiss();
        }
    }

    /**********************************PlaybackControl interface****************/

    @Override
    public boolean onClickLiveStartButton() {
        // Without an axis view the start is allowed; otherwise it is refused with a toast when the
        // play head is not on a recorded slice.
        boolean hitEvent = true;
        if (null != mAxisView) {
            hitEvent = mAxisView.isHitEvent();
        }
        if(!hitEvent){
            ToastUtils.showShort(R.string.sd_no_data_date);
        }
        return hitEvent;
    }

    @Override
    public Map<String, Calendar> getSchemeMap() {
        LogUtils.d(TAG, "getSchemeMap------month:" + DateUtils.getMonth(mFocusDay));
        // The isWehRtcPlayer path marks every day of the focus month from the month cache; the
        // other path marks the start and end dates of the slices currently on the axis.
        if(null != mActivity && mActivity.isWehRtcPlayer()){
            int month = DateUtils.getMonth(mFocusDay);
            if (monthHasVideo.containsKey(month) && !monthHasVideo.get(month).isEmpty()) {
                for (GetSdHasVideoDayResponse.Data.VideoInfo startTime1 : monthHasVideo.get(month)) {
                    Calendar schemeCalendar = toSchemeCalendar(startTime1.getStartTime()*1000L);
                    // Marks are keyed by the Calendar's string form, so entries with the same
                    // string replace each other instead of piling up.
                    schemeMap.put(schemeCalendar.toString(), schemeCalendar);
                    LogUtils.d(TAG, "getSchemeMap------getStartTime:" + startTime1.getStartTime()*1000L+"---schemeCalendar:"+schemeCalendar.getTimeInMillis());
                }
            }
            return schemeMap;
        }
        Calendar startCalendar;
        Calendar endCalendar;
        for (Map.Entry<Long, VideoSliceBean> sliceBeanEntry : mSliceMap.entrySet()) {
            startCalendar = toSchemeCalendar(sliceBeanEntry.getKey());
            endCalendar = toSchemeCalendar(sliceBeanEntry.getValue().getEndTime());
            LogUtils.e("getSchemeMap", startCalendar.toString());
            schemeMap.put(startCalendar.toString(), startCalendar);
            schemeMap.put(endCalendar.toString(), endCalendar);
        }
        return schemeMap;
    }

    /**
     * Falls back to the current time before the axis view exists.
     */
    @Override
     public long getPointTime() {
        if (mAxisView == null) {
            return System.currentTimeMillis();
        }
        return mAxisView.getPointTime();
    }

    /**
     * @param timeInMillis 某天的00:00:00.000时间戳
     * @description 控制所有的上级维护的数据指向新的一天
     */
    @Override
    public void setFocusDayAndGetDatePreAndFocusAndNextDayData(long timeInMillis, boolean isResetPoint) {
        // Normalises the given time to the start of its day, updates the calendar, then requests
        // the focus day in the foreground and both neighbours in the background.
        LogUtils.e("SdcardControlFragment", "setFocusDayAndGetDatePreAndFocusAndNextDayData" + "---timeInMillis:" + timeInMillis);
        mFocusDay = DateUtils.getDayBeginTime(timeInMillis);
        mActivity.setSelectedCalendar(timeInMillis);
        mActivity.refreshCalenderRedData();
        // Only this request shows the dialog and can switch the page to an error or normal state;
        // the neighbour calls pass isAsync true.
        getDayData(mFocusDay, false, isResetPoint);
        getPreDayData(mFocusDay, true, isResetPoint);
        getNextDayData(mFocusDay, true, isResetPoint);
    }

    @Override
    public void getPreDayData(long day, boolean isAsync, boolean isResetPoint) {
        // For a focus day D, the request covers D − 86,400,000 up to D.
        SdcardPlaybackEntry sdcardPlaybackEntry = new SdcardPlaybackEntry(mDeviceBean.serialNumber);
        sdcardPlaybackEntry.setStartTime(day - ONE_DAY);
        sdcardPlaybackEntry.setEndTime(day);
        LogUtils.e("SdcardControlFragment", "getPreDayData" + "----to get  data---setStartTime:" + sdcardPlaybackEntry.getStartTime()+"---setEndTime:" + sdcardPlaybackEntry.getEndTime());
        requestDayData(sdcardPlaybackEntry, isAsync, isResetPoint);

    }
    @Override
    public void getNextDayData(long day, boolean isAsync, boolean isResetPoint) {
        SdcardPlaybackEntry sdcardPlaybackEntry = new SdcardPlaybackEntry(mDeviceBean.serialNumber);
        // For a focus day D, the request covers D + 86,400,000 up to D + 172,800,000.
        sdcardPlaybackEntry.setStartTime(day + ONE_DAY);
        sdcardPlaybackEntry.setEndTime(day + 2* ONE_DAY);
        LogUtils.e("SdcardControlFragment", "getNextDayData" + "----to get  data---setStartTime:" + sdcardPlaybackEntry.getStartTime()+"---setEndTime:" + sdcardPlaybackEntry.getEndTime());
        requestDayData(sdcardPlaybackEntry, isAsync, isResetPoint);

    }
    @Override
    public void getDayData(long day, boolean isAsync, boolean isResetPoint) {
        SdcardPlaybackEntry sdcardPlaybackEntry = new SdcardPlaybackEntry(mDeviceBean.serialNumber);
        // Midnight of today, used to tell whether the requested day is today.
        java.util.Calendar todayCalendar = java.util.Calendar.getInstance();
        todayCalendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(java.util.Calendar.MINUTE, 0);
        todayCalendar.set(java.util.Calendar.SECOND, 0);
        todayCalendar.set(java.util.Calendar.MILLISECOND, 0);

        sdcardPlaybackEntry.setStartTime(day);
        // For today the range ends at the current time instead of the next midnight.
        if (day == todayCalendar.getTimeInMillis()) {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            sdcardPlaybackEntry.setEndTime(calendar.getTimeInMillis());
        } else {
            sdcardPlaybackEntry.setEndTime(day + ONE_DAY);
        }
        LogUtils.e("SdcardControlFragment", "getDayData" + "----to get  data---setStartTime:" + sdcardPlaybackEntry.getStartTime()+"---setEndTime:" + sdcardPlaybackEntry.getEndTime());
        requestDayData(sdcardPlaybackEntry, isAsync, isResetPoint);
    }

    @Override
    public void getOneMonthSdHasVideoDays(SdcardPlaybackEntry entry, boolean needShow) {
        // The range is widened back to the first day of the month, while the end time is kept from
        // the caller.
        final SdcardPlaybackEntry sdcardPlaybackEntry = new SdcardPlaybackEntry(entry.getSerialNumber());
        sdcardPlaybackEntry.setStartTime(DateUtils.getFirstDayInMonth(entry.getStartTime()));
        sdcardPlaybackEntry.setEndTime(entry.getEndTime());

        final int month = DateUtils.getMonth(sdcardPlaybackEntry.getStartTime());
        LogUtils.d(TAG, "getOneMonthSdHasVideoDays---begin--month:" + month + "--focusMonth:"+needShow);
        // A cached month only refreshes the calendar; a month with a request still pending is
        // skipped.
        if (monthHasVideo.containsKey(month)) {
            LogUtils.d(TAG, "getOneMonthSdHasVideoDays---local is exist-----month:" + month);
            if (needShow) {
                mActivity.refreshCalenderRedData(); // 获取红点数据后刷新日历
            }
        } else if (!monthRequests.containsKey(month)) {
            LogUtils.d(TAG, "getOneMonthSdHasVideoDays---get net data---month:" + month + "-----start:" + sdcardPlaybackEntry.getStartTime() + "---end:" + sdcardPlaybackEntry.getEndTime());
            // The loading dialog is shown for every month request, whether or not needShow is set.
            showDialog();
            Subscription subscription = mActivity.getSdHasVideoDaysInternal(sdcardPlaybackEntry)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new HttpSubscriber<GetSdHasVideoDayResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d(TAG, "getOneMonthSdHasVideoDays---onError:"+e.getMessage()+"---month:" + month);
                            dismissDialog();
                            monthRequests.remove(month);
                            super.onError(e);
                            e.printStackTrace();
                        }

                        @Override
                        public void doOnNext(GetSdHasVideoDayResponse s) {
                            LogUtils.d(TAG, "getOneMonthSdHasVideoDays---doOnNext---month:" + month);
                            dismissDialog();
                            monthRequests.remove(month);
                            // A null or negative response stores nothing, so a later call for the
                            // same month requests it again.
                            if (s == null || s.getResult() < 0) {
                                LogUtils.d(TAG, "getOneMonthSdHasVideoDays---getSdHasVideoDayResponse--null-");
                                return;
                            }
                            // A missing list is stored as empty, which still makes the month count
                            // as fetched.
                            monthHasVideo.put(month, s.getData().getVideoInfo() == null ? new ArrayList<GetSdHasVideoDayResponse.Data.VideoInfo>() : s.getData().getVideoInfo());
                            if (needShow) {
                                mActivity.refreshCalenderRedData(); // 获取红点数据后刷新日历
                            }
                            LogUtils.d(TAG, "getOneMonthSdHasVideoDays---doOnNext--ok-");
                        }
                    });
            monthRequests.put(month, subscription);
        }
    }

    @Override
    public long getFirstRecordStartTime() {
        // Returns the first cached entry for the focus month converted to milliseconds, or -1 when
        // the month is not cached or has no entries.
        int month =  DateUtils.getMonth(mFocusDay);
        if (monthHasVideo != null && monthHasVideo.containsKey(month)) {
            List<GetSdHasVideoDayResponse.Data.VideoInfo> entryList = monthHasVideo.get(month);
            if (entryList!= null & entryList.size() > 0) {
                LogUtils.d(TAG,"getFirstRecordStartTime---month:" + month + "---FirstRecordStartTime:" + entryList.get(0).getStartTime());
                return entryList.get(0).getStartTime()* 1000L;
            }
        }
        return -1;
    }

    @Override
    public void setPlaybackViewListener(PlaybackAxisView.AxisListener listener) {
        // Stored so onCreateView can apply it when the axis view is created later.
        mListener = listener;
        if (null != mAxisView) {
            mAxisView.setListener(listener);
        }
    }

    @Override
    public void updateData() {
        LogUtils.d(TAG, "updateData----");
        // Nothing is loaded until the view exists; onViewCreated calls this again once it does.
        if (null == mAxisView) {
            return;
        }
        mActivity.setMaxLevel(mAxisView.getScaleLevels().length);
        // A new dialog is created on each call, including each retry from the error page.
        mLoadingDialog = new LoadingDialog(mActivity);
        mActivity.setDeviceBean(mDeviceBean);
        // A device without SD card data is shown the same way as status 1.
        DeviceBean.SDCardData sdcard = mDeviceBean.sdCard;
        if(null == sdcard){
            mActivity.setState(PlaybackActivity.State.SDCARD_NOT_EXIT);
            mActivity.updateState();
            return;
        }
        int formatStatus = sdcard.formatStatus;
        // 1: no sd card
        if(formatStatus == 1){
            mActivity.setState(PlaybackActivity.State.SDCARD_NOT_EXIT);
            mActivity.updateState();
            return;
        }
        // 13 / 23: card needs formatting
        if (formatStatus == 13 || formatStatus == 23) {
            mActivity.setState(PlaybackActivity.State.SDCARD_FORMAT_ERROR);
            mActivity.updateState();
            return;
        }
        // The first load resets the play head to the focus day's first slice.
        setFocusDayAndGetDatePreAndFocusAndNextDayData(mFocusDay, true);
        mActivity.onInitFocusDay(mFocusDay);
    }

    @Override
    public void onZoomStart(SeekBar seekBar) {
        mAxisView.setScaleMode(true);
    }

    @Override
    public void onZoomStop(SeekBar seekBar) {
        mAxisView.setScaleMode(false);
    }

    @Override
    public void onZoom(@Nullable SeekBar seekBar, float scale, int index) {
        // The level index and ratio are both set before invalidate so the redraw uses the new
        // scale.
        mAxisView.setScaleLevelIndex(index);
        mAxisView.setScaleRatio(scale);
        mAxisView.invalidate();
    }

    @Override
    public int getLevelIndex() {
        // Returns -1 before the axis view exists.
        return mAxisView == null ? -1 : mAxisView.getScaleLevelIndex();
    }

    @Override
    public void setLevelIndex(int levelIndex) {
        mAxisView.setScaleLevelIndex(levelIndex);
    }

    @Override
    public void updateLivePosition(long timeTamp) {
        mAxisView.setPointTime(timeTamp);
    }

    @Override
    public void onScrollToNewDay(long day, boolean previous) {
        LogUtils.d(TAG, "onScrollToNewDay---begin--dayTime:" + day + "--mFocusDay:" +mFocusDay+"------nextDay:"+previous);
        // Scrolling into another day keeps the play head where the user placed it, so the point is
        // not reset.
        setFocusDayAndGetDatePreAndFocusAndNextDayData(day, false);
        LogUtils.d(TAG, "onScrollToNewDay---end--dayTime:" + day + "--mFocusDay:" +mFocusDay+"------nextDay:"+previous);
    }

    @Override
    public void onStartLiving(long currentTimeMillis) {
        LogUtils.d(TAG, "onStartLiving--playingStartTime:" + currentTimeMillis);
        mAxisView.setPointTime(currentTimeMillis);
    }

    @Override
    public TreeMap<Long, VideoSliceBean> getData() {
        return mSliceMap;
    }

    @Override
    public void loadNewData(long offset) {
    }

    @Override
    public void onClick(View v) {
        // Retry repeats the full load, including the SD card status checks.
        if (v.getId() == R.id.ll_error_retry) {
            updateData();
        }
    }

    public void toEndPlay() {
        // Stops the axis view's own scrolling.
        mAxisView.stopScroll();
    }

    public long getFocusDay() {
        return mFocusDay;
    }

    public boolean isLoadingData() {
        // Reflects only the dialog, which is shown for foreground day requests and month requests.
        return mLoadingDialog.isShowing();
    }

    @Override
    public long  getPlayEndTime() {
        // Returns -1 when no slices are on the axis.
        if(null == mSliceMap || mSliceMap.isEmpty()){
            return -1;
        }
        // Uses the slice with the latest start time, since the map is ordered by start time.
        return mSliceMap.lastEntry().getValue().getEndTime();
    }

    @Override
    public long[] getScaleLevels() {
        // Returns null before the axis view exists.
        return mAxisView == null ? null : mAxisView.getScaleLevels();
    }

    /**
     * Turns a millisecond time into a calendar-view date carrying one scheme, which is what makes
     * the calendar mark that day.
     */
    private static Calendar toSchemeCalendar(long time) {
        java.util.Calendar instance =  java.util.Calendar.getInstance();
        instance.setTimeInMillis(time);
        Calendar calendar = new Calendar();
        calendar.setYear(instance.get(java.util.Calendar.YEAR));
        // java.util.Calendar counts months from 0, so 0 becomes 1 for January.
        calendar.setMonth( instance.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(instance.get(java.util.Calendar.DATE));
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    public void setEndPoint() {

    }
}
