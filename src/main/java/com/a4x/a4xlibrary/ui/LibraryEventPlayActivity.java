package com.a4x.a4xlibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.a4x.a4xlibrary.LibraryCore;
import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.a4x.a4xlibrary.videoview.VideoPlayer;
import com.ai.a4xstandarddesign.CustomerRecycleView;
import com.ai.addx.model.request.FilterEntry;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.permission.PermissionUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxnet.ApiClient;
import com.ai.addx.model.CommonSNRequest;
import com.ai.settingcore.model.response.DeviceCloudServiceResponse;
import com.belvovia.common.steps.PageStep;
import com.belvovia.common.utils.LogUtils;
import com.lorvirio.AlarmTipLayout;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import record.stats.RemovedInfo;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The player of the library: one page per event, swiped sideways. A page plays the event's video
 * and lists the event's videos below it. The events come from the library list
 * (LibraryFragment.RecordCache, opened at EXTRA_POSITION_IN_ARRAY), or, when opened from a push, a
 * dialog or the bird tab, from the event key or trace ids in the intent. The bottom bar downloads,
 * shares and deletes the videos of the page; the toolbar switches the page's list to selection.
 */
public class LibraryEventPlayActivity extends BaseLibraryActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, VideoAllCallBack {

    /** The page shown when the intent names none. */
    public static final int DEFAULT_INDEX = 0;

    LibraryViewPagerAdapter pagerAdapter;
    ViewPager viewPager;
    AlarmTipLayout alarmTipLayout;
    /** The filter the library list was loaded with; null when opened for one event. */
    FilterEntry filterEntry;
    /** True while the page's list shows checkboxes. */
    boolean isCheckMode;
    /** The first video of the event that was loaded for an event key. */
    RecordBean recordBean;
    /** The videos of that event. */
    ArrayList<RecordBean> savedRecords = new ArrayList<>();
    /** One entry a page whose video list is still loading; each finished load removes one. */
    final List<Integer> indexList = new ArrayList<>();
    private boolean attached;

    /** The player for one event: its key from a push or a dialog. */
    public static Intent buildPlayerIntent(Context context, String videoEvent) {
        Intent intent = new Intent(context, LibraryEventPlayActivity.class);
        intent.putExtra("VIDEO_EVENT", videoEvent);
        return intent;
    }

    /** The player for the videos of the bird tab: their trace ids. */
    public static Intent buildBirdTabPlayEvent(Context context, ArrayList<String> traceIds) {
        Intent intent = new Intent(context, LibraryEventPlayActivity.class);
        intent.putExtra("EXTRA_EVENT_PLAY_SOURCE", "bird_tab");
        intent.putStringArrayListExtra("EXTRA_EVENT_PLAY_TRACE_IDS", traceIds);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_library_event_play;
    }

    @Override
    public String getToolBarTitle() {
        return "";
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        viewPager = findViewById(R.id.vp_library_play);
        alarmTipLayout = findViewById(R.id.alarm_tip_layout);
        alarmTipLayout.setAlarmClickListener(new AlarmTipListener(this));
        Intent intent = getIntent();
        int msgType = intent.getIntExtra("extra_notification_msg_type", 0);
        if (msgType != 0) {
            // Opened from an alarm notice: the tip shows the countdown or the running alarm.
            String traceId = intent.getStringExtra("extra_notification_trace_id");
            alarmTipLayout.filterAlarmType(msgType, intent.getLongExtra("extra_alarm_start_time", 0L),
                    intent.getLongExtra("extra_alarm_duration", 0L), intent.getStringExtra("extra_device_name"),
                    traceId, traceId, Boolean.FALSE);
        }
        getMyToolBar().setRightText(R.string.edit).setOnRightClickListener(new PlayClickListener(this, 1));
        getMyToolBar().setOnLeftClickListener(new PlayClickListener(this, 3));
        findViewById(R.id.ll_library_play_empty).setOnClickListener(new PlayClickListener(this, 4));
        filterEntry = (FilterEntry) getIntent().getSerializableExtra("filterEntry");
        currentPosition = getIntent().getIntExtra("EXTRA_POSITION_IN_ARRAY", DEFAULT_INDEX);
        viewPager.post(new LibraryRunnable(this, 1));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    /** The download window waits for this before it shows over the player. */
    public boolean isAttached() {
        return attached;
    }

    /**
     * Takes the events from the library list, or loads the event named by the intent; the pages
     * are built in buildPages.
     */
    public static void initDataFromActivity(LibraryEventPlayActivity activity) {
        Intent intent = activity.getIntent();
        String videoEvent = intent.getStringExtra("VIDEO_EVENT");
        ArrayList<String> traceIds = intent.getStringArrayListExtra("EXTRA_EVENT_PLAY_TRACE_IDS");
        if (videoEvent == null && traceIds == null) {
            activity.records = LibraryFragment.RecordCache.getRecordsCopy();
            activity.buildPages();
            return;
        }
        // One event: a page made from its first video once the videos arrive.
        activity.skipResult = true;
        activity.records = new ArrayList<>();
        ArrayList<Integer> pending = new ArrayList<>();
        pending.add(0);
        activity.showLoadingDialog();
        if (videoEvent != null) {
            LibraryCore.Companion.getSInstance().getEventDetail(false, videoEvent, new FilterResponseCallback(activity, pending, 0));
            return;
        }
        // Videos named by trace id (the bird tab): the first one makes the page, all of them its list.
        List<String> ids = traceIds.isEmpty() ? Collections.singletonList("") : traceIds;
        RecordBean[] loaded = new RecordBean[ids.size()];
        int[] remaining = {ids.size()};
        for (int i = 0; i < ids.size(); i++) {
            final int index = i;
            LibraryCore.Companion.getSInstance().getLibraryByTraceId(ids.get(i), new ResultCallback3<RecordBean>() {
                @Override
                public void onSuccess(int code, String msg, RecordBean bean) {
                    loaded[index] = bean;
                    onTraceIdLoaded(activity, loaded, remaining);
                }

                @Override
                public void onError(int code, String msg) {
                    onTraceIdLoaded(activity, loaded, remaining);
                }
            });
        }
    }

    /** Once every trace id has answered: the videos found make the page and its list. */
    private static void onTraceIdLoaded(LibraryEventPlayActivity activity, RecordBean[] loaded, int[] remaining) {
        if (--remaining[0] > 0) {
            return;
        }
        activity.dismissLoadingDialog();
        activity.savedRecords = new ArrayList<>();
        for (RecordBean bean : loaded) {
            if (bean != null) {
                activity.savedRecords.add(bean);
            }
        }
        if (!activity.savedRecords.isEmpty()) {
            activity.recordBean = activity.savedRecords.get(0);
        }
        activity.buildPages();
    }

    /** Builds the pages from records and plays the current one. */
    void buildPages() {
        if (records == null) {
            records = new ArrayList<>();
        }
        if (records.isEmpty() && recordBean != null) {
            RecordEventBean event = new RecordEventBean();
            event.setSerialNumber(recordBean.getSerialNumber());
            event.setDeviceName(recordBean.getDeviceName());
            event.setTraceIds(recordBean.getTraceId());
            event.setMediaType(recordBean.getMediaType());
            event.setVideoUrl(recordBean.getVideoUrl());
            event.setImageUrl(recordBean.getImageUrl());
            event.setLibraryCount(savedRecords.size());
            event.setVideoEventKey(getIntent().getStringExtra("VIDEO_EVENT"));
            records.add(event);
        }
        if (records.isEmpty()) {
            setEmptyView();
            return;
        }
        if (currentPosition >= records.size()) {
            currentPosition = records.size() - 1;
        }
        pagerAdapter = new LibraryViewPagerAdapter(filterEntry != null && filterEntry.isFromSDCard(), this, records, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PlayPageChangeListener(this));
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.post(new LibraryRunnable(this, 0));
    }

    /** After the pager has laid out its pages: plays the current one. */
    public static void onPageChanged(LibraryEventPlayActivity activity) {
        activity.playPosition(activity.currentPosition, activity.filterEntry == null || !activity.filterEntry.isFromSDCard());
        // The event opened first is read too; the pager tells only of the pages swiped to
        if (activity.records.size() > activity.currentPosition) {
            RecordEventBean event = activity.records.get(activity.currentPosition);
            LibraryCore.Companion.getSInstance().setReadStatus(0, event.getTraceIds(), new MissingRecordCallback(event));
        }
    }

    /**
     * Makes position the current page, starts its player and loads the videos of its event (from
     * the cloud, or from the SD card when cloud is false).
     */
    void playPosition(int position, boolean cloud) {
        currentPosition = position;
        View view = pagerAdapter == null ? null : pagerAdapter.getViewByPos(position);
        if (view == null || records == null || records.size() <= position) {
            return;
        }
        videoPlayer = view.findViewById(R.id.video_player);
        videoPlayer.startPlayLogic();
        RecordEventBean event = records.get(position);
        if (event.getVideoEventKey() == null) {
            // An event made from videos named by trace id: its list is those videos.
            RvEventRecordAdapter adapter = currentListAdapter();
            if (adapter != null) {
                adapter.setNewData(new ArrayList<>(savedRecords));
            }
            return;
        }
        indexList.add(position);
        showLoadingDialog();
        LibraryCore.Companion.getSInstance().getEventDetail(!cloud, event.getVideoEventKey(),
                new LoadMoreCallback(this, new ArrayList<>(records), position));
    }

    /** The event is gone (deleted, or no longer on the server). */
    void setEmptyView() {
        showEmptyLayout(this);
    }

    public static void showEmptyLayout(LibraryEventPlayActivity activity) {
        activity.findViewById(R.id.ll_library_play_empty).setVisibility(View.VISIBLE);
        activity.viewPager.setVisibility(View.GONE);
        activity.findViewById(R.id.cl_).setVisibility(View.GONE);
    }

    /** The side hints are shown only while a swipe is under way. */
    public static void hideItemControls(LibraryEventPlayActivity activity) {
        View view = activity.pagerAdapter == null ? null : activity.pagerAdapter.getViewByPos(activity.currentPosition);
        if (view == null) {
            return;
        }
        view.findViewById(R.id.item_library_left).setVisibility(View.GONE);
        view.findViewById(R.id.item_library_right).setVisibility(View.GONE);
    }

    /** Names the neighbouring events in the side hints of the current page. */
    public static void updateItemControls(LibraryEventPlayActivity activity) {
        View view = activity.pagerAdapter == null ? null : activity.pagerAdapter.getViewByPos(activity.currentPosition);
        if (view == null || activity.records == null) {
            return;
        }
        int pos = activity.currentPosition;
        TextView left = view.findViewById(R.id.item_library_left);
        TextView right = view.findViewById(R.id.item_library_right);
        left.setText(pos > 0 ? activity.records.get(pos - 1).getDeviceName() : "");
        right.setText(pos + 1 < activity.records.size() ? activity.records.get(pos + 1).getDeviceName() : "");
    }

    /** The list of videos below the player of the current page. */
    RvEventRecordAdapter currentListAdapter() {
        View view = pagerAdapter == null ? null : pagerAdapter.getViewByPos(currentPosition);
        if (view == null) {
            return null;
        }
        CustomerRecycleView listView = view.findViewById(R.id.item_library_morevideo);
        return (RvEventRecordAdapter) ((RecyclerView) listView.getRefreshableView()).getAdapter();
    }

    /** The videos picked in selection mode, or all videos of the page outside it. */
    ArrayList<RecordBean> chosenRecords(RvEventRecordAdapter adapter) {
        ArrayList<RecordBean> list = new ArrayList<>();
        if (adapter == null) {
            return list;
        }
        for (RecordBean bean : adapter.getData()) {
            if (!isCheckMode || bean.isSelect()) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        RvEventRecordAdapter adapter = currentListAdapter();
        ArrayList<RecordBean> chosen = chosenRecords(adapter);
        if (chosen.isEmpty()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_download) {
            PermissionUtils.requestStorageePermission(this, R.string.android_storage_perm_share,
                    new PlayStepListener(this, adapter, adapter.getData(), chosen));
        } else if (id == R.id.tv_share) {
            PermissionUtils.requestStorageePermission(this, R.string.android_storage_perm_share,
                    new DownloadShareStepListener(this, chosen));
        } else if (id == R.id.tv_delete) {
            deleteRecords(adapter, chosen);
        } else if (id == R.id.tv_mark) {
            markRecords(adapter, chosen);
        }
    }

    /** Marks the chosen videos, or takes their mark off when all of them are marked. */
    private void markRecords(RvEventRecordAdapter adapter, ArrayList<RecordBean> chosen) {
        boolean allMarked = true;
        for (RecordBean bean : chosen) {
            allMarked &= bean.getMarked() == 1;
        }
        int marked = allMarked ? 0 : 1;
        RecordEventBean event = records.get(currentPosition);
        for (RecordBean bean : chosen) {
            LibraryCore.Companion.getSInstance().setMarkStatus(bean.getTraceId(), marked, new ResultCallback3<String>() {
                @Override
                public void onSuccess(int code, String msg, String traceId) {
                    if (code < 0) {
                        ToastUtils.showShort(R.string.failed_to_get_information_and_try);
                        return;
                    }
                    bean.setMarked(marked);
                    event.setMarked(marked);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.showShort(R.string.failed_to_get_information_and_try);
                }
            });
        }
    }

    private void deleteRecords(RvEventRecordAdapter adapter, ArrayList<RecordBean> chosen) {
        ArrayList<String> traceIds = new ArrayList<>();
        for (RecordBean bean : chosen) {
            traceIds.add(bean.getTraceId());
        }
        boolean keepState = isCheckMode;
        BaseLibraryActivity.ResultCallback callback = new PlaybackResultCallback(this, keepState, chosen, adapter);
        showLoadingDialog();
        LibraryCore.Companion.getSInstance().deleteRecord(traceIds, new ResultCallback3<RemovedInfo>() {
            @Override
            public void onSuccess(int code, String msg, RemovedInfo info) {
                callback.callback(code >= 0 && info != null && info.getRemoved() > 0, info);
            }

            @Override
            public void onError(int code, String msg) {
                callback.callback(false, null);
            }
        });
    }

    /**
     * The deleted videos leave the page's list; a page left with no video leaves the pager, and
     * the last page gone shows the empty view. keepState keeps selection mode on.
     */
    public static void onDeleteResult(LibraryEventPlayActivity activity, boolean keepState, List records,
                                      RvEventRecordAdapter adapter, boolean deleted) {
        activity.dismissLoadingDialog();
        if (!deleted) {
            ToastUtils.showShort(R.string.delete_failed);
            return;
        }
        ToastUtils.showShort(R.string.delete_success);
        adapter.getData().removeAll(records);
        adapter.notifyDataSetChanged();
        if (!keepState) {
            setCheckMode(activity, false);
        }
        if (adapter.getData().isEmpty() && activity.records != null && activity.records.size() > activity.currentPosition) {
            activity.records.remove(activity.currentPosition);
            activity.pagerAdapter.removeViewByPos(activity.currentPosition);
            activity.pagerAdapter.notifyDataSetChanged();
            if (activity.records.isEmpty()) {
                activity.setEmptyView();
            } else {
                activity.currentPosition = Math.min(activity.currentPosition, activity.records.size() - 1);
                activity.viewPager.setCurrentItem(activity.currentPosition, false);
            }
        }
    }

    /** The storage permission step of a download: the chosen videos are downloaded when it passed. */
    public static void onDownloadResult(LibraryEventPlayActivity activity, RvEventRecordAdapter adapter, List records,
                                        ArrayList recordList, PageStep.PageStepResult result) {
        if (result == PageStep.PageStepResult.Failed) {
            return;
        }
        LogUtils.d("LibraryEventPlayActivity", "download " + recordList.size() + " of " + records.size());
        LibraryCore.Companion.getSInstance().downloadSource(recordList, false, new DownloadRecordsCallback(recordList));
        setCheckMode(activity, false);
        adapter.notifyDataSetChanged();
    }

    static void setCheckMode(LibraryEventPlayActivity activity, boolean on) {
        activity.isCheckMode = on;
        RvEventRecordAdapter adapter = activity.currentListAdapter();
        if (adapter != null) {
            if (!on) {
                for (RecordBean bean : adapter.getData()) {
                    bean.setSelect(false);
                }
            }
            adapter.setShowCheckbox(on);
            adapter.notifyDataSetChanged();
        }
        activity.getMyToolBar().setRightText(on ? R.string.cancel : R.string.edit);
        activity.getMyToolBar().setLeftDrawable(on ? 0 : R.mipmap.ic_arrow_black);
        if (on) {
            activity.getMyToolBar().getLeftImageView().setVisibility(View.INVISIBLE);
        }
    }

    /** Edit / Cancel: switches the page's list in and out of selection. */
    public static void onToolbarRightClick(LibraryEventPlayActivity activity, View v) {
        setCheckMode(activity, !activity.isCheckMode);
    }

    /** Picks every video of the page. */
    public static void onSelectAllClick(LibraryEventPlayActivity activity) {
        RvEventRecordAdapter adapter = activity.currentListAdapter();
        if (adapter == null) {
            return;
        }
        for (RecordBean bean : adapter.getData()) {
            bean.setSelect(true);
        }
        adapter.notifyDataSetChanged();
    }

    /** Back: leaves selection mode first. */
    public static void onToolbarLeftClick(LibraryEventPlayActivity activity) {
        if (activity.isCheckMode) {
            setCheckMode(activity, false);
            return;
        }
        onBackPressedCheck(activity);
    }

    public static void onBackPressedCheck(LibraryEventPlayActivity activity) {
        if (!activity.isPaymentFreeActivity()) {
            activity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (isCheckMode) {
            setCheckMode(this, false);
            return;
        }
        if (!isPaymentFreeActivity()) {
            super.onBackPressed();
        }
    }

    /** The alarm tip's cancel: the alarm confirm dialog goes away and the tip is hidden. */
    public static void cancelAlarmIfNeeded(LibraryEventPlayActivity activity) {
        if (activity.alarmDialog != null && activity.alarmDialog.isShowing()) {
            activity.alarmDialog.dismiss();
        }
        activity.alarmTipLayout.setVisibility(View.GONE);
    }

    /** The full screen button of a page's player. */
    void resolveFullBtn(VideoPlayer player) {
        videoPlayer = player;
        player.startWindowFullscreen(this, true, true);
    }

    /** A video of the page's list: selected in selection mode, otherwise played in the page. */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecordBean bean = (RecordBean) adapter.getData().get(position);
        if (isCheckMode) {
            bean.setSelect(!bean.isSelect());
            adapter.notifyItemChanged(position);
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.setUp(bean.getVideoUrl(), bean.getDeviceName());
            videoPlayer.startPlayLogic();
        }
        ((RvEventRecordAdapter) adapter).isplay(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * A row's own buttons: the share button shares that video, the reply link opens the feedback on its detection,
     * the pick box and the snapshot act as a tap on the row.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.question_reply) {
            RecordBean bean = (RecordBean) adapter.getData().get(position);
            LibraryFeedBackActivity.Companion.start(this, bean.getSerialNumber(), bean.getTraceId(), bean.getImageUrl(),
                    bean.getTags(), "video");
        } else if (id == R.id.cb_library_record || id == R.id.item_thumb) {
            onItemClick(adapter, view, position);
        } else {
            new ShareStepListener(this, adapter, position).onStepResult(null, PageStep.PageStepResult.Success);
        }
    }

    /** After the videos of an image event were loaded for an admin: the page's licence banner. */
    public static void access$25900(LibraryEventPlayActivity activity, String serialNumber, int position) {
        ApiClient.getInstance().getCloudServiceType(new CommonSNRequest(serialNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VipLicenseCallback(activity, position));
    }
}
