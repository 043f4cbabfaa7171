/*
 * A ViewPager whose swiping can be turned off: while pagingEnabled is false, both touch callbacks
 * return false without calling ViewPager. The pager then neither intercepts gestures meant for its
 * children nor handles drags itself.
 */
package com.a4x.a4xlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LibraryCustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public LibraryCustomViewPager(Context context) {
        super(context);
    }

    public LibraryCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getPagingEnable() {
        return this.pagingEnabled;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onTouchEvent(event) : false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
