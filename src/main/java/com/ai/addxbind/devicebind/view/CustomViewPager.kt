/*
 * Provides a ViewPager whose animated page changes always last 550 ms, because reflection replaces
 * its private scroller with one that ignores the requested duration. When its height is not fixed
 * by the parent, it measures every page at natural height and sizes itself to the tallest one.
 */
package com.ai.addxbind.devicebind.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field

class CustomViewPager @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
) : ViewPager(context, set) {

    /**
     * Both startScroll overloads end up in super.startScroll with 550, whatever duration the
     * caller passes.
     */
    inner class FixedDurationScroller @JvmOverloads constructor(
        context: Context,
        inte: Interpolator = AccelerateDecelerateInterpolator(),
    ) : Scroller(context, inte) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, 550)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            startScroll(startX, startY, dx, dy, 550)
        }
    }

    init {
        try {
            val mScroller: Field = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val sInterpolator: Field =
                ViewPager::class.java.getDeclaredField("sInterpolator")
            sInterpolator.isAccessible = true
            // Kotlin's indexed set on Field writes the new scroller into this pager's mScroller.
            mScroller[this] = FixedDurationScroller(
                context,
                AccelerateDecelerateInterpolator()
            )
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // An EXACTLY height from the parent is passed through unchanged.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            var height = 0
            // 遍历所有的子View，当子View的高度大于父类View的高度，则设置父类View高度为子View的高度
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // 对子View重新测量高度和宽度
                child.measure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                // 获取子View的高度
                val h: Int = child.measuredHeight
                if (h > height) {
                    height = h
                }
            }
            // 设置ViewPager的高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
