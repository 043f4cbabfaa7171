/*
 * A ViewPager that neither intercepts nor handles touch events, so swiping never changes its page
 * and each touch is left for other views to handle.
 */
package com.a4x.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false  // 禁用普通手势
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false  // 核心：直接拦截滑动事件
    }
}
