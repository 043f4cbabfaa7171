/*
 * Runs scroll animations with a duration the caller chooses, using its own Scroller instead of the
 * ScrollView's built-in smooth scroll. Each public method starts the Scroller and invalidates the
 * view. The draw pass then calls computeScroll, which moves the view one step per frame until the
 * Scroller finishes. A touch stops any running animation.
 */
package com.belvovia.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import android.widget.Scroller

class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private val scroller =  Scroller(context)

    fun customScrollToEnd(duration: Int) {
        val childCount = this.childCount
        if (childCount > 0) {
            val childView = getChildAt(childCount - 1)
            // The target is the bottom of the last child plus the bottom padding; for example,
            // bottom 2000, scrollY 500 and view height 800 give dy 700, ending at scrollY 1200.
            val height = childView.bottom + paddingBottom
            val visibleBottom = scrollY + this.height
            val dy = height - visibleBottom
            scroller.startScroll(
                scrollX, scrollY,
                0, dy,
                duration
            )
            invalidate()
        }
    }

    fun smoothScrollBySlow(dx:Int, dy:Int, duration:Int) {
        scroller.startScroll(
            scrollX, scrollY,
            dx, dy,
            duration
        )
        invalidate()
    }

    fun smoothScrollToSlow(x:Int, y:Int, duration: Int) {
        val dx = x - scrollX
        val dy = y - scrollY
        smoothScrollBySlow(dx, dy, duration)
    }


    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(
                scroller.currX, scroller.currY
            )
            // Schedules the next frame so the animation keeps advancing.
            postInvalidateOnAnimation()
        }
        super.computeScroll()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
        }
        return super.onTouchEvent(ev)
    }


    fun postSmoothScroll(dx: Int, dy: Int, duration: Int) {
        scroller.startScroll(
            scrollX, scrollY,
            dx, dy,
            duration
        )
        invalidate()
    }
}
