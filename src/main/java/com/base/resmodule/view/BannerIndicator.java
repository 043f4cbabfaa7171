/*
 * Shows one dot for each real page of a ViewPager and recolors the dots whenever the pager reports
 * a selected page. In loop mode it also advances the pager every AUTO_SCROLL_INTERVAL milliseconds
 * through a main-thread Handler. setUpWidthViewPager is the entry point: it moves the listener to
 * the new pager, rebuilds the dots, colors the current one and restarts auto-scroll. The scroll
 * task reposts itself, so only stopAutoScroll, which also runs on detach, ends the cycle.
 */
package com.base.resmodule.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.base.resmodule.R;

/**
 * A row of dots for a banner ViewPager: the dot of the current page is highlighted. For a looping
 * banner (an adapter with endless pages) the page is taken modulo the real page count, and
 * startAutoScroll moves to the next page every few seconds.
 */
public class BannerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final long AUTO_SCROLL_INTERVAL = 3000L;

    /**
     * The main looper makes the scroll task run on the UI thread, where the ViewPager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager viewPager;
    private int count;
    private boolean loop;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With no pager or only one page, the task stops rescheduling itself.
            if (viewPager != null && count > 1) {
                // In loop mode the page index keeps growing, and select maps it back with a
                // modulo. For example, with count 3, page 7 lights dot 1.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Binds the dots to the pager; count is the number of real pages.
     */
    public void setUpWidthViewPager(ViewPager pager, int count, boolean loop) {
        // Unregisters from the previous pager so it no longer recolors these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = pager;
        this.count = count;
        this.loop = loop;
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.banner_indicator_size);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // The gap between dots equals one dot size, with none before the first. Three 8px dots
            // therefore span 40px.
            lp.setMarginStart(i == 0 ? 0 : size);
            dot.setLayoutParams(lp);
            addView(dot);
        }
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            select(pager.getCurrentItem());
        }
        // Cancels any pending scroll, so calling setup again with loop false stops an earlier
        // auto-scroll.
        stopAutoScroll();
        if (loop) {
            startAutoScroll();
        }
    }

    public void startAutoScroll() {
        // Removing first keeps at most one pending post, so repeated calls do not make scrolling
        // faster.
        handler.removeCallbacks(scrollTask);
        if (loop) {
            handler.postDelayed(scrollTask, AUTO_SCROLL_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    private void select(int position) {
        // Guards the modulo below against division by zero when there are no dots.
        if (count <= 0) {
            return;
        }
        int current = position % count;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(), i == current ? R.color.banner_indicator_selected : R.color.banner_indicator_normal));
            getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the self-reposting task so a detached indicator stops moving the pager.
        stopAutoScroll();
    }
}
