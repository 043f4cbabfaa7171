// Stand-in for CalendarLayout (com.haibin:calendarview), which no registry serves: holds a CalendarView that expands to its month or shrinks to one week.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout; expand and shrink switch its CalendarView between the month and the selected
 * week. In gesture mode 0 a vertical fling shrinks (up) or expands (down) the calendar. A back
 * listener gets a "Today" button at the bottom.
 */
public class CalendarLayout extends LinearLayout {
    private final GestureDetector gestures;
    /** 0: flings expand and shrink the calendar; 2: they don't. */
    private int gestureMode;
    private TextView backButton;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (gestureMode != 0 || Math.abs(vy) < Math.abs(vx)) return false;
                return vy < 0 ? shrink() : expand();
            }
        });
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) return (CalendarView) getChildAt(i);
        }
        return null;
    }

    public boolean isExpand() {
        CalendarView view = calendarView();
        return view == null || view.isMonthMode();
    }

    public boolean expand() {
        CalendarView view = calendarView();
        if (view == null || view.isMonthMode()) return false;
        view.setMonthMode(true);
        return true;
    }

    public boolean shrink() {
        CalendarView view = calendarView();
        if (view == null || !view.isMonthMode()) return false;
        view.setMonthMode(false);
        return true;
    }

    public void setGestureMode(int mode) {
        gestureMode = mode;
    }

    /** The listener hears a click on the "Today" button; null removes the button. */
    public void setBackListener(View.OnClickListener listener) {
        if (backButton == null && listener != null) {
            backButton = new TextView(getContext());
            backButton.setText("Today");
            backButton.setGravity(Gravity.CENTER);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            backButton.setPadding(pad, pad, pad, pad);
            addView(backButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (backButton != null) {
            backButton.setOnClickListener(listener);
            backButton.setVisibility(listener == null ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Flings are watched but the children keep their touches.
        gestures.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
