// Stand-in for CalendarView (com.haibin:calendarview), which no registry serves: a month grid with marks, a range and single selection.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Draws a row of weekday names and the weeks of the shown month (all six, or only the selected day's
 * week in week mode). A tap selects a day of the range; a fling to the left or right shows the next or
 * previous month (week in week mode). Days with an entry in the scheme map get a dot.
 */
public class CalendarView extends View {
    private static final int ROWS = 6;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final Map<String, Calendar> schemes = new HashMap<>();

    private Calendar today = Calendar.of(java.util.Calendar.getInstance());
    private Calendar min = Calendar.of(1971, 1, 1);
    private Calendar max = Calendar.of(2055, 12, 31);
    private Calendar selected = today;
    /** The first day of the shown month. */
    private Calendar shown = Calendar.of(today.getYear(), today.getMonth(), 1);
    private int firstDayOfWeek = java.util.Calendar.SUNDAY;
    private boolean monthMode = true;
    private int weekBackground = Color.TRANSPARENT;
    private int lineColor = Color.LTGRAY;
    /** False: taps select no day. */
    private boolean selectable = true;
    /** False: flings in week mode do not move to another week. */
    private boolean weekViewScrollable = true;

    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private OnYearChangeListener yearListener;
    private OnWeekChangeListener weekListener;
    private OnViewChangeListener viewListener;
    private OnCalendarInterceptListener interceptListener;
    private OnYearViewChangeListener yearViewListener;
    private OnCalendarRangeSelectListener rangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        markPaint.setColor(0xFF2196F3);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = selectable ? dayAt(e.getX(), e.getY()) : null;
                if (day != null) click(day);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) < Math.abs(vy)) return false;
                if (monthMode) showMonth(shown.getYear(), shown.getMonth() + (vx < 0 ? 1 : -1));
                else if (weekViewScrollable) moveWeek(vx < 0 ? 1 : -1);
                return true;
            }
        });
    }

    // ---- settings

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = Calendar.of(minYear, minMonth, minDay);
        max = Calendar.of(maxYear, maxMonth, maxDay);
        if (selected.compareTo(min) < 0) selected = min;
        if (selected.compareTo(max) > 0) selected = max;
        shown = Calendar.of(selected.getYear(), selected.getMonth(), 1);
        invalidate();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setWeekViewScrollable(boolean scrollable) {
        this.weekViewScrollable = scrollable;
    }

    public void setWeekStarWithSun() {
        firstDayOfWeek = java.util.Calendar.SUNDAY;
        invalidate();
    }

    /** Only single selection is offered. */
    public void setSelectSingleMode() {
    }

    public void setBackground(int yearViewBackground, int weekBackground, int lineBg) {
        // yearViewBackground is ignored here, as this stub draws no year view; the library uses it
        // as the year view's background colour.
        this.weekBackground = weekBackground;
        this.lineColor = lineBg;
        invalidate();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) schemes.putAll(schemeDates);
        invalidate();
    }

    public void clearSchemeDate() {
        schemes.clear();
        invalidate();
    }

    // ---- selection and the shown month

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Selects the day without telling the select listener. */
    public void setSelectedCalendar(Calendar calendar) {
        selected = calendar;
        invalidate();
    }

    /** Shows the month of the selected day. */
    public void scrollToSelectCalendar() {
        showMonth(selected.getYear(), selected.getMonth());
    }

    /** Shows and selects today; the select listener hears it as not clicked. */
    public void scrollToCurrent(boolean smoothScroll) {
        // smoothScroll is ignored: the view jumps straight to today's month, while the library
        // animates the move when it is true.
        selected = today;
        showMonth(today.getYear(), today.getMonth());
        if (selectListener != null) selectListener.onCalendarSelect(selected, false);
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** Takes today's date again (after midnight). */
    public void updateCurrentDate() {
        today = Calendar.of(java.util.Calendar.getInstance());
        invalidate();
    }

    private void click(Calendar day) {
        if (day.compareTo(min) < 0 || day.compareTo(max) > 0) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(day);
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        selected = day;
        if (day.getYear() != shown.getYear() || day.getMonth() != shown.getMonth()) {
            showMonth(day.getYear(), day.getMonth());
        }
        invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(day, true);
    }

    /** Shows the month (1-based, may run past 12 or below 1), kept within the range. */
    private void showMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        Calendar first = Calendar.of(c);
        if (first.compareTo(Calendar.of(min.getYear(), min.getMonth(), 1)) < 0
                || first.compareTo(Calendar.of(max.getYear(), max.getMonth(), 1)) > 0) return;
        int oldYear = shown.getYear();
        boolean changed = !first.equals(shown);
        shown = first;
        invalidate();
        if (!changed) return;
        if (monthListener != null) monthListener.onMonthChange(first.getYear(), first.getMonth());
        if (oldYear != first.getYear() && yearListener != null) yearListener.onYearChange(first.getYear());
    }

    private void moveWeek(int weeks) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, 7 * weeks);
        Calendar day = Calendar.of(c);
        if (day.compareTo(min) < 0 || day.compareTo(max) > 0) return;
        selected = day;
        showMonth(day.getYear(), day.getMonth());
        invalidate();
        if (weekListener != null) weekListener.onWeekChange(week(day));
        if (selectListener != null) selectListener.onCalendarSelect(day, false);
    }

    boolean isMonthMode() {
        return monthMode;
    }

    /** Month or week mode, as the CalendarLayout expands or shrinks. */
    void setMonthMode(boolean month) {
        if (monthMode == month) return;
        monthMode = month;
        if (!month) showMonth(selected.getYear(), selected.getMonth());
        requestLayout();
        invalidate();
        if (viewListener != null) viewListener.onViewChange(month);
        if (!month && weekListener != null) weekListener.onWeekChange(week(selected));
    }

    // ---- the grid

    /** The 42 days of the grid of the shown month, from the week that holds its first day. */
    private List<Calendar> gridDays() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shown.getYear(), shown.getMonth() - 1, 1);
        int offset = (c.get(java.util.Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < ROWS * 7; i++) {
            days.add(Calendar.of(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private List<Calendar> week(Calendar day) {
        List<Calendar> days = gridDays();
        int i = Math.max(0, days.indexOf(day));
        return new ArrayList<>(days.subList(i / 7 * 7, i / 7 * 7 + 7));
    }

    /** The first grid row drawn: all from 0 in month mode, the selected day's row in week mode. */
    private int firstRow() {
        if (monthMode) return 0;
        return Math.max(0, gridDays().indexOf(selected)) / 7;
    }

    private float rowHeight() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = monthMode ? ROWS + 1 : 2;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (rows * rowHeight()), heightMeasureSpec));
    }

    private Calendar dayAt(float x, float y) {
        if (getWidth() == 0) return null;
        int row = (int) (y / rowHeight()) - 1;
        int column = (int) (x / (getWidth() / 7f));
        int rows = monthMode ? ROWS : 1;
        if (row < 0 || row >= rows || column < 0 || column > 6) return null;
        return gridDays().get((firstRow() + row) * 7 + column);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float row = rowHeight();
        float baseline = row / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(names[(firstDayOfWeek - 1 + i) % 7 + 1], cell * i + cell / 2, baseline, textPaint);
        }
        markPaint.setColor(lineColor);
        canvas.drawLine(0, row, getWidth(), row, markPaint);
        if (!monthMode && weekBackground != Color.TRANSPARENT) {
            markPaint.setColor(weekBackground);
            canvas.drawRect(0, row, getWidth(), 2 * row, markPaint);
        }
        List<Calendar> days = gridDays();
        int rows = monthMode ? ROWS : 1;
        for (int r = 0; r < rows; r++) {
            for (int col = 0; col < 7; col++) {
                Calendar day = days.get((firstRow() + r) * 7 + col);
                float cx = cell * col + cell / 2;
                float top = row * (r + 1);
                boolean inMonth = day.getMonth() == shown.getMonth();
                boolean inRange = day.compareTo(min) >= 0 && day.compareTo(max) <= 0;
                if (day.equals(selected)) {
                    markPaint.setColor(0xFF2196F3);
                    canvas.drawCircle(cx, top + row / 2, row * 0.4f, markPaint);
                    textPaint.setColor(Color.WHITE);
                } else {
                    textPaint.setColor(!inRange || !inMonth ? Color.LTGRAY : day.equals(today) ? 0xFF2196F3 : Color.BLACK);
                }
                canvas.drawText(String.valueOf(day.getDay()), cx, top + baseline, textPaint);
                if (schemes.containsKey(day.toString())) {
                    markPaint.setColor(day.equals(selected) ? Color.WHITE : 0xFF2196F3);
                    canvas.drawCircle(cx, top + row * 0.82f, row * 0.05f, markPaint);
                }
            }
        }
    }

    // ---- listeners

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    /** There is no year view, so this listener is never called. */
    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        yearViewListener = listener;
    }

    /** Only single selection is offered, so this listener is never called. */
    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }
}
