/*
 * Shows the recorded-event library: a Sunday-first calendar picks a day, and the list below shows
 * that day's events page by page, narrowed by the filter chips in filterItems. Calendar clicks,
 * filter changes, pull-to-refresh and bus events lead to scheduleRefresh or loadFirstPage. These
 * build a FilterEntry through buildFilterEntry and ask LibraryViewModel for records. Static
 * handlers such as onFilterRecordResult take the fragment as a parameter and apply the replies to
 * the list, to the day marks in schemeDates and to the count text. queryLibraryStatus runs
 * alongside to mark which days of the shown month have recordings. Records sit in the static
 * RecordCache list, and the selection, delete, download and first-run guide flows all work on that
 * same list.
 */
package com.a4x.a4xlibrary.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.LibraryCore;
import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.LibraryStatusResponse;
import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.a4x.a4xlibrary.receiver.TimeZoneReceiver;
import com.a4x.a4xlibrary.utils.FilterDeviceUtils;
import com.a4x.a4xlibrary.utils.LibraryTrack;
import com.a4x.a4xlibrary.utils.LibraryUtils;
import com.a4x.a4xlibrary.view.GuideView;
import com.a4x.a4xlibrary.view.WrapContentLinearLayoutManager;
import com.a4x.a4xlibrary.viewmodel.LibraryViewModel;
import com.a4x.tracker_core.Tracker;
import com.belvovia.common.steps.PageStep;
import com.belvovia.common.ui.FlowLayout;
import com.belvovia.common.utils.JsonUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.NetworkUtil;
import com.belvovia.common.utils.ViewModelUtils;
import com.ai.a4xstandarddesign.CustomerRecycleView;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.FilterItemBean;
import com.ai.addx.model.FilterItemObjectNamesBean;
import com.ai.addx.model.FilterType;
import com.ai.addx.model.MultiItemFilterDevice;
import com.ai.addx.model.RecordFilterParams;
import com.ai.addx.model.ZoneBean;
import com.ai.addx.model.request.CarReIdBean;
import com.ai.addx.model.request.FilterEntry;
import com.ai.addx.model.response.OptionDevice;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.DeviceEventTags;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.addxbase.mvvm.BaseFragment;
import com.ai.addxbase.mvvm.CameraViewModel;
import com.ai.addxbase.permission.PermissionUtils;
import com.ai.addxbase.theme.ThemeLibraryViewBase;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxsettings.ui.aiassistant.CarMarkDialog;
import com.ai.addxsettings.ui.aiassistant.CarMarkViewModel;
import com.blankj.rxbus.RxBus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cache.CacheStore;
import app.download.base.DownloadWindowHelper;
import record.stats.RemovedInfo;
import record.stats.RecordEventPage;
import libraryresult.LibraryStatusItem;
import library.sdcardreview.LibraryLoadMoreView;
import library.sdcardreview.SdCardReviewPopup;
import app.settings.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Triple;

/**
 * Listens to every calendar callback and to list item and child clicks. initCalendar attaches it
 * to the calendar, and onTimeZoneChanged detaches it before rebuilding the calendar.
 */
public class LibraryFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, CalendarView.OnWeekChangeListener,
        CalendarView.OnViewChangeListener, CalendarView.OnCalendarInterceptListener,
        CalendarView.OnYearViewChangeListener, CalendarView.OnCalendarRangeSelectListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Horizontal row of active filter chips; updateFilterVisibility hides it whenever filterItems
     * is empty.
     */
    CustomerRecycleView filterRefreshView;
    /**
     * Demo record row built only by guide step 1. Step 2 looks up its tag_replace view, so step 1
     * must run first.
     */
    View emptyItemView;
    /**
     * Month names from resources, indexed with month - 1 because months in this class are 1-based.
     */
    public String[] monthNames;
    CalendarView calendarView;
    CalendarLayout calendarLayout;
    private View emptyView;
    private FrameLayout emptyViewContainer;
    private ViewGroup errorRetryLayout;
    private ImageView emptyIcon;
    private TextView emptyTipText;
    /**
     * currentYear and currentMonth (1-based) name the month shown in the calendar;
     * queryLibraryStatus builds its date range from them.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Day last chosen; onFilterRecordResult checks whether it is today to decide if the retry area
     * shows on an empty list.
     */
    private Calendar selectedDay;
    ThemeLibraryViewBase themeView;
    RvFilterAdapter filterAdapter;
    private CustomerRecycleView recordRefreshView;
    private RecyclerView recordRecycler;
    RvRecordAdapter recordAdapter;
    /**
     * True while the list is in selection mode. Item clicks then toggle selection instead of
     * opening the player, and back ends the mode.
     */
    boolean managerMode;
    /**
     * In onViewCreated this is set to RecordCache's static list and passed to the record adapter,
     * so the list and the adapter share one object.
     */
    List<RecordEventBean> records;
    /**
     * FilterEntry of the last record query; downloads copy it and the player activity receives it,
     * so both use the same filter and source.
     */
    private FilterEntry filterEntry;
    /**
     * Filter chips; buildFilterEntry reads only entries of item type 2. Restored from and saved to
     * CacheStore under FILTER_CONDITION.
     */
    ArrayList<MultiItemFilterDevice> filterItems;
    List<DeviceBean> devices;
    private LibraryViewModel libraryViewModel;
    /**
     * Days marked as having recordings, keyed by the library Calendar's string form, so a day is
     * stored once however often it is marked.
     */
    private HashMap schemeDates;
    private View rootView2;
    /**
     * Read once when the fragment is built. It switches colours, icons, the count text wording and
     * whether the device list is fetched.
     */
    private boolean kiwibitMode = AppFuntionHelper.isKIWIBIT();
    private TimeZoneReceiver timeZoneReceiver;
    private GuideView guideView;
    CarMarkViewModel carMarkViewModel;
    /**
     * While true, the car mark dialog is not shown again and no new query for unpushed car marks
     * is made. It is read both inside and outside the synchronized block of
     * showCarMarkDialogIfNeed.
     */
    private volatile boolean carMarkLoading;
    /**
     * Stays null until car marks have been fetched; a null list is what makes onVisible and guide
     * step 2 issue the query.
     */
    ArrayList<CarReIdBean> carMarkList;
    private CameraViewModel cameraViewModel;
    CarMarkDialog carMarkDialog;
    LibraryBannerHelper bannerHelper;
    /**
     * A non-empty sdCardDeviceName puts buildFilterEntry in SD card mode, with sdCardSerialNumber
     * as the only serial.
     */
    String sdCardDeviceName;
    String sdCardSerialNumber;
    SdCardReviewPopup sdCardReviewPopup;
    LibraryLoadMoreView loadMoreView;
    /**
     * Page size for paged loading; a reply shorter than this turns load-more off.
     */
    int pageSize = 20;
    /**
     * Zero-based index of the last page loaded, derived from the query's "to" bound in
     * onFilterRecordResult.
     */
    int pageIndex = 0;
    /**
     * Set when a calendar click cuts off a pending load-more, so a late loadNextPage is ignored;
     * every queryEventRecords call clears it.
     */
    boolean skipLoadMore = false;
    /**
     * Number of selected records in the current download batch. A non-zero value makes
     * downloadLibraryVideo return at once; resetDownloadState sets it back to zero.
     */
    int selectedCount = 0;
    /**
     * Download batch counters, reset together with downloadList by resetDownloadState and
     * downloadLibraryVideo.
     */
    AtomicInteger pendingDownloads = new AtomicInteger(0);
    AtomicInteger completedDownloads = new AtomicInteger(0);
    ArrayList downloadList = new ArrayList<>();
    /**
     * When set, the next onResume or onVisible clears it and calls backCloud.
     */
    boolean pendingBackCloud = false;
    /**
     * The single refresh task that may be pending on the record view; scheduleRefresh removes it
     * before posting a new one.
     */
    private LibraryRunnable refreshTask;

    // After the storage permission step: fetch the details of every selected record for download.
    public static void onDownloadPermissionResult(LibraryFragment fragment, PageStep.PageStepResult result) {
        // A Failed permission result does nothing: no toast, and selectedCount stays at zero, so a
        // later download request is not blocked.
        if (result != PageStep.PageStepResult.Failed) {
            // The first pass only counts. Records without trace ids are neither counted nor
            // fetched.
            boolean hasSelected = false;
            for (RecordEventBean bean : fragment.records) {
                if (bean.isSelect() && !TextUtils.isEmpty(bean.getTraceIds())) {
                    // selectedCount accumulates here and is not reset, so it must be zero on
                    // entry; downloadLibraryVideo makes sure of that.
                    fragment.selectedCount++;
                    hasSelected = true;
                }
            }
            if (!hasSelected) {
                ToastUtils.showShort(R.string.no_item_selected);
            } else {
                // The second pass sends one event-detail request per counted record. Each request
                // is built from a copy of the last query's FilterEntry, so the SD card flag and
                // device name carry over.
                for (RecordEventBean bean : fragment.records) {
                    if (bean.isSelect() && !TextUtils.isEmpty(bean.getTraceIds())) {
                        // Called inside the loop, so the loading dialog is requested once per
                        // fetched record.
                        fragment.showLoadingDialog();
                        FilterEntry entry = new FilterEntry();
                        fragment.filterEntry.copy(entry);
                        entry.setVideoEventKey(bean.getVideoEventKey());
                        // Fixed bounds 0 to 1000, unrelated to the list's own paging.
                        entry.setFrom(0);
                        entry.setTo(1000);
                        // The entry's SD card flag picks the source; the callback receives the
                        // fragment, the entry and the record.
                        LibraryCore.Companion.getSInstance()
                                .getEventDetail(entry.isFromSDCard(), entry.getVideoEventKey(),
                                        new EventDetailDownloadCallback(fragment, entry, bean));
                    }
                }
            }
        }
    }

    public static void onDeleteVideoResult(LibraryFragment fragment, RemovedInfo result) {
        LogUtils.d(fragment.TAG, "getMDeleteVideo-----call");
        // Results that arrive while the view is not resumed are dropped without a toast or a
        // refresh. A null result (a failed delete) shows the failure toast.
        if (fragment.getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            // A result with zero removed items also counts as a failure.
            if (result != null && result.getRemoved() > 0) {
                ToastUtils.showShort(R.string.delete_success);
                // The reload goes through scheduleRefresh, so the selected day is fetched again
                // without the deleted records.
                fragment.scheduleRefresh();
            } else {
                ToastUtils.showShort(R.string.failed_to_delete_and_try);
            }
        }
    }

    /**
     * Drives the two-step first-run guide. Step 1 moves on to step 2; step 2 removes the demo row
     * and brings back the real list.
     */
    public static void onGuideClick(LibraryFragment fragment, int step) {
        if (step == 1) {
            GuideView guide = fragment.guideView;
            // Null when uninitConver has already torn the guide down, for example on pause; step 2
            // is then not shown.
            if (guide != null) {
                guide.hide();
                fragment.showGuideStep(2);
            }
        } else if (step == 2) {
            fragment.guideView.hide();
            fragment.emptyViewContainer.removeAllViews();
            fragment.emptyViewContainer.setVisibility(View.GONE);
            fragment.recordRecycler.setVisibility(View.VISIBLE);
            fragment.scheduleRefresh();
            // Car marks are fetched once the guide ends, unless they are already loaded or
            // loading.
            if (!fragment.carMarkLoading && fragment.carMarkList == null) {
                fragment.carMarkViewModel.queryNotPushedCarMark();
            }
        }
    }

    public static void startRefreshing(LibraryFragment fragment) {
        fragment.recordRefreshView.setRefreshing(true);
    }

    // Picks the library tab type from the mix of 4G / Wi-Fi devices and their SD card support.
    public static void onDeviceListResult(LibraryFragment fragment, Pair pair) {
        // pair.first is a result code; any value other than 0 is handled as a failed refresh.
        if (((Integer) pair.first).intValue() != 0) {
            fragment.onRecordsError(-1, true);
        } else {
            Object second = pair.second;
            boolean has4G = false;
            boolean hasWifi = false;
            boolean has4GSd = false;
            boolean hasWifiSd = false;
            // A null device list leaves all four flags false, which leads to None.
            if (second != null) {
                fragment.devices = (List<DeviceBean>) second;
                for (DeviceBean bean : fragment.devices) {
                    if (bean.is4GDevice()) {
                        has4G = true;
                    }
                    if (!bean.is4GDevice()) {
                        hasWifi = true;
                    }
                    if (bean.is4GDevice() && bean.hasSdCardAndSupport()) {
                        has4GSd = true;
                    }
                    if (!bean.is4GDevice() && bean.hasSdCardAndSupport()) {
                        hasWifiSd = true;
                    }
                }
            }
            // Traced examples: only Wi-Fi devices, none with SD, gives Cloud. A mix of 4G and
            // Wi-Fi with no SD anywhere also gives Cloud. Only 4G devices with at least one SD
            // card gives SDCard, and only 4G without SD gives None. A Wi-Fi device with SD plus
            // any 4G device falls through to All.
            ThemeLibraryViewBase.LibraryType type;
            if (has4G && hasWifi && !has4GSd && !hasWifiSd) {
                type = ThemeLibraryViewBase.LibraryType.Cloud;
            } else if (!has4G && hasWifi && !hasWifiSd) {
                type = ThemeLibraryViewBase.LibraryType.Cloud;
            } else if (!hasWifi && has4G && has4GSd) {
                type = ThemeLibraryViewBase.LibraryType.SDCard;
            } else if (!hasWifi && has4G && !has4GSd) {
                type = ThemeLibraryViewBase.LibraryType.None;
            } else if (!hasWifi && !has4G) {
                type = ThemeLibraryViewBase.LibraryType.None;
            } else {
                type = ThemeLibraryViewBase.LibraryType.All;
            }
            LogUtils.d(fragment.TAG, "libraryTab info isContain4G:" + has4G + " isContainWifi:" + hasWifi
                    + " isContain4GSD:" + has4GSd + " isContainWifiSD:" + hasWifiSd + " libraryType:" + type);
            // The stored tab type is what onVisible and onLibraryStatusResult read later.
            AppPreferences.getInstance(fragment.getActivity()).setLibraryTabType(type.getValue());
            // For SDCard and None a status query runs, and its reply may switch the stored type.
            if (type == ThemeLibraryViewBase.LibraryType.SDCard || type == ThemeLibraryViewBase.LibraryType.None) {
                fragment.queryLibraryStatus();
            }
        }
    }

    public static void scrollToToday(LibraryFragment fragment) {
        // Moves the calendar to today and collapses an expanded month view before the list is
        // refreshed.
        fragment.calendarView.scrollToCurrent(true);
        if (fragment.calendarLayout.isExpand()) {
            fragment.calendarLayout.shrink();
        }
        fragment.scheduleRefresh();
    }

    public static void onLibraryStatusResult(LibraryFragment fragment, Pair pair) {
        // Replies that arrive while the view is not resumed are ignored.
        if (fragment.getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && pair != null) {
            LibraryStatusResponse response = (LibraryStatusResponse) pair.second;
            // A negative result code or missing data leaves the existing marks untouched.
            if (response != null && response.getResult() >= 0 && response.getData() != null) {
                List<LibraryStatusItem> list = response.getData().getList();
                if (list != null) {
                    // Marks are rebuilt from scratch, so days missing from this reply lose their
                    // mark.
                    fragment.schemeDates.clear();
                    for (LibraryStatusItem item : list) {
                        Integer dateTimestamp = item.getDateTimestamp();
                        long start;
                        // A missing timestamp falls back to 0, the epoch, shown as a day in the
                        // device time zone.
                        if (dateTimestamp == null) {
                            start = 0L;
                        } else {
                            start = dateTimestamp.intValue();
                        }
                        long end = 86400L + start;
                        long[] range = {start, end};
                        java.util.Calendar instance = java.util.Calendar.getInstance();
                        // Only the start second of each item is used; it is scaled to milliseconds
                        // and turned into a local calendar day.
                        instance.setTimeInMillis(range[0] * 1000L);
                        Calendar calendar = toSchemeCalendar(instance);
                        fragment.schemeDates.put(calendar.toString(), calendar);
                    }
                    fragment.calendarView.setSchemeDate(fragment.schemeDates);
                    // The tab correction below runs only when kiwibitMode is false, no SD card
                    // device is chosen and the reply holds at least one day.
                    if (!fragment.kiwibitMode) {
                        String deviceName = fragment.sdCardDeviceName;
                        if ((deviceName == null || deviceName.isEmpty()) && !list.isEmpty()) {
                            // A stored SDCard becomes All and a stored None becomes Cloud; both
                            // the preferences and the tab bar get the new value.
                            if (AppPreferences.getInstance(fragment.getActivity()).getLibraryTabType()
                                    == ThemeLibraryViewBase.LibraryType.SDCard.getValue()) {
                                AppPreferences preferences = AppPreferences.getInstance(fragment.getActivity());
                                ThemeLibraryViewBase.LibraryType type = ThemeLibraryViewBase.LibraryType.All;
                                preferences.setLibraryTabType(type.getValue());
                                fragment.themeView.setShowSDCardTab(type.getValue());
                            } else if (AppPreferences.getInstance(fragment.getActivity()).getLibraryTabType()
                                    == ThemeLibraryViewBase.LibraryType.None.getValue()) {
                                AppPreferences preferences = AppPreferences.getInstance(fragment.getActivity());
                                ThemeLibraryViewBase.LibraryType type = ThemeLibraryViewBase.LibraryType.Cloud;
                                preferences.setLibraryTabType(type.getValue());
                                fragment.themeView.setShowSDCardTab(type.getValue());
                            }
                        }
                    }
                }
            }
        }
    }

    public static void refreshLibrary(LibraryFragment fragment) {
        // Status and first page are both reloaded. In selection mode the select-all toolbar state
        // is reset because the list contents change.
        fragment.queryLibraryStatus();
        fragment.loadFirstPage();
        if (fragment.managerMode) {
            fragment.themeView.resetToolbarSelectAll();
        }
    }

    public static void loadNextPage(LibraryFragment fragment) {
        // Skipped while skipLoadMore is set after a calendar click.
        if (!fragment.skipLoadMore) {
            // Example with pageSize 20 and pageIndex 0: the request covers 20 to 40, and
            // onFilterRecordResult then sets pageIndex to (40 - 1) / 20 = 1.
            int nextPage = fragment.pageIndex + 1;
            int pageSize = fragment.pageSize;
            fragment.queryEventRecords(nextPage * pageSize, (fragment.pageIndex + 2) * pageSize,
                    fragment.getSelectedDayRange());
        }
    }

    public static void onFilterRecordResult(LibraryFragment fragment, Triple triple) {
        // A missing page or list goes to onRecordsError with the code from the triple's third
        // element.
        if (triple != null && triple.getFirst() != null
                && ((RecordEventPage) triple.getFirst()).getList() != null) {
            RecordEventPage page = (RecordEventPage) triple.getFirst();
            // The condition carries back what queryEventRecords set: the refresh flag, the upper
            // bound and the day range queried.
            boolean refresh = ((LibraryViewModel.RecordFilterCondition) triple.getSecond()).isRefresh();
            int to = ((LibraryViewModel.RecordFilterCondition) triple.getSecond()).getTo();
            long[] timestamp = ((LibraryViewModel.RecordFilterCondition) triple.getSecond()).getTimestamp();
            // A load-more page for a day that is no longer selected is dropped.
            if (!refresh && timestamp[0] != fragment.getSelectedDayRange()[0]) {
                return;
            }
            if (fragment.getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                LogUtils.d("filterEntry_response", page.toString());
                // An open dialog tagged PirCounterDialogFragment is closed when records arrive.
                DialogFragment counterDialog = (DialogFragment) fragment.getParentFragmentManager()
                        .findFragmentByTag("PirCounterDialogFragment");
                if (counterDialog != null) {
                    counterDialog.dismiss();
                }
                RxBus.getDefault().post(new Object(), "EVENT_WINDOW_DISMISS");
                List<RecordEventBean> list = page.getList();
                int pageSize = fragment.pageSize;
                // Example: a first page with a bound of 20 gives (20 - 1) / 20 = 0.
                fragment.pageIndex = (to - 1) / pageSize;
                // A refresh replaces the list contents and ends the pull spinner; a load-more
                // appends through the adapter.
                if (refresh) {
                    fragment.records.clear();
                    fragment.records.addAll(list);
                    fragment.notifyRecordsChanged();
                    if (fragment.recordAdapter.isLoading()) {
                        fragment.recordAdapter.loadMoreComplete();
                    }
                    fragment.recordRefreshView.onRefreshComplete();
                } else {
                    fragment.recordAdapter.addData(list);
                    if (fragment.managerMode) {
                        fragment.themeView.resetToolbarSelectAll();
                    }
                    fragment.recordAdapter.loadMoreComplete();
                }
                // A full page (20 of 20) keeps load-more on; a shorter one, such as 7 items, turns
                // it off.
                fragment.recordAdapter.setEnableLoadMore(list.size() >= pageSize);
                // The queried day is marked when the list holds records and unmarked otherwise, so
                // the calendar agrees with the list.
                if (!fragment.records.isEmpty()) {
                    java.util.Calendar instance = java.util.Calendar.getInstance();
                    instance.setTimeInMillis(timestamp[0] * 1000L);
                    Calendar calendar = toSchemeCalendar(instance);
                    fragment.schemeDates.put(calendar.toString(), calendar);
                    fragment.calendarView.setSchemeDate(fragment.schemeDates);
                } else {
                    java.util.Calendar instance = java.util.Calendar.getInstance();
                    instance.setTimeInMillis(timestamp[0] * 1000L);
                    Calendar calendar = toSchemeCalendar(instance);
                    fragment.schemeDates.remove(calendar.toString());
                    fragment.calendarView.setSchemeDate(fragment.schemeDates);
                    fragment.emptyTipText.setText(R.string.nodata_libary_tip);
                    // Visibility 4 is INVISIBLE and 0 is VISIBLE, so the retry area shows only
                    // when the empty day is today.
                    fragment.errorRetryLayout.setVisibility(!fragment.selectedDay.isCurrentDay() ? 4 : 0);
                    fragment.emptyIcon.setImageResource(R.mipmap.error_record_list_empty);
                }
                // Counts come from the page's totals, not from the list size.
                fragment.updateRecordCountText(String.valueOf(page.getEventCount()),
                        String.valueOf(page.getLibraryCount()));
            }
        } else {
            fragment.onRecordsError((Integer) triple.getThird(),
                    ((LibraryViewModel.RecordFilterCondition) triple.getSecond()).isRefresh());
        }
    }

    static void saveFilterCondition(LibraryFragment fragment) {
        // Saves the chips under the key that onViewCreated reads back.
        CacheStore.getInstance().put("FILTER_CONDITION", fragment.filterItems);
    }

    static void onTimeZoneChanged(LibraryFragment fragment) {
        // Skipped until onViewCreated has built both adapters.
        if (fragment.recordAdapter != null && fragment.filterAdapter != null) {
            LogUtils.e("onTimeZoneChanged");
            java.util.Calendar instance = java.util.Calendar.getInstance();
            // java.util.Calendar.MONTH is 0-based; currentMonth is stored
            // 1-based.
            fragment.currentMonth = instance.get(java.util.Calendar.MONTH) + 1;
            fragment.currentYear = instance.get(java.util.Calendar.YEAR);
            fragment.themeView.resetToolbarTitle(fragment.monthNames[fragment.currentMonth - 1]);
            // All listeners are removed before initCalendar looks up the views again and
            // reattaches this fragment, so no callback stays attached twice.
            fragment.calendarView.setOnCalendarSelectListener(null);
            fragment.calendarView.setOnMonthChangeListener(null);
            fragment.calendarView.setOnYearChangeListener(null);
            fragment.calendarView.setOnWeekChangeListener(null);
            fragment.calendarView.setOnViewChangeListener(null);
            fragment.calendarView.setOnCalendarInterceptListener(null);
            fragment.calendarView.setOnYearViewChangeListener(null);
            fragment.calendarView.setOnCalendarRangeSelectListener(null);
            // Rebuilding also resets the selectable range to the new local today.
            fragment.initCalendar(fragment.rootView2);
            // Day ranges depend on the local zone, so status and the first page are reloaded.
            fragment.queryLibraryStatus();
            fragment.loadFirstPage();
        }
    }

    static void clearFilterAndRefresh(LibraryFragment fragment) {
        // Clears the chips, empties the list and counts, and wipes all day marks before new
        // queries without filters.
        fragment.filterItems.clear();
        fragment.filterAdapter.notifyDataSetChanged();
        fragment.records.clear();
        fragment.notifyRecordsChanged();
        fragment.updateRecordCountText("0", "0");
        fragment.updateFilterVisibility();
        fragment.schemeDates.clear();
        fragment.calendarView.clearSchemeDate();
        fragment.queryLibraryStatus();
        fragment.scheduleRefresh();
    }

    static void dismissSdCardPopup(LibraryFragment fragment) {
        SdCardReviewPopup popup = fragment.sdCardReviewPopup;
        if (popup != null) {
            popup.dismiss();
        }
        // The library type on the theme view is reset even when no popup exists.
        fragment.themeView.resetLibraryType();
    }

    static void postEditPanel(LibraryFragment fragment, boolean show) {
        RxBus.getDefault().post(Boolean.valueOf(show), "EVENT_SET_EDIT_PANEL");
    }

    static void downloadInternal(LibraryFragment fragment, ArrayList list) {
        String tag = fragment.TAG;
        LogUtils.d(tag, "downloadInternal----isManagerMode\uff1a" + fragment.managerMode + "--life:"
                + fragment.getViewLifecycleOwner().getLifecycle().getCurrentState());
        // The download starts only while the view is resumed; otherwise it is logged and dropped.
        if (fragment.getViewLifecycleOwner().getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            LogUtils.d(tag, "downloadInternal---!= Lifecycle.State.RESUMED");
        } else {
            // The download window is reset and laid out before downloadSource starts;
            // DownloadFinishCallback receives the same list.
            DownloadWindowHelper.getInstance().reBeginNewDownload(fragment.getActivity());
            DownloadWindowHelper.getInstance().relayoutDownloadWindow(fragment.getActivity(), true);
            LibraryCore.Companion.getSInstance()
                    .downloadSource(list, false, new DownloadFinishCallback(fragment, list));
        }
    }

    /**
     * Also closes the loading dialog; after this, downloadLibraryVideo can start a new batch.
     */
    static void resetDownloadState(LibraryFragment fragment) {
        fragment.dismissLoadingDialog();
        fragment.pendingDownloads.getAndSet(0);
        fragment.completedDownloads.getAndSet(0);
        fragment.selectedCount = 0;
        fragment.downloadList.clear();
    }

    static void showCarMarkDialogIfNeed(LibraryFragment fragment) {
        // The method is synchronized on the fragment and sets carMarkLoading before showing, so
        // concurrent calls show the dialog at most once.
        synchronized (fragment) {
            LogUtils.d(fragment.TAG, "carMarkLabelArrayList-----bengin");
            ArrayList<CarReIdBean> list = fragment.carMarkList;
            if (list != null && !list.isEmpty() && !fragment.carMarkLoading) {
                fragment.carMarkLoading = true;
                LogUtils.d(fragment.TAG, "carMarkLabelArrayList-----size:" + fragment.carMarkList.size());
                // The dialog is built once and reused with the list it was created with.
                if (fragment.carMarkDialog == null) {
                    fragment.carMarkDialog = new CarMarkDialog(fragment.getContext(), fragment.carMarkList,
                            new CarMarkDialogCallback(fragment));
                }
                fragment.carMarkDialog.show();
            }
        }
    }

    public static void postRefresh(LibraryFragment fragment) {
        fragment.scheduleRefresh();
    }

    @SuppressLint({"NonConstantResourceId", "WrongConstant"})
    private FilterEntry buildFilterEntry(Integer from, Integer to, long[] timestamps) {
        FilterEntry entry = new FilterEntry();
        // old collects the serial numbers sent; it stays empty unless SD card mode adds its one
        // serial.
        ArrayList old = new ArrayList();
        ArrayList ids = new ArrayList();
        ArrayList eventTags = new ArrayList();
        ArrayList doorbellEventTags = new ArrayList();
        // Maps each filtered serial number to the activity zone ids chosen for it.
        HashMap serialNumbers = new HashMap();

        for (MultiItemFilterDevice filterItem : this.filterItems) {
            // Chips of any other item type are skipped.
            if (filterItem.getItemType() == 2) {
                FilterItemBean object = (FilterItemBean) filterItem.getData();
                // A DEVICE chip is used only when its data is a ZoneBean; other DEVICE chips are
                // skipped.
                if (object.getFilterType() != FilterType.DEVICE || object.getData() instanceof ZoneBean) {
                    if (object.getFilterType() == FilterType.DEVICE) {
                        ZoneBean zone = (ZoneBean) object.getData();
                        if (!ids.contains(zone.getSerialNumber())) {
                            ids.add(zone.getSerialNumber());
                        }

                        if (serialNumbers.get(zone.getSerialNumber()) != null) {
                            // A zone id of 0 is never added, so a serial chosen only with id 0
                            // maps to an empty list. Example: chips (A, 0), (A, 3), (A, 5) give A
                            // -> [3, 5].
                            if (zone.getId() != 0) {
                                ((List) serialNumbers.get(zone.getSerialNumber())).add(zone.getId());
                            }
                        } else {
                            ArrayList needCheckList = new ArrayList();
                            if (zone.getId() != 0) {
                                needCheckList.add(zone.getId());
                            }

                            serialNumbers.put(zone.getSerialNumber(), needCheckList);
                        }
                    } else if (object.getFilterType() != FilterType.OTHER) {
                        if (DeviceEventTags.DEFAULT.getBoorBell().contains(object.detectionType)) {
                            doorbellEventTags.add(object.detectionType);
                        } else if (DeviceEventTags.DEFAULT.getIsCall(object.detectionType)) {
                            entry.setDeviceCallEventTag(object.detectionType);
                        } else {
                            eventTags.add(object.detectionType);
                        }
                    } else {
                        // For OTHER chips the icon resource picks the flag: the missing icon sets
                        // missing and the marked icon sets marked.
                        int resId = object.getIconResId();
                        if (resId == R.mipmap.library_missing) {
                            entry.setMissing(1);
                        } else if (resId == R.mipmap.library_marked) {
                            entry.setMarked(1);
                        }

                        // An object-names chip also adds the "bird" tag to the general tags.
                        if (object.getData() instanceof FilterItemObjectNamesBean) {
                            entry.setObjectNames(((FilterItemObjectNamesBean) object.getData()).getNameList());
                            eventTags.add("bird");
                        }
                    }
                }
            }
        }

        // Empty tag lists are left unset rather than sent empty.
        if (!eventTags.isEmpty()) {
            entry.setTags(eventTags);
        }

        if (!doorbellEventTags.isEmpty()) {
            entry.setDoorbellTags(doorbellEventTags);
        }

        LogUtils.d(this.TAG, "toJson=======" + JsonUtils.toJson(serialNumbers));
        entry.setSerialNumberToActivityZone(serialNumbers);
        entry.setFrom(from);
        entry.setTo(to);
        // timestamps must hold two entries: start and end seconds.
        entry.setStartTimestamp(timestamps[0]);
        entry.setEndTimestamp(timestamps[1]);
        // In SD card mode the entry is flagged for SD card, named after the device and limited to
        // its serial.
        if (this.sdCardDeviceName != null && !this.sdCardDeviceName.equals("")) {
            entry.setFromSDCard(true);
            entry.setDeviceName(this.sdCardDeviceName);
            old.add(this.sdCardSerialNumber);
            // Tracked only for record queries, since status queries pass null bounds.
            if (from != null) {
                (new LibraryTrack.TrackEvent("library_post_request")).report();
            }
        }

        entry.setSerialNumbers(old);
        return entry;
    }

    final void queryLibraryStatus() {
        // Builds a range that covers the whole calendar grid of the shown month. Example: a month
        // whose 1st is a Thursday and whose last day is a Saturday runs from the Sunday before the
        // 1st through that last day.
        java.util.Calendar tempCalendar = java.util.Calendar.getInstance();
        // currentMonth is 1-based; java.util.Calendar months are 0-based.
        tempCalendar.set(this.currentYear, this.currentMonth - 1, 1);
        long timeStart = this.getPreviousMonthFirstDayOfLastWeek(tempCalendar);
        long timeEnd = this.getNextMonthLastDayOfFirstWeek(tempCalendar);
        // Null bounds mean no paging and no SD tracking event.
        FilterEntry entry = this.buildFilterEntry(null, null, new long[]{timeStart, timeEnd});
        this.libraryViewModel.getLibraryStatue(entry);
    }

    final void queryEventRecords(Integer from, Integer to, long[] timestamps) {
        this.skipLoadMore = false;
        // from is unboxed here; only a query starting at 0 counts as a refresh.
        boolean isRefresh = from == 0;
        // Stored so that downloads and the player use this same filter.
        this.filterEntry = this.buildFilterEntry(from, to, timestamps);
        LibraryViewModel.RecordFilterCondition condition = new LibraryViewModel.RecordFilterCondition();
        condition.setRefresh(isRefresh);
        // The condition travels with the request and comes back in the reply, so the handler can
        // drop stale pages and work out the page index.
        condition.setTimestamp(timestamps);
        condition.setTo(to);
        this.libraryViewModel.getEventRecordByFilter(this.filterEntry, condition);
    }

    /**
     * Converts to the calendar library's Calendar with a 1-based month and an empty scheme
     * attached, ready to be put into schemeDates for setSchemeDate.
     */
    private static Calendar toSchemeCalendar(java.util.Calendar calendar) {
        Calendar scheme2 = new Calendar();
        scheme2.setYear(calendar.get(java.util.Calendar.YEAR));
        scheme2.setMonth(calendar.get(java.util.Calendar.MONTH) + 1);
        scheme2.setDay(calendar.get(java.util.Calendar.DAY_OF_MONTH));
        scheme2.addScheme(new Calendar.Scheme());
        return scheme2;
    }

    /**
     * Returns the chosen day as epoch seconds in the local zone: local midnight and midnight plus
     * 86400. It reads calendarView, so it can only be used after initCalendar.
     */
    final long[] getSelectedDayRange() {
        long[] timestamps = new long[2];
        com.haibin.calendarview.Calendar calendar = this.calendarView.getSelectedCalendar();
        java.util.Calendar mCalendar = java.util.Calendar.getInstance();
        // The library month is 1-based and is converted back to 0-based here.
        mCalendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), 0, 0, 0);
        timestamps[0] = mCalendar.getTime().getTime() / 1000L;
        timestamps[1] = timestamps[0] + 86400L;
        return timestamps;
    }

    /**
     * Looks up the calendar views in v, limits the selectable range, starts weeks on Sunday,
     * records the chosen day and attaches this fragment as listener.
     */
    private void initCalendar(View v) {
        this.calendarView = v.findViewById(R.id.calendarView);
        this.calendarLayout = v.findViewById(R.id.calendarLayout);
        this.setCalendarRange();
        this.calendarView.setWeekStarWithSun();
        this.selectedDay = this.calendarView.getSelectedCalendar();
        if (!this.kiwibitMode) {
            this.calendarView.setBackground(this.getResources().getColor(R.color.divider_color),
                    this.getResources().getColor(R.color.divider_color), this.getResources().getColor(R.color.divider_color));
        }

        this.calendarView.setOnCalendarSelectListener(this);
        this.calendarView.setOnMonthChangeListener(this);
        this.calendarView.setOnYearChangeListener(this);
        this.calendarView.setOnWeekChangeListener(this);
        this.calendarView.setOnViewChangeListener(this);
        this.calendarView.setOnCalendarInterceptListener(this);
        this.calendarView.setOnYearViewChangeListener(this);
        this.calendarView.setOnCalendarRangeSelectListener(this);
        // In kiwibitMode the calendar layout's back control gets a LibraryClickListener with code
        // 1.
        if (this.kiwibitMode) {
            this.calendarLayout.setBackListener(new LibraryClickListener(this, 1));
        }

    }

    final void notifyRecordsChanged() {
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the index to 0 and requests records 0 to pageSize for the chosen day.
     */
    private void loadFirstPage() {
        this.pageIndex = 0;
        this.queryEventRecords(0, pageSize, this.getSelectedDayRange());
    }

    /**
     * Merges refresh requests: a pending task is removed first, so several triggers before it runs
     * lead to one task. A running refresh indicator is stopped without animation before posting.
     */
    private void scheduleRefresh() {
        if (refreshTask != null) {
            recordRefreshView.removeCallbacks(refreshTask);
        }

        recordRefreshView.onRefreshCompleteNoAnim();
        refreshTask = new LibraryRunnable(this, 2);
        recordRefreshView.post(refreshTask);
    }

    /**
     * Allows dates from a fixed start date up to today and forces single-day selection. onVisible
     * calls it again so the upper limit follows the date.
     */
    private void setCalendarRange() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int month = calendar.get(java.util.Calendar.MONTH) + 1;
        int day = calendar.get(java.util.Calendar.DATE);
        int year = calendar.get(java.util.Calendar.YEAR);
        this.calendarView.setRange(2018, 12, 2, year, month, day);
        LogUtils.e("calendarViewRange", year + "::" + month + "::" + day);
        this.calendarView.setSelectSingleMode();
    }

    final void updateFilterVisibility() {
        if (this.filterItems.isEmpty()) {
            this.filterRefreshView.setVisibility(View.GONE);
        } else {
            this.filterRefreshView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Makes the first occurrence of targetText bold and coloured. targetText must appear in
     * fullText, which holds for the callers because it is the formatted number. StyleSpan(1) is
     * bold, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private SpannableString highlightText(String fullText, String targetText) {
        SpannableString spannableString = new SpannableString(fullText);
        StyleSpan boldStyle = new StyleSpan(1);
        spannableString.setSpan(boldStyle, fullText.indexOf(targetText), fullText.indexOf(targetText) + targetText.length(), 33);
        if (this.kiwibitMode) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this.requireActivity(), R.color.backgroundOpposite));
            spannableString.setSpan(colorSpan, fullText.indexOf(targetText), fullText.indexOf(targetText) + targetText.length(), 33);
        } else {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
            spannableString.setSpan(colorSpan, fullText.indexOf(targetText), fullText.indexOf(targetText) + targetText.length(), 33);
        }

        return spannableString;
    }

    /**
     * Joins the event and video count strings, with only the numbers highlighted; for example,
     * count "12" highlights just "12". Chinese and Japanese get no space between the two strings.
     */
    private void updateRecordCountText(String eventCount, String videoCount) {
        String space = " ";
        Locale currentLocale = LanguageUtils.getSupportLocalBySaveLocal();
        if (currentLocale.getLanguage().equalsIgnoreCase(Locale.CHINA.getLanguage()) || currentLocale.getLanguage().equalsIgnoreCase(Locale.JAPAN.getLanguage())) {
            space = "";
        }

        if (this.kiwibitMode) {
            themeView.setLibraryCountText((new SpannableStringBuilder()).append(this.highlightText(this.getString(R.string.b_event, new Object[]{eventCount}), eventCount)).append(space).append(this.highlightText(this.getString(R.string.b_video, new Object[]{videoCount}), videoCount)));
        } else {
            themeView.setLibraryCountText((new SpannableStringBuilder()).append(this.highlightText(this.getString(R.string.total_event2, new Object[]{eventCount}), eventCount)).append(space).append(this.highlightText(this.getString(R.string.total_video2, new Object[]{videoCount}), videoCount)));
        }

    }

    /**
     * Switches to the cloud library only when the current one is not cloud and the stored tab type
     * is All.
     */
    public void backCloud() {
        if (!LibraryUtils.getIsLibraryCloud() && AppPreferences.getInstance(this.getActivity()).getLibraryTabType() == ThemeLibraryViewBase.LibraryType.All.getValue()) {
            this.themeView.getTitleBarListener().onCloudLibrary();
        }

    }

    /**
     * Counts the selected records and how many belong to another account, meaning the admin id
     * differs from the current user. If every selected record belongs to another account, only a
     * toast is shown.
     */
    public void deleteLibraryVideo() {
        List selectList = new ArrayList();
        int selectCount = 0;
        int guestSelectCount = 0;

        for (RecordEventBean recordEventBean : records) {
            if (recordEventBean.isSelect()) {
                selectList.add(recordEventBean);
                ++selectCount;
                if (recordEventBean.getAdminId() != AccountManager.getInstance().getUser().getId()) {
                    ++guestSelectCount;
                }
            }
        }

        if (selectCount == 0) {
            ToastUtils.showShort(R.string.no_item_selected);
        } else if (guestSelectCount == selectCount) {
            // Example: one selected record owned by another account gives the single-record toast;
            // three, all owned by others, give the plural one.
            ToastUtils.showShort(selectCount == 1 ? R.string.toast_del_one_is_guest : R.string.toast_del_all_are_guest);
        } else {
            String title;
            String content;
            // One record uses the single wording. Several records use the count, and the message
            // mentions other owners' records only when there are some.
            if (selectCount == 1) {
                title = this.getString(R.string.dialog_title_del_one);
                content = this.getString(R.string.delete_one_dialog_message);
            } else {
                title = this.getString(R.string.dialog_title_del_multi, new Object[]{selectCount});
                if (guestSelectCount == 0) {
                    content = this.getString(R.string.dialog_message_del_multi_without_guest);
                } else {
                    content = this.getString(R.string.dialog_message_del_multi_with_guest, new Object[]{guestSelectCount});
                }
            }

            CommonCornerDialog dialog = new CommonCornerDialog(this.getContext());
            dialog.setLeftText(R.string.cancel).setRightText(R.string.delete).setTitleText(title).setMessage(content);
            // The right button does not close the dialog by itself; the listener closes it after
            // collecting the ids.
            dialog.setDismissAfterRightClick(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works on a snapshot of records taken at click time. Each selected record's
                    // comma-separated trace ids are split, so "a,b" adds two ids.
                    ArrayList checkList = new ArrayList(records);
                    ArrayList mRecordSelectedName = new ArrayList();
                    Iterator iterator = checkList.iterator();

                    while (iterator.hasNext()) {
                        RecordEventBean record = (RecordEventBean) iterator.next();
                        if (record.isSelect() && record.getTraceIds() != null) {
                            Collections.addAll(mRecordSelectedName, record.getTraceIds().split(","));
                        }
                    }

                    dialog.dismiss();
                    LibraryFragment.this.libraryViewModel.deleteRecord(mRecordSelectedName);
                }
            });
            dialog.show();
        }
    }

    public void downloadLibraryVideo() {
        // A non-zero selectedCount means the previous batch is still counted, so the new request
        // is ignored.
        if (this.selectedCount != 0) {
            return;
        }

        this.dismissLoadingDialog();
        pendingDownloads.getAndSet(0);
        completedDownloads.getAndSet(0);
        selectedCount = 0;
        downloadList.clear();
        // The permission outcome goes to FragmentStepListener. In selection mode the theme view's
        // done action then runs, as it does on back.
        PermissionUtils.requestStorageePermission(this.getActivity(), R.string.android_storage_perm_download, new FragmentStepListener(this));
        if (this.managerMode) {
            themeView.callOnDoneClick();
        }
    }

    @Override
    protected final String getSpmB() {
        return "library_page";
    }

    @Override
    protected final void onInvisible() {
        super.onInvisible();
        RxBus.getDefault().post(false, "EVENT_SET_EDIT_PANEL");
        DownloadWindowHelper.getInstance().hide();
        this.uninitConver();
        if (this.sdCardReviewPopup != null) {
            this.sdCardReviewPopup.dismiss();
        }

        themeView.resetLibraryType();
        this.backCloud();
    }

    @Override
    protected final void onVisible() {
        super.onVisible();
        this.updateCurrentDateIfNeed();
        this.setCalendarRange();
        if (DownloadWindowHelper.getInstance().needShowWindow && this.isAdded() && !this.requireActivity().isDestroyed()) {
            LogUtils.d(this.TAG, "fragment---onVisible------isManagerMode:" + this.managerMode);
            DownloadWindowHelper.getInstance().show(this.getActivity(), true);
        }

        androidx.test.internal.runner.SharedHelpers.postEmptyEvent(RxBus.getDefault(),
                "EVENT_RESET_MSG_COUNT");
        if (!this.carMarkLoading && this.carMarkList == null) {
            this.carMarkViewModel.queryNotPushedCarMark();
        }

        (new LibraryTrack.TrackEvent("page_library_view")).report();
        this.bannerHelper.reportBannerShowIfNeed();
        this.bannerHelper.checkBannerState();
        if (this.pendingBackCloud) {
            this.pendingBackCloud = false;
            this.backCloud();
        }

        themeView.setShowSDCardTab(AppPreferences.getInstance(this.getActivity()).getLibraryTabType());
        // With the SDCard tab type stored but no SD device chosen, the SD popup is shown.
        if (this.sdCardDeviceName == null || this.sdCardDeviceName.isEmpty()) {
            if (AppPreferences.getInstance(this.getActivity()).getLibraryTabType() == ThemeLibraryViewBase.LibraryType.SDCard.getValue()) {
                themeView.showSdPop();
            }
        }

    }

    @Override
    protected final void onVisibleFragmentResume() {
        super.onVisibleFragmentResume();
        this.updateCurrentDateIfNeed();
        this.setCalendarRange();
        if (DownloadWindowHelper.getInstance().needShowWindow && this.isAdded() && !this.requireActivity().isDestroyed()) {
            LogUtils.d(this.TAG, "fragment---onVisibleFragmentResume-------isManagerMode:" + this.managerMode);
            DownloadWindowHelper.getInstance().show(this.getActivity(), true);
        }

    }

    /**
     * First ends the pending load-more or refresh spinner. With records on screen the error only
     * shows a toast; with an empty list the empty page switches to an error icon, message and
     * retry area. Code -2 picks the timeout text; otherwise the text depends on cloud or SD mode.
     */
    protected final void onRecordsError(int result, boolean isRefresh) {
        if (this.getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            if (!isRefresh) {
                recordAdapter.loadMoreEnd(true);
            } else {
                if (recordAdapter.isLoading()) {
                    recordAdapter.loadMoreEnd(true);
                }

                recordRefreshView.onRefreshComplete();
            }

            if (!this.records.isEmpty()) {
                if (result == -2) {
                    ToastUtils.showShort(R.string.videolist_timeout);
                } else if (!LibraryUtils.getIsLibraryCloud()) {
                    ToastUtils.showShort(R.string.faied_get_sdvideo);
                } else {
                    ToastUtils.showShort(R.string.failed_to_get_information_and_try);
                }
            } else {
                if (this.kiwibitMode) {
                    emptyIcon.setImageResource(R.mipmap.error_network_unavailable);
                } else {
                    emptyIcon.setImageResource(R.mipmap.error_record_list_exception);
                }

                if (result == -2) {
                    emptyTipText.setText(R.string.videolist_timeout);
                } else if (!LibraryUtils.getIsLibraryCloud()) {
                    emptyTipText.setText(R.string.faied_get_sdvideo);
                } else {
                    emptyTipText.setText(R.string.videolist_error);
                }

                errorRetryLayout.setVisibility(View.VISIBLE);
                this.notifyRecordsChanged();
            }

        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_libraries;
    }

    /**
     * Returns local-midnight seconds of the Saturday that ends the week holding the month's last
     * day, with weeks running Sunday to Saturday. Example: a last day on Wednesday has DAY_OF_WEEK
     * 4, so 7 - 4 = 3 days are added.
     */
    public long getNextMonthLastDayOfFirstWeek(java.util.Calendar calendar) {
        int lastDay = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        java.util.Calendar mycal = java.util.Calendar.getInstance();
        mycal.set(year, month, lastDay, 0, 0, 0);
        mycal.add(java.util.Calendar.DAY_OF_MONTH, 7 - mycal.get(java.util.Calendar.DAY_OF_WEEK));
        return mycal.getTime().getTime() / 1000L;
    }

    /**
     * Returns local-midnight seconds of the Sunday that starts the week holding the month's first
     * day. Example: a 1st on Thursday has DAY_OF_WEEK 5, so 4 days are subtracted; a Sunday 1st
     * stays as it is.
     */
    public long getPreviousMonthFirstDayOfLastWeek(java.util.Calendar calendar) {
        int lastDay = calendar.getActualMinimum(java.util.Calendar.DAY_OF_MONTH);
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        String timeStartThisMonth = "";
        java.util.Calendar mycal = java.util.Calendar.getInstance();
        mycal.set(year, month, lastDay, 0, 0, 0);
        timeStartThisMonth = timeStartThisMonth + mycal.getTime().getTime() / 1000L;
        LogUtils.e("timeStartThisMonth", new Object[]{timeStartThisMonth});
        mycal.add(java.util.Calendar.DAY_OF_MONTH, -(mycal.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        return mycal.getTime().getTime() / 1000L;
    }

    /**
     * Builds a white bold text and a bordered button, then shows a GuideView that highlights view.
     * The guide and the button share one listener, so tapping either moves past step.
     */
    public void initCover(final int step, View view, GuideView.MyShape myShape, String text, String buttonText, int offsetTop, int radius, int radius1) {
        TextView textView = new TextView(this.getActivity());
        textView.setText(text);
        textView.setTypeface(Typeface.defaultFromStyle(1));
        textView.setTextSize(16.0F);
        textView.setTextColor(Color.WHITE);
        // Sizes here are raw pixels; the text is a fixed 400 wide.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setPaddingRelative(50, 0, 50, 0);
        textView.setLayoutParams(mParams);
        Button button = new Button(this.getActivity());
        button.setText(buttonText);
        button.setBackground(this.getResources().getDrawable(R.drawable.text_btn_board_grey));
        button.setTextColor(Color.WHITE);
        button.setGravity(android.view.Gravity.CENTER);
        button.setTextSize(16.0F);
        ViewGroup.MarginLayoutParams paramsButton = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setPaddingRelative(35, 5, 35, 5);
        paramsButton.setMargins(0, 20, 0, 0);
        button.setLayoutParams(paramsButton);
        FragmentItemClickListener guideViewClickListener = new FragmentItemClickListener(this, step);
        // radius goes to setRadius1 and radius1 to setStepWidth, while setRadius is fixed at 50.
        this.guideView = GuideView.Builder.newInstance(this.getActivity()).setTargetView(view).setTextGuideView(textView).setCustomGuideView(button).setOffset(offsetTop, 120).setDirction(GuideView.Direction.BOTTOM).setShape(myShape).setRadius(50).setRadius1(radius).setStepWidth(radius1).setContain(true).setBgColor(this.getResources().getColor(R.color.shadow)).build();
        this.guideView.show();
        this.guideView.setOnClickListener(guideViewClickListener);
        button.setOnClickListener(guideViewClickListener);
    }

    public void showGuideStep(final int step) {
        // Every call, for either step, calls setIsFirstMode on the preferences.
        AppPreferences.getInstance(this.getActivity()).setIsFirstMode();
        switch (step) {
            case 1:
                // Step 1 hides the real list and shows a demo row with a sample thumbnail, device
                // name and the person and vehicle tags, with both counts set to 1.
                this.emptyViewContainer.setVisibility(View.VISIBLE);
                this.recordRecycler.setVisibility(View.GONE);
                View inflate = View.inflate(this.getActivity(), R.layout.item_library_empty, null);
                this.emptyItemView = inflate;
                SimpleDraweeView simpleDraweeView = inflate.findViewById(R.id.item_thumb);
                simpleDraweeView.setImageResource(R.mipmap.item_library_empty_thumb);
                simpleDraweeView.setBackgroundResource(R.drawable.bg_item_library_shadow_2);
                FlowLayout flowLayout = this.emptyItemView.findViewById(R.id.tag_root);
                TextView deviceName = this.emptyItemView.findViewById(R.id.item_device_name);
                deviceName.setText(this.getString(R.string.smart_camera));
                // Returns before the counts and the row are added if the adapter is not built yet;
                // the container is already visible at that point.
                if (this.recordAdapter == null) {
                    return;
                }

                this.updateRecordCountText("1", "1");
                FilterDeviceUtils.findTag("person", flowLayout);
                FilterDeviceUtils.findTag("vehicle", flowLayout);
                this.emptyViewContainer.addView(this.emptyItemView);
                // Posted so the cover is placed after the thumbnail has been laid out and has a
                // size.
                simpleDraweeView.post(new Runnable() {
                    @Override
                    public void run() {
                        LibraryFragment.this.initCover(step, simpleDraweeView, GuideView.MyShape.RECTANGULAR, LibraryFragment.this.getString(R.string.library_tips1), LibraryFragment.this.getString(R.string.next), 0, 20, 0);
                    }
                });
                break;
            case 2:
                // Step 2 targets the tag_replace view inside the demo row from step 1.
                this.initCover(step, this.emptyItemView.findViewById(R.id.tag_replace), GuideView.MyShape.RECTANGULAR, this.getString(R.string.library_tips2), this.getString(R.string.next), 0, 50, 30);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RecyclerView.LayoutManager layoutManager;
        // -1 is RESULT_OK. Request code 1 brings a new filter list under EXTRA_FILTER_LIST, which
        // is saved, shown and used for a new status query and refresh.
        if (resultCode == -1 && requestCode == 1) {
            this.filterItems = (ArrayList) data.getSerializableExtra("EXTRA_FILTER_LIST");
            CacheStore.getInstance().put("FILTER_CONDITION", this.filterItems);
            this.filterAdapter.setNewData(this.filterItems);
            this.filterAdapter.notifyDataSetChanged();
            this.updateFilterVisibility();
            this.queryLibraryStatus();
            this.scheduleRefresh();
        } else if (resultCode == -1 && requestCode == 4) {
            int position = data.getIntExtra("CURRENT_POSITION", -1);
            if (position >= 0) {
                // When the copy in RecordCache differs in size from the list, the list takes its
                // contents. The copy is then cleared and set to null, so it is applied only once.
                if (LibraryFragment.RecordCache.recordsCopy != null && ((ArrayList) LibraryFragment.RecordCache.recordsCopy).size() != this.records.size()) {
                    this.records.clear();
                    this.records.addAll(LibraryFragment.RecordCache.recordsCopy);
                    this.notifyRecordsChanged();
                    ((ArrayList) LibraryFragment.RecordCache.recordsCopy).clear();
                    LibraryFragment.RecordCache.recordsCopy = null;
                }

                layoutManager = this.recordRecycler.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                    if (this.recordAdapter != null) {
                        this.notifyRecordsChanged();
                    }
                }
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        // In selection mode, back ends the selection through the done action and is consumed.
        if (this.managerMode) {
            themeView.callOnDoneClick();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returning false lets every date be chosen.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        LogUtils.e("onCalendarRangeSelect", new Object[]{calendar, isEnd});
    }

    @Override
    public void onCalendarSelect(final Calendar calendar, boolean isClick) {
        // Selections reported with isClick false do nothing here.
        if (isClick) {
            LogUtils.e("onCalendarSelect", new Object[]{calendar});
            this.currentMonth = calendar.getMonth();
            BaseQuickAdapter baseQuickAdapter = this.recordAdapter;
            // An in-flight load-more for the old day is completed, and skipLoadMore blocks further
            // ones. A late page for the old day is also dropped by onFilterRecordResult through
            // its timestamp check.
            if (baseQuickAdapter != null && baseQuickAdapter.isLoading()) {
                this.recordAdapter.loadMoreComplete();
                this.skipLoadMore = true;
            }
            PullToRefreshBase refreshView = this.recordRefreshView;
            if (refreshView != null && refreshView.isRefreshing()) {
                this.recordRefreshView.onRefreshCompleteNoAnim();
            }
            // Stops any fling in progress before the list is reloaded.
            this.recordRecycler.stopScroll();
            this.selectedDay = calendar;
            scheduleRefresh();
        }
    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {
        LogUtils.e("onCalendarSelectOutOfRange", new Object[]{calendar});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static record list outlives the view, so it is emptied only when the fragment itself
        // is destroyed.
        RecordCache.releaseAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the bus subscriptions and the receiver registration made in onViewCreated.
        RxBus.getDefault().unregister(this);
        if (this.getContext() != null) {
            this.getContext().unregisterReceiver(this.timeZoneReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the row checkbox is handled, and its selected state is copied into the record;
        // positions outside records are skipped.
        if (view.getId() == R.id.cb_library_record) {
            view.setSelected(!view.isSelected());
            if (position < this.records.size()) {
                ((RecordEventBean) this.records.get(position)).setSelect(view.isSelected());
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Selection mode toggles the tapped record. Otherwise the player opens at that position
        // with the current filter and reports back to onActivityResult with code 4.
        if (this.managerMode) {
            if (position < this.records.size()) {
                RecordEventBean eventBean = (RecordEventBean) this.records.get(position);
                eventBean.setSelect(!eventBean.isSelect());
                this.notifyRecordsChanged();
            }
        } else {
            Intent i = new Intent(this.getContext(), LibraryEventPlayActivity.class);
            Bundle b = new Bundle();
            b.putInt("EXTRA_POSITION_IN_ARRAY", position);
            b.putSerializable("filterEntry", this.filterEntry);
            i.putExtras(b);
            this.startActivityForResult(i, 4);
        }

    }

    @Override
    public void onMonthChange(int year, int month) {
        // The month reported here is 1-based, matching currentMonth and monthNames[month - 1]; the
        // status query then marks the new month.
        this.currentYear = year;
        this.currentMonth = month;
        LogUtils.e("onMonthChange", new Object[]{year, month});
        themeView.resetToolbarTitle(monthNames[month - 1]);
        this.queryLibraryStatus();
    }

    @Override
    public void onNetworkAvailable() {
        super.onNetworkAvailable();
        // The network can come back before the view is built, so status is queried again only once
        // the calendar exists.
        if (this.calendarView != null) {
            this.queryLibraryStatus();
        }
    }

    @Override
    public void onPause() {
        // The guide is removed before pausing, and the download window is hidden.
        this.uninitConver();
        super.onPause();
        DownloadWindowHelper.getInstance().hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.bannerHelper.checkBannerState();
        // A back-to-cloud request held while paused is carried out on resume.
        if (this.pendingBackCloud) {
            this.pendingBackCloud = false;
            this.backCloud();
        }

    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isMonthMax) {
        LogUtils.e("onSelectOutOfRange", new Object[]{calendar, isMonthMax});
    }

    @Override
    public void onViewChange(final boolean isMonthView) {
        // Month view and week view use different gesture modes. Outside selection mode, the
        // toolbar arrow points up in month view and down in week view.
        this.calendarLayout.setGestureMode(isMonthView ? 0 : 2);
        if (!this.managerMode) {
            Drawable resId = AppCompatResources.getDrawable(this.calendarLayout.getContext(),
                    isMonthView ? R.mipmap.tnav_arrow_up : R.mipmap.tnav_arrow_down);
            themeView.resetToolbarTitle(null, resId);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Tracker.setFragmentTrackNode(this, new TrackPageNode(2));
        this.rootView2 = view;
        this.themeView = ThemeLibraryViewBase.Companion.create();
        this.themeView.onCreate(requireContext(), this.rootView2);
        this.carMarkViewModel = ViewModelUtils.get(CarMarkViewModel.class, this);
        this.cameraViewModel = ViewModelUtils.get(CameraViewModel.class, this.requireActivity());
        this.libraryViewModel = ViewModelUtils.get(LibraryViewModel.class, this);
        this.monthNames = this.getResources().getStringArray(R.array.month_string_array);
        // The list shared with RecordCache, so records kept from an earlier view of this screen
        // show at once.
        this.records = RecordCache.getRecords();
        this.schemeDates = new HashMap();
        ArrayList cacheFilterCondition = (ArrayList) CacheStore.getInstance().get("FILTER_CONDITION");
        // Filters saved earlier are restored; otherwise an empty list is used.
        this.filterItems = cacheFilterCondition == null ? new ArrayList() : cacheFilterCondition;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        this.currentMonth = calendar.get(java.util.Calendar.MONTH) + 1;
        this.currentYear = calendar.get(java.util.Calendar.YEAR);
        themeView.initToolbarAndAttachToRoot((ViewGroup) view.findViewById(R.id.toolbar_container), new LibraryViewCallback(this), this.monthNames[this.currentMonth - 1]);
        themeView.initMiddleAndAttachToRoot((ViewGroup) view.findViewById(R.id.fl_middle_container), new LibraryToolbarCallback(this));
        this.filterRefreshView = view.findViewById(R.id.crv_filter);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this.getContext());
        // Orientation 0 is horizontal, for the chip row.
        linearLayoutManager.setOrientation(0);
        ((RecyclerView) this.filterRefreshView.getRefreshableView()).setLayoutManager(linearLayoutManager);
        this.filterAdapter = new RvFilterAdapter(R.layout.item_filter, this.filterItems);
        this.filterAdapter.setOnItemChildClickListener(new FilterCloseClickListener(this));
        ((RecyclerView) this.filterRefreshView.getRefreshableView()).setAdapter(this.filterAdapter);
        this.updateFilterVisibility();
        this.initCalendar(view);
        this.emptyViewContainer = view.findViewById(R.id.fl_emptyView);
        this.recordRefreshView = view.findViewById(R.id.rv_record);
        this.recordRecycler = (RecyclerView) this.recordRefreshView.getRefreshableView();
        themeView.setLibraryMainRecordStyle(this.recordRecycler);
        this.recordAdapter = new RvRecordAdapter(this.records, themeView);
        this.recordAdapter.setHeaderAndEmpty(true);
        this.emptyView = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_record_empty_page, (ViewGroup) this.rootView2, false);
        this.emptyIcon = this.emptyView.findViewById(R.id.iv_error_icon);
        this.emptyTipText = this.emptyView.findViewById(R.id.tv_error_tips);
        this.errorRetryLayout = this.emptyView.findViewById(R.id.ll_error_retry);
        // The retry area gets a LibraryClickListener with code 0.
        this.errorRetryLayout.setOnClickListener(new LibraryClickListener(this, 0));
        // The empty page starts with the no-data or the no-network icon and text, depending on
        // connectivity at this moment.
        this.emptyIcon.setImageResource(NetworkUtil.isConnected(MyApp.getInstance().getApplicationContext()) ? R.mipmap.error_record_list_empty : R.mipmap.error_network_unavailable);
        this.emptyTipText.setText(NetworkUtil.isConnected(MyApp.getInstance().getApplicationContext()) ? R.string.nodata_libary_tip : R.string.error_no_net);
        this.recordAdapter.setEmptyView(this.emptyView);
        this.recordAdapter.setHasStableIds(true);
        this.recordRecycler.setAdapter(this.recordAdapter);
        this.recordAdapter.setUpFetchEnable(true);
        this.recordAdapter.setShowCheckbox(false);
        this.recordAdapter.setOnItemClickListener(this);
        this.recordAdapter.setEnableLoadMore(true);
        this.recordRecycler.addOnScrollListener(new FragmentScrollListener(this));
        this.loadMoreView = new LibraryLoadMoreView();
        this.recordAdapter.setLoadMoreView(this.loadMoreView);
        this.recordRefreshView.getLoadingLayoutProxy().setRefreshingLabel(null);
        this.recordRefreshView.setOnRefreshListener(new FragmentRefreshListener(this));
        // PLAY_LOAD_MORE events from the bus go to PlayLoadMoreSubscriber.
        RxBus.getDefault().subscribe(this, "PLAY_LOAD_MORE", new PlayLoadMoreSubscriber(this));
        FragmentRefreshListener loadMoreListener = new FragmentRefreshListener(this);
        // The same FragmentRefreshListener class serves pull-to-refresh and load-more; load-more
        // is turned off while the first page does not fill the screen.
        this.recordAdapter.setOnLoadMoreListener(loadMoreListener, this.recordRecycler);
        this.recordAdapter.disableLoadMoreIfNotFullPage();
        this.recordAdapter.setOnItemChildClickListener(this);
        this.bannerHelper = new LibraryBannerHelper(this, view);
        this.bannerHelper.initPayBanner();
        this.timeZoneReceiver = new TimeZoneChangeReceiver(this);
        if (this.getContext() != null) {
            // Time zone changes reach TimeZoneChangeReceiver; onDestroyView undoes this
            // registration.
            this.getContext().registerReceiver(this.timeZoneReceiver, new IntentFilter("android.intent.action.TIMEZONE_CHANGED"));
        }

        RxBus.getDefault().subscribe(this, "FILTER_RECORD", new FilterRecordSubscriber(this));
        RxBus.getDefault().subscribe(this, "FILTER_RECORD_OBJECT_NAMES", new FilterObjectNamesSubscriber(this));
        RxBus.getDefault().subscribe(this, "EVENT_BACK_CLOUD", new BackCloudSubscriber(this));
        RxBus.getDefault().subscribe(this, "EVENT_OLD_SD_REVIEW", new OldSdReviewSubscriber(this));
        // This observer and the others below follow the view's lifecycle.
        this.carMarkViewModel.getMUnPushLabel().observe(this.getViewLifecycleOwner(), new UnPushLabelObserver(this));
        // Each LibraryFragmentObserver gets a distinct code, 0 to 3, along with the LiveData it
        // observes: filtered records, library status, delete result and device list.
        this.libraryViewModel.getMFilterRecord().observe(this.getViewLifecycleOwner(), new LibraryFragmentObserver(this, 0));
        this.libraryViewModel.getMLibraryStatus().observe(this.getViewLifecycleOwner(), new LibraryFragmentObserver(this, 1));
        this.libraryViewModel.getMDeleteVideo().observe(this.getViewLifecycleOwner(), new LibraryFragmentObserver(this, 2));
        this.cameraViewModel.getListDeviceLiveData().observe(this.getViewLifecycleOwner(), new LibraryFragmentObserver(this, 3));
        this.queryLibraryStatus();
        this.loadFirstPage();
        // The device list is requested here only in kiwibitMode.
        if (this.kiwibitMode) {
            this.cameraViewModel.listDevice();
        }

    }

    @Override
    public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
    }

    @Override
    public void onYearChange(final int year) {
        LogUtils.e("onYearChange", new Object[]{year});
        // Only the year is stored here; no query is made.
        this.currentYear = year;
    }

    @Override
    public void onYearViewChange(boolean isClose) {
        Log.e("onYearViewChange", "年视图 -- " + (isClose ? "关闭" : "打开"));
    }

    /**
     * Turns epoch milliseconds into a library Calendar with a 1-based month and selects that day.
     */
    public void setSelectedCalendar(long millis) {
        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar1.setTimeInMillis(millis);
        Calendar c2 = new Calendar();
        c2.setYear(calendar1.get(java.util.Calendar.YEAR));
        c2.setMonth(calendar1.get(java.util.Calendar.MONTH) + 1);
        c2.setDay(calendar1.get(java.util.Calendar.DAY_OF_MONTH));
        this.calendarView.setSelectedCalendar(c2);
    }

    /**
     * Replaces all filters with one device filter built from deviceBean, then reloads the first
     * page and the status.
     */
    public void showFilterResultFromHome(DeviceBean deviceBean) {
        if (this.isAdded() && this.filterAdapter != null) {
            this.filterItems.clear();
            OptionDevice mOptionDevice = new OptionDevice();
            mOptionDevice.setDeviceName(deviceBean.deviceName);
            mOptionDevice.setSerialNumber(deviceBean.serialNumber);
            mOptionDevice.setBind(true);
            mOptionDevice.setModelCategory(deviceBean.modelCategory);
            mOptionDevice.setRoleId(deviceBean.adminId);
            this.filterItems.add(FilterDeviceUtils.createFilterDevice(this.getActivity(), mOptionDevice, true));
            LogUtils.d("d", "afilter========showFilterResultFromHome" + this.filterItems.size());
            this.filterAdapter.setNewData(this.filterItems);
            this.filterAdapter.notifyDataSetChanged();
            this.updateFilterVisibility();
            this.loadFirstPage();
            this.queryLibraryStatus();
        }

    }

    /**
     * Replaces all filters with one object-names filter and moves the calendar to the given date,
     * with getDateMilli scaled by 1000 to milliseconds. It clears the list at once and then
     * reloads.
     */
    public void showFilterResultWithObjectNames(RecordFilterParams params) {
        if (this.isAdded() && this.filterAdapter != null) {
            List<String> nameList = params.getObjectNames();
            this.setSelectedCalendar(params.getDateMilli() * 1000L);
            this.filterItems.clear();
            this.filterItems.add(FilterDeviceUtils.createFilterObject(nameList, params.getBirdName(), true));
            LogUtils.d("d", "afilter========showFilterResultFromHome" + this.filterItems.size());
            this.filterAdapter.setNewData(this.filterItems);
            this.filterAdapter.notifyDataSetChanged();
            this.records.clear();
            this.recordAdapter.notifyDataSetChanged();
            this.updateFilterVisibility();
            this.loadFirstPage();
            this.queryLibraryStatus();
        }

    }

    /**
     * Hides the guide and drops the reference, so the guide code that checks for null sees it
     * gone.
     */
    public void uninitConver() {
        if (this.guideView != null) {
            this.guideView.hide();
            this.guideView = null;
        }

    }

    /**
     * Compares only the day of the month. When the calendar's today lags the system, for example
     * 14 against 15 after midnight, the calendar is told to update its current date.
     */
    public void updateCurrentDateIfNeed() {
        LogUtils.d(this.TAG, this.calendarView.getCurDay() + "calendarView curDay");
        LogUtils.d(this.TAG, java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH) + "system curDay");
        if (this.calendarView.getCurDay() != java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)) {
            this.calendarView.updateCurrentDate();
        }

    }

    /**
     * Static holder for the record list, so the list outlives the fragment's views. recordsCopy is
     * a snapshot that onActivityResult reads back after the player returns.
     */
    static final class RecordCache {
        private static List<RecordEventBean> records = new ArrayList();
        /**
         * Starts as an empty list; onActivityResult sets it to null after use, which is why
         * releaseCopy checks for null.
         */
        private static ArrayList recordsCopy = new ArrayList();

        public static List<RecordEventBean> getRecords() {
            return records;
        }

        public static List<RecordEventBean> getRecordsCopy() {
            // Each call replaces recordsCopy with a new snapshot of records.
            recordsCopy = new ArrayList(records);
            return recordsCopy;
        }

        public static void releaseAll() {
            // Empties the shared list in place, so every holder of it sees it empty.
            records.clear();
        }

        public static void releaseCopy() {
            if (recordsCopy != null) {
                recordsCopy.clear();
            }

        }

        public static void reset(List<RecordEventBean> records) {
            // Swaps the list reference; a fragment that already read getRecords keeps the old
            // list.
            RecordCache.records = records;
        }
    }
}
