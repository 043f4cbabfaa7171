package com.a4x.a4xlibrary.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.viewmodel.LibraryViewModel;
import com.ai.addxbase.mvvm.CameraViewModel;
import com.ai.guard.vicohome.AppInstaller;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.belvovia.common.utils.PreferenceStore;
import com.belvovia.common.utils.ViewModelUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.haibin.calendarview.CalendarView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** The Library tab of a signed-in user: its fragment opened the way HomeActivity adds it, and the taps on it. */
public final class LibraryScreen {
    private LibraryScreen() {
    }

    /**
     * Opens the home screen of the signed-in user (who agreed to the privacy policy on the first launch), taps its
     * Library tab and pulls the list down; returns the tab's fragment once the day's events are listed.
     */
    public static LibraryFragment open() throws InterruptedException {
        // A fresh start of the app: no filter kept in memory from before
        cache.CacheStore.getInstance().remove("FILTER_CONDITION");
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACY_POLICY_AGREE", true);
        AppInstaller.initBugSnag(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CameraViewModel cameras = ViewModelUtils.get(CameraViewModel.class, home);
        SignedIn.waitFor(() -> cameras.getListDeviceLiveData().getValue() != null);
        ViewGroup tabs = home.findViewById(com.ai.guard.vicohome.R.id.bottom_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i).findViewById(com.ai.guard.vicohome.R.id.mian_text);
            java.util.List<String> texts = new java.util.ArrayList<>();
            collect(tab, texts);
            if (texts.contains(home.getString(com.ai.guard.vicohome.R.string.gallery))) {
                tab.performClick();
            }
        }
        LibraryFragment fragment = (LibraryFragment) home.getCurrentFragment();
        // The user pulls the list down (its first page may have come while the screen was still starting)
        ((PullToRefreshBase<?>) fragment.requireView().findViewById(R.id.rv_record)).setRefreshing(false);
        // ... and waits for its answer too: one that came after the user scrolls would start the list again
        LibraryViewModel records = ViewModelUtils.get(LibraryViewModel.class, fragment);
        SignedIn.waitFor(() -> fragment.recordAdapter.getData().size() > 0 && records.getSubscription().isUnsubscribed());
        return fragment;
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds or ten seconds pass (libraries that batch
     * their callbacks post them a little later).
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** Taps the event at the position of the list and opens the player that it starts, once its videos are listed. */
    public static ActivityController<LibraryEventPlayActivity> play(LibraryFragment library, int position)
            throws InterruptedException {
        RecyclerView list = list(library);
        SignedIn.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(library.requireActivity()).getNextStartedActivity();
        ActivityController<LibraryEventPlayActivity> controller =
                Robolectric.buildActivity(LibraryEventPlayActivity.class, open).setup();
        LibraryEventPlayActivity player = controller.get();
        SignedIn.waitFor(() -> player.currentListAdapter() != null && !player.currentListAdapter().getData().isEmpty());
        return controller;
    }

    /** The list of the videos of the player's current event. */
    public static RecyclerView videos(LibraryEventPlayActivity player) {
        return (RecyclerView) ((PullToRefreshBase<?>) player.pagerAdapter.getViewByPos(player.currentPosition)
                .findViewById(R.id.item_library_morevideo)).getRefreshableView();
    }

    /** Taps a day of the calendar, swiping to the month before first when the shown weeks don't hold it. */
    public static void tapDay(CalendarView calendar, Calendar day) {
        com.haibin.calendarview.Calendar selected = calendar.getSelectedCalendar();
        int index = gridIndex(selected.getYear(), selected.getMonth() - 1, day);
        if (index < 0) {
            float y = calendar.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            touch(calendar, MotionEvent.ACTION_DOWN, 10, y, now);
            touch(calendar, MotionEvent.ACTION_MOVE, 150, y, now + 20);
            touch(calendar, MotionEvent.ACTION_UP, 300, y, now + 40);
            index = gridIndex(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day);
        }
        float row = 40 * calendar.getResources().getDisplayMetrics().density;
        float x = calendar.getWidth() / 7f * (index % 7 + 0.5f);
        float y = row * (index / 7 + 1.5f);
        long now = SystemClock.uptimeMillis();
        touch(calendar, MotionEvent.ACTION_DOWN, x, y, now);
        touch(calendar, MotionEvent.ACTION_UP, x, y, now + 50);
    }

    // The place of the day in the grid of a month (its weeks from Sunday on), or -1
    private static int gridIndex(int year, int month, Calendar day) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        first.add(Calendar.DAY_OF_MONTH, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        Calendar target = Calendar.getInstance();
        target.clear();
        target.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        int index = (int) Math.round((target.getTimeInMillis() - first.getTimeInMillis()) / 86_400_000.0);
        return index >= 0 && index < 42 ? index : -1;
    }

    /** The number of days that the calendar marks. */
    public static int marks(CalendarView calendar) {
        try {
            java.lang.reflect.Field schemes = CalendarView.class.getDeclaredField("schemes");
            schemes.setAccessible(true);
            return ((java.util.Map<?, ?>) schemes.get(calendar)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the SD card camera picker. */
    public static View popupView(Object popup) {
        try {
            java.lang.reflect.Field view = popup.getClass().getDeclaredField("popupView");
            view.setAccessible(true);
            return (View) view.get(popup);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list of the day's events. */
    public static RecyclerView list(LibraryFragment library) {
        return (RecyclerView) ((PullToRefreshBase<?>) library.getView().findViewById(R.id.rv_record)).getRefreshableView();
    }

    /** The text of a dialog's view. */
    public static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The texts shown in the list's row at a position, in order. */
    public static java.util.List<String> rowTexts(RecyclerView list, int position) {
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The texts shown in a view, in order. */
    public static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Local midnight of the day that lies days before today, in epoch seconds. */
    public static long dayStart(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day.getTimeInMillis() / 1000;
    }

    public static Calendar day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(dayStart(daysAgo) * 1000);
        return day;
    }
}
