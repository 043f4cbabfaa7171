/*
 * Runs the playback screen for one device. The screen has a player view on top, a pager holding
 * the cloud and SD-card control fragments, a zoom seek bar for the timeline, a date popup and an
 * error page. The device bean is read from the intent and shared with the player and both
 * fragments, and the timeline point is saved per serial number when the activity stops. Timeline
 * callbacks from the fragments stop playback while the user scrolls, restart it 800 ms after
 * scrolling ends, and slide in day badges. A State value set by the fragments or the static
 * helpers drives updateState, which swaps between the normal and error pages.
 */
package com.ai.addxsettings.ui.playback;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetworkUtil;
import com.belvovia.common.utils.PreferenceStore;
import com.belvovia.common.utils.DateUtils;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.SdcardPlaybackEntry;
import com.ai.addx.model.response.GetSdHasVideoDayResponse;
import com.ai.addx.model.response.SdcardPlaybackResponse;
import com.ai.addxbase.OrientationWatcher;
import com.ai.addxbase.WakeLockManager;
import com.ai.addxbase.AppTask;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.mvvm.KeepAliveViewModel;
import com.ai.addxbase.util.TimeUtils;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxsettings.R;
import com.ai.addxsettings.manager.GlobalViewHelper;
import com.ai.addxsettings.ui.SdcardManageActivity;
import com.ai.addxsettings.view.PlaybackAxisView;
import com.ai.addxvideo.addxvideoplay.SdcardAddxVideoView;
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap;
import com.ai.addxvideo.addxvideoplay.PlayerDialogHelper;
import com.ai.addxvideo.addxvideoplay.PlayerPrefs;
import com.base.resmodule.view.MyToolBar;
import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.haibin.calendarview.CalendarView;

import subscriber.ActionSubscriber;

import java.util.AbstractMap;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for the zoom seek bar, clicks, the filter drawer, the timeline axis and the
 * calendar view, so every UI event on this screen is routed through this one instance.
 */
public class PlaybackActivity extends BaseToolBarActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, DrawerLayout.DrawerListener, PlaybackAxisView.AxisListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    public static final int NO_INDEX = 0;
    public static final int PLAYBACK_CODE = 0;

    private TabLayout tabLayout;
    private MyToolBar toolBar2;
    private TextView dateText;
    private ViewPager2 viewPager;
    private SeekBar zoomSeekBar;
    private ViewGroup seekBarLayout;

    LinearLayout normalPage;
    ViewGroup errorPage;
    private ViewGroup errorRetryLayout;
    private TextView errorMessage;
    private ImageView errorIcon;
    private TextView errorRetryText;

    private RelativeLayout seekTearLayout;

    private DrawerLayout drawerLayout;
    private FilterChooseFragment filterFragment;
    private TextView tearText;

    private ConstraintLayout leftDayLayout;
    private TextView leftDayText;
    private TextView leftMonthText;
    private ConstraintLayout rightDayLayout;
    private TextView rightDayText;
    private TextView rightMonthText;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while set, onLevelChanged
     * leaves the seek bar alone so axis updates do not move the thumb under the user's finger.
     */
    private boolean isSeekTracking = false;

    private ImageView zoomInIcon;
    private ImageView zoomOutIcon;

    SdcardAddxVideoView playerView;


    /**
     * Registered in onCreate and again in every onResume, and unregistered in onStop.
     */
    OrientationWatcher connectionMonitor;


    /**
     * Reset to 0 each time startProgressTimer restarts the progress timer.
     */
    long pendingSeekTime = 0;


    String[] tabTitles;
    /**
     * Indexed by ViewPager position: 0 is the cloud fragment and 1 is the SD-card fragment, so
     * currentFragment() depends on this order.
     */
    PlaybackControl[] controlFragments;

    private DatePickerPopupWindow datePicker;

    private KeepAliveViewModel keepAliveModel;

    private String[] monthNames;

    /**
     * Holds the 500 ms progress timer; it is cancelled before a new one starts and again in onStop
     * and onDestroy.
     */
    Subscription dataSubscription;
    /**
     * Holds the 800 ms delayed playback start scheduled in onScrollIdle; cancelling it drops a
     * pending start.
     */
    Subscription scrollSubscription;

    DeviceBean deviceBean;

    /**
     * Selects which error or normal layout updateState shows; GET_LIST_EXCEPTION only takes effect
     * when the normal page is already hidden.
     */
    public enum State {
        NORMAL, NETWORK_ERROR, SDCARD_VIDEO_EMPTY, SDCARD_NOT_EXIT, SDCARD_FORMAT_ERROR, ERROR_STATE, TIMEOUT, GET_LIST_EXCEPTION, ERROR_DEVICE_MAX_CONNECT_LIMIT, NO_NET_WORK, NO_ACCESS,

    }


    private State state;


    @Override
    protected final int getLayoutRes() {
        return R.layout.activity_webrtc_playback;
    }

    @Override
    protected final void initViews() {
        // Keeps the device awake in onStart and puts it back to sleep in onStop and onDestroy.
        keepAliveModel = ViewModelUtils.get(KeepAliveViewModel.class, PlaybackActivity.this);
        monthNames = getResources().getStringArray(R.array.month_string_array);

        toolBar2 = getMyToolBar();
        dateText = findViewById(R.id.tv_date);
        // The right toolbar icon is set but hidden; its click still opens the filter drawer, which
        // is otherwise locked closed.
        toolBar2.setRightDrawable(R.mipmap.tnav_filter);
        toolBar2.setRightShowDrawable(false);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager2);
        zoomSeekBar = findViewById(R.id.seek_bar_zoom);
        seekBarLayout = findViewById(R.id.ll_seek_bar);
        seekTearLayout = findViewById(R.id.rl_seek_tear);

        drawerLayout = findViewById(R.id.drawer_layout);
        filterFragment = (FilterChooseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_filter);

        tearText = findViewById(R.id.tv_tear_text);

        leftDayLayout = findViewById(R.id.cl_left);
        leftDayText = findViewById(R.id.tv_left_day);
        leftMonthText = findViewById(R.id.tv_left_month);
        rightDayLayout = findViewById(R.id.cl_right);
        rightDayText = findViewById(R.id.tv_right_day);
        rightMonthText = findViewById(R.id.tv_right_month);

        normalPage = findViewById(R.id.ll_normal_page);
        errorPage = findViewById(R.id.rl_error_page);
        errorRetryLayout = findViewById(R.id.ll_error_retry);
        errorMessage = findViewById(R.id.tv_error_msg);
        errorIcon = findViewById(R.id.iv_error_icon);
        errorRetryText = findViewById(R.id.tv_error_retry);

        leftAnimator = new AnimatorSet();
        rightAnimator = new AnimatorSet();

        zoomOutIcon = findViewById(R.id.iv_zoom_out);
        zoomInIcon = findViewById(R.id.iv_zoom_in);

        playerView = findViewById(R.id.playback_live_player);
        playerView.setMListener(new SdcardPlayListener(this));
        ViewGroup playback_live_player_container = findViewById(R.id.playback_live_player_container);

        LogUtils.w("initPlayer", "initPlayer-------" + "deviceBean---" + "initPlayer---" + (deviceBean == null));
        // deviceBean must already be set at this point, which is why onCreate reads it from the
        // intent before calling super.onCreate.
        playerView.init(this, deviceBean, new PlaybackPlayListener(this));
        playerView.initApDeviceSdkBeforeStart();
        // Automatic resolution switching is turned off for playback on this player.
        playerView.getAddxPlayer().autoResolutionSwitchEnable(false);


        // Both fragments receive the same Bundle, so each reads the device from the "DEVICE_BEAN"
        // key.
        Bundle args = new Bundle();
        args.putSerializable("DEVICE_BEAN", deviceBean);
        controlFragments = new PlaybackControl[2];
        tabTitles = new String[2];


        controlFragments[0] = new CloudControlFragment();
        tabTitles[0] = getString(R.string.cloud_strorage);
        controlFragments[0].setPlaybackViewListener(this);
        ((Fragment) controlFragments[0]).setArguments(args);

        controlFragments[1] = new SdcardControlFragment();
        tabTitles[1] = getString(R.string.sd_card);
        controlFragments[1].setPlaybackViewListener(this);
        controlFragments[1].setPlaybackViewListener(this);
        ((Fragment) controlFragments[1]).setArguments(args);

        // Swiping is disabled and touches are ignored, so pages change only through the tabs that
        // TabLayoutMediator links to the pager.
        PlaybackPagerAdapter pageAdapter = new PlaybackPagerAdapter(this, getActivity());
        viewPager.setAdapter(pageAdapter);
        viewPager.setUserInputEnabled(false);
        viewPager.setOnTouchListener(new NoOpTouchListener());
        new TabLayoutMediator(tabLayout, viewPager, new TabTitleConfigurator(this)).attach();

        // Locked closed so it cannot be dragged open; only the toolbar click at openDrawer shows
        // it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Opens on the SD-card page by default.
        viewPager.setCurrentItem(1);

    }

    @Override
    protected final void bindListeners() {
        zoomInIcon.setOnClickListener(this);
        zoomOutIcon.setOnClickListener(this);
        zoomSeekBar.setOnSeekBarChangeListener(this);
        // Returns false, so the seek bar still handles its own drags.
        zoomSeekBar.setOnTouchListener(new PassThroughTouchListener());
        // Each scale level spans 100 progress units, so switching pages resets the bar's range and
        // position to the new fragment's levels; for example, 4 levels give max 300, and level 2
        // gives progress 200.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                PlaybackControl fragment = PlaybackActivity.this.currentFragment();

                long[] levels = fragment.getScaleLevels();
                int maxLevel = levels.length;
                // With no levels the old max is kept rather than being set to a negative value.
                if (maxLevel > 0) {
                    zoomSeekBar.setMax((maxLevel - 1) * 100);
                }
                int levelIndex = fragment.getLevelIndex();
                if (levelIndex >= 0) {
                    zoomSeekBar.setProgress(levelIndex * 100);
                }
            }
        });


        dateText.setOnClickListener(this);
        toolBar2.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
            }
        });
        drawerLayout.addDrawerListener(this);

        errorRetryLayout.setOnClickListener(this);

        // Consumes every touch on the seek bar's container so touches in the gaps do not reach the
        // views behind it.
        seekBarLayout.setOnTouchListener(new ConsumeTouchListener());


        // Another screen can stop this player through the bus; the subscription is removed in
        // onDestroy.
        RxBus.getDefault().subscribe(this, "event_stop_all_player", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                PlaybackActivity.this.stopPlayer();
            }
        });

    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so initViews can pass it to the player and the fragments.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("DEVICE_BEAN");

        try {
            PreferenceStore.getInstance(this).getLong("PLAYBACK_LAST_POS_" + deviceBean.serialNumber, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        // Created only once; onResume registers it again after each onStop has unregistered it.
        if (connectionMonitor == null) {
            connectionMonitor = new OrientationListener(this);
            connectionMonitor.register();
        }

    }


    @Override
    protected final void onStart() {
        super.onStart();
        // Paired with sleepDevice in onStop, so the device is kept awake only while the screen is
        // visible.
        keepAliveModel.keepAliveForSetting(tag, deviceBean);

    }


    @Override
    protected final void onResume() {
        super.onResume();
        connectionMonitor.register();
    }


    @Override
    protected final void onStop() {
        super.onStop();
        keepAliveModel.sleepDevice(tag, deviceBean);
        keepAliveModel.onCleared();
        if (scrollSubscription != null) {
            scrollSubscription.unsubscribe();
        }
        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
        }
        // Saves the current fragment's point time under a key built from the serial number; this
        // assumes initViews has filled the fragments and deviceBean is non-null.
        long lastTime = currentFragment().getPointTime();
        PreferenceStore.getInstance(this).put("PLAYBACK_LAST_POS_" + deviceBean.serialNumber, lastTime);


        // Releases the keep-screen-on request before the player is stopped.
        WakeLockManager.Companion.getInstance().stopKeepScreenOn();

        playerView.stopPlay();
        connectionMonitor.unRegister();


    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        keepAliveModel.sleepDevice(tag, deviceBean);
        keepAliveModel.onCleared();

        if (datePicker != null) {
            datePicker.dismiss();
        }

        if (scrollSubscription != null) {
            scrollSubscription.unsubscribe();
        }

        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
        }

        RxBus.getDefault().unregister(this);

    }


    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code used for SdcardManageActivity in onClick; whatever the result
        // code, the current fragment reloads its data when that screen returns.
        if (requestCode == 1000) {
            currentFragment().updateData();
        }
    }


    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        LogUtils.d("selectedDeviceSize", "" + filterFragment.getSelectedDevices().size());
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // The WebRTC player plays through the call stream and other players through the
                // music stream, so the volume keys adjust the matching stream and consume the
                // event.
                if (playerView.getIAddxPlayer() instanceof WebrtcPlayerWrap) {
                    PlayerPrefs.lowerCallVolume(this);
                } else {
                    PlayerPrefs.lowerMusicVolume(this);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (playerView.getIAddxPlayer() instanceof WebrtcPlayerWrap) {
                    PlayerPrefs.raiseCallVolume(this);
                } else {
                    PlayerPrefs.raiseMusicVolume(this);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 管理日历视图
     */


    private volatile boolean calendarReady = false;

    /**
     * The date shown in the toolbar and in the popup; it is replaced by setSelectedCalendar and
     * read by onMonthChange and onCalendarSelect.
     */
    private volatile Calendar selectedCalendar;
    /**
     * Starts at 0, so the first no-data toast in onScrollIdle always shows.
     */
    private Long lastToastTime = 0l;

    /**
     * Updates the toolbar date and moves the popup calendar to the given instant. datePicker must
     * exist, so initCalenderPopWindow has to run first.
     */
    public void setSelectedCalendar(long timeMilli) {
        Calendar oldCalendar = selectedCalendar;
        // The comparison is on exact milliseconds, so a different time on the same day still
        // counts as a new selection.
        if (oldCalendar != null && oldCalendar.getTimeInMillis() == timeMilli) {
            return;
        }
        LogUtils.d(tag, "setSelectedCalendar--timeMilli:" + timeMilli);
        if (dateText != null) {
            dateText.setText(TimeUtils.formatMonthDay(timeMilli));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilli);
        selectedCalendar = calendar;
        // java.util.Calendar months are 0-based, while the calendar view's Calendar is 1-based, as
        // the getMonth() - 1 in onCalendarSelect also assumes; for example, MONTH 0 becomes month
        // 1.
        com.haibin.calendarview.Calendar mCalendar = new com.haibin.calendarview.Calendar();
        mCalendar.setYear(calendar.get(Calendar.YEAR));
        mCalendar.setMonth(calendar.get(Calendar.MONTH) + 1);
        mCalendar.setDay(calendar.get(Calendar.DATE));
        CalendarView calendarView = datePicker.getCalendarView();
        // The listeners are bound again on each call, so calendar events reach this activity no
        // matter which path created the view.
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setSelectedCalendar(mCalendar);
        calendarView.scrollToSelectCalendar();
        LogUtils.d(tag, "setSelectedCalendar----end---timeMilli:" + calendar.getTimeInMillis());
    }

    /**
     * The SD-card list has loaded around focusDay: the toolbar date and calendar follow it, and the days with video
     * of its month and the months beside it are asked for (the calendar's marks).
     */
    void onInitFocusDay(long focusDay) {
        setSelectedCalendar(focusDay);
        loadMonthsWithVideo(focusDay);
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Month changes are ignored until refreshCalenderRedData has delivered the first day
        // marks, so the view's initial scroll does not trigger loads.
        if (!calendarReady) {
            return;
        }
        long timeMillis = selectedCalendar.getTimeInMillis();
        LogUtils.d(tag, "onMonthChange------begin---year:" + year + "---month:" + month + "---timeInMillis:" + timeMillis);
        // Nothing is loaded when the new month equals the selected date's month; the loads below
        // use the stored selected date, not the year and month passed in.
        if (month == DateUtils.getMonth(timeMillis)) {
            return;
        }
        if (timeMillis != 0) {
            currentFragment().setFocusDayAndGetDatePreAndFocusAndNextDayData(timeMillis, false);
        }
        loadMonthsWithVideo(timeMillis);
        LogUtils.d(tag, "onMonthChange------end---time:" + timeMillis);
    }

    // 依次请求上个月、当月、下个月有录像的日期，只有当月的结果作为焦点月
    final void loadMonthsWithVideo(long timeMillis) {
        // Builds three first-to-last-day ranges around timeMillis and sends them in order to the
        // current fragment; only the middle request is flagged true.
        LogUtils.d(tag, "getListThirdMonthSdHasVideoDays---inTime:" + timeMillis);
        SdcardPlaybackEntry preMonthEntry = new SdcardPlaybackEntry(deviceBean.serialNumber);
        preMonthEntry.setStartTime(DateUtils.getFirstDayInPreMonth(timeMillis));
        preMonthEntry.setEndTime(DateUtils.getMaxDayInPreMonth(timeMillis));
        currentFragment().getOneMonthSdHasVideoDays(preMonthEntry, false);
        SdcardPlaybackEntry monthEntry = new SdcardPlaybackEntry(deviceBean.serialNumber);
        monthEntry.setStartTime(DateUtils.getFirstDayInMonth(timeMillis));
        monthEntry.setEndTime(DateUtils.getMaxDayInMonth(timeMillis));
        currentFragment().getOneMonthSdHasVideoDays(monthEntry, true);
        SdcardPlaybackEntry nextMonthEntry = new SdcardPlaybackEntry(deviceBean.serialNumber);
        nextMonthEntry.setStartTime(DateUtils.getFirstDayInNextMonth(timeMillis));
        nextMonthEntry.setEndTime(DateUtils.getMaxDayInNextMonth(timeMillis));
        currentFragment().getOneMonthSdHasVideoDays(nextMonthEntry, false);
    }

    /**
     * Delegates to the player view and returns its Observable unchanged; the caller has to
     * subscribe to it.
     */
    public Observable<GetSdHasVideoDayResponse> getSdHasVideoDaysInternal(SdcardPlaybackEntry sdcardPlaybackEntry) {
        return playerView.getSdHasVideoDays(sdcardPlaybackEntry);
    }

    /**
     * Returns null before initViews has built the array and pager; after that it returns the
     * fragment at the pager's current position.
     */
    final PlaybackControl currentFragment() {
        PlaybackControl res = null;
        if (controlFragments != null && viewPager != null) {
            res = controlFragments[viewPager.getCurrentItem()];
        }
        return res;
    }

    public Observable<SdcardPlaybackResponse> retrieveLocalVideo(SdcardPlaybackEntry entry) {
        return playerView.getVideoList(entry);
    }

    /**
     * Copies the current fragment's scheme map into the calendar view to mark days that have
     * video, then enables onMonthChange.
     */
    public void refreshCalenderRedData() {
        LogUtils.d(tag, "refreshCalenderRedData---");
        PlaybackControl fragment = currentFragment();
        Map<String, com.haibin.calendarview.Calendar> scheme = fragment.getSchemeMap();
        CalendarView calendarView = datePicker.getCalendarView();
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        calendarView.setSchemeDate(scheme);
        calendarReady = true;
    }

    public void setCalenderStatus(boolean status) {
        dateText.setEnabled(status);
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }


    /**
     * Creates the popup only once. Its range runs from 2018-01-01 through today, and today is
     * selected, which also binds the calendar listeners and sets the toolbar date.
     */
    public void initCalenderPopWindow() {
        if (datePicker == null) {
            datePicker = new DatePickerPopupWindow(getContext());

            // Dismissing the popup restores the window dim and arrow and may move the timeline to
            // the chosen day.
            datePicker.setOnDismissListener(() -> onDatePopupDismiss(PlaybackActivity.this));
            CalendarView calendarView = datePicker.getCalendarView();
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DATE);

            LogUtils.d(tag, "setRange------currentYear:" + currentYear + "--currentMonth:" + currentMonth);
            calendarView.setRange(2018, 1, 1, currentYear, currentMonth, currentDay);
            setSelectedCalendar(calendar.getTimeInMillis());
        }
    }

    /**
     * 状态信息界面显示
     */


    public void setState(State state) {
        this.state = state;
    }

    /**
     * Acts only while the normal page is not visible; once showNormalPage has run, errors reported
     * through this method are ignored.
     */
    public void showErrorPage(State state) {
        if (normalPage.getVisibility() != View.VISIBLE) {
            LogUtils.d(tag, "showErrorPage------");
            setState(state);
            updateState();
        }
    }

    /**
     * The normal page is made visible before updateState, so later showErrorPage calls do nothing
     * until something hides it again.
     */
    public void showNormalPage() {
        normalPage.setVisibility(View.VISIBLE);
        setState(State.NORMAL);
        updateState();
    }

    /**
     * Stops playback only while it is playing or preparing, and tags the stop with a type string
     * first.
     */
    public void stopPlayer() {
        if (playerView.isPlaying() || playerView.isPrepareing()) {
            LogUtils.d(tag, "doorbell_stop----stopPlay");
            playerView.setMStopType("doorbell_stop");
            playerView.stopPlay();
        }
    }

    /**
     * Each error state shows the error page with its own icon, message and retry label and hides
     * the normal page; NORMAL reverses this.
     */
    public void updateState() {
        LogUtils.e(tag, "updateState---" + this.state.toString());
        switch (state) {
            case ERROR_DEVICE_MAX_CONNECT_LIMIT:
                errorIcon.setImageResource(R.mipmap.common_error_no_data);
                errorPage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.videolist_error);
                normalPage.setVisibility(View.INVISIBLE);
                errorRetryText.setText(R.string.please_retry);

                break;
            case NO_NET_WORK:
                errorIcon.setImageResource(R.mipmap.sdcard_no_network);
                errorPage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.phone_no_net);
                normalPage.setVisibility(View.INVISIBLE);
                errorRetryText.setText(R.string.please_retry);

                break;
            case NO_ACCESS:

                errorIcon.setImageResource(R.mipmap.ic_common_warning_no_data);
                errorPage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.videolist_error);
                normalPage.setVisibility(View.INVISIBLE);
                errorRetryText.setText(R.string.please_retry);
                // Also opens a dialog on top of the error page for this state.
                PlayerDialogHelper.Companion.showNoAccessDialog(this, new AppTask(5));

                break;

            case NETWORK_ERROR:
                // This state checks connectivity when it is applied: with no connection it shows
                // the no-network page, and with a connection it shows a generic error icon with an
                // empty message.
                boolean isNetworkAvailable = NetworkUtil.isConnected(this);
                if (!isNetworkAvailable) {
                    if (!isNetworkAvailable) {
                        errorIcon.setImageResource(R.mipmap.sdcard_no_network);
                        errorPage.setVisibility(View.VISIBLE);
                        normalPage.setVisibility(View.INVISIBLE);
                        errorMessage.setText(R.string.error_no_net);
                        state = State.NETWORK_ERROR;
                    } else {
                        errorPage.setVisibility(View.GONE);
                        normalPage.setVisibility(View.VISIBLE);
                        state = State.NORMAL;
                    }
                } else {
                    errorIcon.setImageResource(R.mipmap.common_error_no_data);
                    errorPage.setVisibility(View.VISIBLE);
                    errorMessage.setText("");
                    normalPage.setVisibility(View.INVISIBLE);
                    errorRetryText.setText(R.string.please_retry);
                }
                break;
            // Also hides the zoom bar layout; only the NORMAL case makes it visible again.
            case SDCARD_VIDEO_EMPTY:
                errorIcon.setImageResource(R.mipmap.common_error_no_data);
                errorPage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.sdcard_has_no_video);
                errorRetryText.setText(R.string.please_retry);

                normalPage.setVisibility(View.INVISIBLE);
                seekBarLayout.setVisibility(View.INVISIBLE);
                break;
            case SDCARD_NOT_EXIT:
                errorIcon.setImageResource(R.mipmap.playback_sdcard_not_exit);
                errorPage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.sd_card_not_exist);
                normalPage.setVisibility(View.INVISIBLE);
                errorRetryText.setText(R.string.please_retry);

                break;
            case SDCARD_FORMAT_ERROR:
                errorIcon.setImageResource(R.mipmap.playback_sdcard_not_exit);
                errorPage.setVisibility(View.VISIBLE);
                // Only admins get an action button: "refresh" while a format is running and
                // "format" otherwise, which onClick handles to match. Others see a shared-device
                // message and no retry row.
                if (deviceBean.isAdmin()) {
                    errorMessage.setText(R.string.sdcard_need_format);
                    normalPage.setVisibility(View.INVISIBLE);

                    if (GlobalViewHelper.Companion.getInstance().isSDUpdating(deviceBean.serialNumber)) {
                        errorMessage.setText(R.string.sd_card_formating);
                        errorRetryText.setText(R.string.refresh);
                    } else {
                        errorRetryText.setText(R.string.format);
                    }
                } else {
                    errorMessage.setText(R.string.sdcard_need_format_shared);
                    errorRetryLayout.setVisibility(View.GONE);
                }


                break;
            case TIMEOUT:
                errorIcon.setImageResource(R.mipmap.ic_common_time_out);
                errorPage.setVisibility(View.VISIBLE);
                errorMessage.setText(R.string.videolist_timeout);
                normalPage.setVisibility(View.INVISIBLE);
                errorRetryText.setText(R.string.please_retry);

                break;

            case GET_LIST_EXCEPTION:
                // Applies only when the normal page is already INVISIBLE; otherwise the visible
                // timeline stays as it is.
                if (normalPage.getVisibility() == View.INVISIBLE) {

                    errorIcon.setImageResource(R.mipmap.common_error_no_data);
                    errorPage.setVisibility(View.VISIBLE);
                    errorMessage.setText(R.string.videolist_error);
                    normalPage.setVisibility(View.INVISIBLE);
                    errorRetryText.setText(R.string.please_retry);
                }
                break;
            case NORMAL:
                normalPage.setVisibility(View.VISIBLE);
                errorPage.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.VISIBLE);

                // The player view is reset only when the current fragment holds list data.
                AbstractMap dataMap = currentFragment().getData();
                if (dataMap != null && !dataMap.isEmpty()) {
                    playerView.resetStateAndUI();
                }
                break;
        }
    }


    /**
     * Static and given the activity explicitly so the dismiss lambda can call it. It restores the
     * full window alpha that onClick lowered to 0.6 and puts the arrow back to down.
     */
    public static void onDatePopupDismiss(PlaybackActivity activity) {
        Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.tnav_arrow_down, null);
        activity.dateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        long timeInMillis = 0;
        if (activity.datePicker != null) {
            CalendarView calendarView = activity.datePicker.getCalendarView();
            com.haibin.calendarview.Calendar calendar = calendarView.getSelectedCalendar();
            if (calendar != null) {
                long dateInMillis = calendar.getTimeInMillis();
                Calendar calendarTime = Calendar.getInstance();
                calendarTime.setTimeInMillis(dateInMillis);
                timeInMillis = calendarTime.getTimeInMillis();
            }
        }

        LogUtils.d(activity.tag, "setOnDismissListener--------timeInMillis--begin:" + timeInMillis);
        // 0 means no date was read (no popup or no selection), and in that case the timeline is
        // left unchanged.
        if (timeInMillis != 0) {
            activity.currentFragment().setFocusDayAndGetDatePreAndFocusAndNextDayData(timeInMillis, true);
        }
    }

    /**
     * Does nothing when the cloud page is showing; on the SD page it ends playback and then sets
     * the end point, in that order.
     */
    static void endSdcardPlay(PlaybackActivity activity) {
        PlaybackControl fragment = activity.currentFragment();
        if (fragment instanceof SdcardControlFragment) {
            SdcardControlFragment sdcardFragment = (SdcardControlFragment) fragment;
            sdcardFragment.toEndPlay();
            sdcardFragment.setEndPoint();
        }
    }

    // 每 500ms 触发一次的播放进度定时器
    static void startProgressTimer(PlaybackActivity activity) {
        // pendingSeekTime is cleared and any earlier timer is cancelled so only one timer runs.
        // The interval emits immediately and then every 500 ms, and is delivered on the main
        // thread.
        activity.pendingSeekTime = 0;
        if (activity.dataSubscription != null) {
            activity.dataSubscription.unsubscribe();
        }
        activity.dataSubscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new PlayingTimeSubscriber(activity));
    }

    /**
     * Skips the update once the activity is finishing or destroyed, so late callbacks do not touch
     * views that are being torn down.
     */
    static void setStateAndRefreshUI(PlaybackActivity activity, State state) {
        LogUtils.d(activity.tag, "setStateAndRefreshUI---state: " + state.name());
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.setState(state);
            activity.updateState();
        }
    }

    static void optSdcardPushError(PlaybackActivity activity, State state, Boolean isPushError) {
        LogUtils.d(activity.tag, "optSdcardPushError-----state:" + state.name());
        PlaybackControl fragment = activity.currentFragment();
        // A push error always forces the error page, even when the normal page is showing, and
        // closes any dialog the SD fragment has open.
        if (isPushError) {
            activity.normalPage.setVisibility(View.INVISIBLE);
            activity.errorPage.setVisibility(View.VISIBLE);
            activity.setState(state);
            activity.updateState();
            if (fragment instanceof SdcardControlFragment) {
                ((SdcardControlFragment) fragment).dismissDialog();
            }
        } else if (activity.normalPage.getVisibility() != View.VISIBLE) {
            // Without a push error, the state is applied only when the normal page is already
            // hidden; SD playback is ended first. With the normal page visible, nothing changes.
            PlaybackControl current = activity.currentFragment();
            if (current instanceof SdcardControlFragment) {
                ((SdcardControlFragment) current).toEndPlay();
            }
            activity.setState(state);
            activity.updateState();
            if (fragment instanceof SdcardControlFragment) {
                ((SdcardControlFragment) fragment).dismissDialog();
            }
        }
    }


    /**
     * 动画相关
     */
    private AnimatorSet leftAnimator;
    private AnimatorSet rightAnimator;


    /**
     * Ends both sets first so a running slide jumps to its end before reuse. The badge then slides
     * in from its own width to the left over 300 ms, waits 2300 ms and slides out over 300 ms,
     * about 2.9 s in all.
     */
    private void animateLeftPanel() {
        leftAnimator.end();
        rightAnimator.end();


        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(leftDayLayout, "translationX", -leftDayLayout.getWidth(), 0);
        slideInAnimator.setInterpolator(new DecelerateInterpolator());
        slideInAnimator.setDuration(300);

        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(leftDayLayout, "translationX", 0, -leftDayLayout.getWidth());
        slideOutAnimator.setInterpolator(new AccelerateInterpolator());
        slideOutAnimator.setDuration(300);
        slideOutAnimator.setStartDelay(2300);

        // playSequentially starts the slide-out only after the slide-in ends, so the 2300 ms start
        // delay counts from the moment the badge is fully shown.
        leftAnimator.playSequentially(slideInAnimator, slideOutAnimator);
        leftAnimator.start();
    }

    /**
     * Mirrors animateLeftPanel from the right edge, using positive widths; both sets are ended, so
     * only one badge is animating at a time.
     */
    private void animateRightPanel() {
        leftAnimator.end();
        rightAnimator.end();

        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(rightDayLayout, "translationX", rightDayLayout.getWidth(), 0);
        slideInAnimator.setInterpolator(new DecelerateInterpolator());
        slideInAnimator.setDuration(300);

        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(rightDayLayout, "translationX", 0, rightDayLayout.getWidth());
        slideOutAnimator.setInterpolator(new AccelerateInterpolator());
        slideOutAnimator.setDuration(300);
        slideOutAnimator.setStartDelay(2300);

        rightAnimator.playSequentially(slideInAnimator, slideOutAnimator);
        rightAnimator.start();
    }

    /**
     * 滚动到前一天或后一天
     */

    @Override
    public void onScrollToNewDay(long timeMillis, boolean isNext) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // DAY_OF_MONTH is 1-based and MONTH is 0-based, so MONTH can index monthNames directly;
        // for example, 0 gives the first entry.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        // Scrolling back shows the left badge, and scrolling forward shows the right badge.
        if (!isNext) {
            leftDayLayout.clearAnimation();

            leftDayText.setText(String.valueOf(day));
            leftMonthText.setText(monthNames[month]);
            animateLeftPanel();

        } else {
            rightDayLayout.clearAnimation();

            rightDayText.setText(String.valueOf(day));
            rightMonthText.setText(monthNames[month]);
            animateRightPanel();
        }

        // The fragment is told after the badge is set up; it handles moving the data to the new
        // day.
        currentFragment().onScrollToNewDay(timeMillis, isNext);
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
        LogUtils.d(tag, "onCalendarOutOfRange-----calendar:" + calendar.getTimeInMillis());
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Ignores selections the view makes by itself and acts only on user taps.
        if (!isClick || datePicker == null) {
            return;
        }
        if (datePicker != null) {
            datePicker.dismiss();
        }

        // Playback is stopped as soon as a date is tapped; the timeline itself moves when the
        // popup's dismiss listener runs.
        playerView.setMStopType("sdcardCalendarSelect");
        playerView.stopPlay();

        // The reference is the stored selected date, which is not updated here, and only
        // day-of-month values are compared. For example, tapping the 20th when the 15th is stored
        // shows the right badge, and tapping the 10th shows the left one.
        long timeMilli = selectedCalendar.getTimeInMillis();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(timeMilli);

        LogUtils.d(tag, "onCalendarSelect-----timeMilli:" + timeMilli);
        if (today.get(Calendar.DATE) <= calendar.getDay()) {
            rightDayLayout.clearAnimation();
            rightDayText.setText(String.valueOf(calendar.getDay()));
            // The view's months are 1-based, so 1 is subtracted to index monthNames.
            rightMonthText.setText(monthNames[calendar.getMonth() - 1]);
            animateRightPanel();
        } else {
            leftDayLayout.clearAnimation();
            leftDayText.setText(String.valueOf(calendar.getDay()));
            leftMonthText.setText(monthNames[calendar.getMonth() - 1]);
            animateLeftPanel();
        }

        State state = State.NORMAL;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The date text toggles the popup. datePicker must exist here, so initCalenderPopWindow
        // must have run before this click arrives.
        if (id == R.id.tv_date) {

            String text = "";
            if (datePicker != null) {
                CalendarView calendarView = datePicker.getCalendarView();
                com.haibin.calendarview.Calendar calendar = calendarView.getSelectedCalendar();
                if (calendar != null) {
                    text = TimeUtils.formatMonthDay(calendar.getTimeInMillis());
                }
            }

            datePicker.setSelectedDate(text);

            // The window is dimmed to 0.6 before the toggle; onDatePopupDismiss sets it back to 1.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);

            if (datePicker.isShowing()) {
                Drawable drawable = getResources().getDrawable(R.mipmap.tnav_arrow_down);
                dateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                datePicker.dismiss();
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.tnav_arrow_up);
                dateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                datePicker.showAtLocation(drawerLayout, Gravity.TOP, 0, 0);
            }

        } else if (id == R.id.ll_error_retry) {

            // Only the format-error state can open the SD management screen, and only when no
            // format is running; its return goes through onActivityResult with code 1000.
            if (state == State.SDCARD_FORMAT_ERROR) {
                if (GlobalViewHelper.Companion.getInstance().isSDUpdating(deviceBean.serialNumber)) {
                    currentFragment().updateData();
                } else {
                    Intent intent = new Intent(this, SdcardManageActivity.class);
                    intent.putExtra("DEVICE_BEAN", deviceBean);
                    startActivityForResult(intent, 1000);
                }
            } else {
                currentFragment().updateData();
            }

        } else if (id == R.id.iv_zoom_in) {

            // Zoom in moves one level up, capped at length - 1, then moves the bar to that level's
            // progress; for example, with 4 levels, index 3 stays at 3 and progress 300.
            int index = currentFragment().getLevelIndex() + 1;
            int maxIndex = currentFragment().getScaleLevels().length;
            if (index >= maxIndex) {
                index = maxIndex - 1;
            }
            zoomSeekBar.setProgress(index * 100);
            currentFragment().onZoom(null, 1.0f, index);

        } else if (id == R.id.iv_zoom_out) {

            // Zoom out moves one level down and is floored at 0.
            int index = currentFragment().getLevelIndex() - 1;
            if (index < 0) {
                index = 0;
            }
            zoomSeekBar.setProgress(index * 100);
            currentFragment().onZoom(null, 1.0f, index);

        }
    }


    // 将毫秒时长显示为分钟或小时
    private void updateTearText(long frames) {
        // Converts milliseconds to whole minutes and shows hours once the value reaches 60
        // minutes; for example, 900000 ms gives "15m", and 7200000 ms gives 120 minutes and "2h".
        StringBuilder sb = new StringBuilder();
        long frameSeconds = frames / 1000 / 60;
        if (frameSeconds < 60) {
            sb.append(frameSeconds).append("m");
        } else {
            sb.append(frameSeconds / 60).append("h");
        }
        tearText.setText(sb.toString());
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls from level changes and zoom clicks are ignored here, so
        // only finger drags reach the fragment.
        if (!fromUser) {
            return;
        }


        int currFragmentIndex = viewPager.getCurrentItem();

        // Centers the tear label over the thumb: the seek bar is treated as centered in its
        // parent, and the thumb bounds are shifted by the start padding minus the thumb offset.
        Rect bounds = seekBar.getThumb().getBounds();
        ViewGroup parent = (ViewGroup) seekBar.getParent();
        int parentWidth = parent.getWidth(), seekBarWidth = seekBar.getWidth();
        int offsetWithinParent = (parentWidth - seekBarWidth) / 2 + parent.getLeft();
        int thumbLeft = offsetWithinParent + seekBar.getPaddingStart() - seekBar.getThumbOffset();
        int X = thumbLeft + bounds.centerX() - seekTearLayout.getWidth() / 2;
        seekTearLayout.setX(X);


        long[] scaleLevels = controlFragments[currFragmentIndex].getScaleLevels();


        // The integer part of progress / 100 is the level and the remainder is a fraction within
        // it; for example, progress 250 gives level 2, percent 0.5 and scale 1.5. At the maximum
        // (n - 1) * 100, the level is n - 1, which is still a valid index.
        int currIndex = progress / 100;


        long frames;

        frames = scaleLevels[currIndex];
        float percent = ((float) (progress - currIndex * 100) / 100);
        // The label shows a quarter of the level's value, using integer division; for example,
        // 3600000 becomes 900000, which updateTearText shows as "15m".
        frames = frames / 8 * 2;
        updateTearText(frames);
        float scale = 1f + percent;
        LogUtils.d(tag, "onZoom" + "progress=" + progress + ",currLevel=" + currIndex + ",scaleRate=" + scale);
        currentFragment().onZoom(seekBar, scale, currIndex);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Sets the tracking flag and shows the tear label at the thumb with the current level's
        // time span before the fragment is told the zoom has started.
        isSeekTracking = true;
        seekTearLayout.setVisibility(View.VISIBLE);
        int progress = seekBar.getProgress();


        int currFragmentIndex = viewPager.getCurrentItem();


        Rect bounds = seekBar.getThumb().getBounds();
        ViewGroup parent = (ViewGroup) seekBar.getParent();
        int parentWidth = parent.getWidth(), seekBarWidth = seekBar.getWidth();
        int offsetWithinParent = (parentWidth - seekBarWidth) / 2 + parent.getLeft();
        int thumbLeft = offsetWithinParent + seekBar.getPaddingStart() - seekBar.getThumbOffset();
        int X = thumbLeft + bounds.centerX() - seekTearLayout.getWidth() / 2;
        seekTearLayout.setX(X);


        long[] scaleLevels = controlFragments[currFragmentIndex].getScaleLevels();
        int currIndex = progress / 100;
        float percent = ((float) (progress - currIndex * 100) / 200);
        float scale = 0.5f + percent;
        LogUtils.d(tag, "onZoom" + "progress=" + progress + ",currLevel=" + currIndex + ",scaleRate=" + scale);

        long frames = scaleLevels[currIndex];
        frames = frames / 8 * 2;
        updateTearText(frames);
        currentFragment().onZoomStart(seekBar);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clears the tracking flag so onLevelChanged can move the bar again, then hides the label.
        isSeekTracking = false;
        seekTearLayout.setVisibility(View.INVISIBLE);
        currentFragment().onZoomStop(seekBar);
    }

    public boolean isWehRtcPlayer() {
        return playerView.getIAddxPlayer() instanceof WebrtcPlayerWrap;
    }


    /**
     * 轴回调相关
     */

    public void setMaxLevel(int maxLevel) {
        // Uses the same 100-units-per-level mapping as onPageSelected; for example, 5 levels give
        // max 400.
        if (zoomSeekBar != null) {
            zoomSeekBar.setMax((maxLevel - 1) * 100);
        }
    }

    @Override
    public void onLevelChanged(long[] scaleLevels, int levelIndex) {
        if (isSeekTracking) {
            return;
        }
        // Moves the bar to the level's whole-step position; onProgressChanged ignores this because
        // fromUser is false.
        zoomSeekBar.setProgress(levelIndex * 100);
    }

    @Override
    public void onScale(float scale, long focusTime) {

    }

    @Override
    public void onScrollStart() {

        LogUtils.d(tag, "onScrollStart");
        // Cancels any pending delayed start so playback cannot resume in the middle of a scroll.
        if (scrollSubscription != null) {
            scrollSubscription.unsubscribe();
        }

        if (playerView.isPlaying() || playerView.isPrepareing()) {
            LogUtils.d(tag, "onScrollStart----stopPlay");
            playerView.setMStopType("sdcardscroll");
            playerView.stopPlay();
        }
    }

    @Override
    public void onScrollIdle(long startTime, long endTime, long pointTime, long focusTime, boolean hitEvent, long liveStartTime) {
        LogUtils.d(tag, "onScrollIdle-----------hitEvent:" + hitEvent + "---startTime:" + startTime + "---endTime:" + endTime + "---pointTime:" + pointTime + "---liveStartTime:" + liveStartTime);
        // A miss always returns early, with a toast only in the RESUMED state; otherwise the play
        // window is set and a start is scheduled.
        if (!hitEvent) {

            // 2 秒内只提示一次
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && lastToastTime < System.currentTimeMillis() - 2000) {
                lastToastTime = System.currentTimeMillis();
                ToastUtils.showShort(R.string.sd_no_data_date);
            }
            return;
        }


        // Each idle event cancels the previous timer, so only the last stop within 800 ms starts
        // playback, and onScrollStart can still cancel it.
        if (scrollSubscription != null) {
            scrollSubscription.unsubscribe();
        }
        // The start and end times are set before the timer, so startPlay uses the window that was
        // current when scrolling stopped.
        playerView.setPlayingStartTime(liveStartTime);
        playerView.setPlayingEndTime(currentFragment().getPlayEndTime());
        scrollSubscription = Observable.timer(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<Long>() {
            @Override
            public void doOnError(Throwable error) {

            }



            @Override
            public void doOnNext(Long aLong) {
                playerView.startPlay();
                LogUtils.d(tag, "onScrollIdle-----startPlay-----liveStartTime:" + liveStartTime);
            }
        });
    }

    @Override
    public void onDrawItem(int index, long startTime, long endTime, long focusTime) {

    }


}
