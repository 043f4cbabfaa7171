/*
 * Shows an AI bot icon that the user can either drag vertically inside its parent or tap.
 * onTouchEvent tells the two apart by the total vertical travel since the down event. Once that
 * travel passes the slop, the gesture becomes a drag that moves this view's y and stops the parent
 * from intercepting. Otherwise, the up event calls the listener set through
 * setOnIconClickListener.
 */
package com.ai.guard.vicohome.weiget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.ai.guard.vicohome.R
import kotlin.math.abs

class SlidingIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var isDragging = false
    private var iconClickListener: (() -> Unit)? = null
    /**
     * Holds the raw Y of the previous event, so each move shifts the view by the step since then.
     * touchDownY instead keeps the start of the gesture for the slop test.
     */
    private var lastRawY = 0f

    private var touchDownY = 0f

    private var touchSlop = DensityUtils.dp2px(10F)// 滑动临界值，用于判断滑动时的触发

    init {
        val imageView = ImageView(context).apply {
            layoutParams = LayoutParams(DensityUtils.dp2px(60F), DensityUtils.dp2px(62F)).apply {
                addRule(CENTER_IN_PARENT)
            }
            setImageResource(R.mipmap.ai_bot_icon)
            contentDescription = "AI Bot"
            scaleType = ImageView.ScaleType.FIT_XY
        }
        addView(imageView)

        isClickable = true
        isFocusable = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        LogUtils.d("SlidingIconView","onTouchEvent: action=${event.action}")
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.d("SlidingIconView","ACTION_DOWN")
                isDragging = false
                lastRawY = event.rawY
                touchDownY = event.rawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - lastRawY

                if (!isDragging && abs(event.rawY - touchDownY) > touchSlop) {
                    LogUtils.d("SlidingIconView","Start dragging")
                    isDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true) // 禁止父布局拦截事件
                }

                if (isDragging) {
                    // The bottom edge stays inside the parent. With a parent height of 1000 and a
                    // view height of 200, a newY of 850 is clamped to 800.
                    val newY = this.y + dy
                    val maxY = (this.parent as? View)?.height ?: 0
                    val clampedY = newY.coerceAtMost((maxY - this.height).toFloat())
                    this.y = clampedY
                    LogUtils.d("SlidingIconView","Moving to Y: $clampedY")
                }
                // This is updated before dragging starts as well, so the first drag step moves the
                // view only by the latest increment, not by the whole distance already covered.
                lastRawY = event.rawY
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                LogUtils.d("SlidingIconView","ACTION_UP, isDragging=$isDragging")
                parent?.requestDisallowInterceptTouchEvent(false) // 允许父布局继续处理事件
                // An up from a gesture that never passed the slop fires the click; cancel does not.
                if (!isDragging && event.action == MotionEvent.ACTION_UP) {
                    LogUtils.d("SlidingIconView","Triggering click event")
                    iconClickListener?.invoke()
                }
                isDragging = false

                return true
            }
        }
        // Other actions, such as extra pointers, get the default handling.
        return super.onTouchEvent(event)
    }

    fun setOnIconClickListener(listener: () -> Unit) {
        iconClickListener = listener
    }
}
