/*
 * Draws a horizontal two-button rocker by painting one drawable twice, once as is on the left and
 * once mirrored on the right, inside two rects centred in the view. The rects come from
 * calculateButtonRects, which sizes them from the drawable chosen by fullScreen; it runs on size
 * changes, on spacing changes and on mode changes. onDraw and onTouchEvent both read those rects.
 * A touch inside a rect sets pressedButton, which getCurrentVectorValues turns into (-1, 0) or (1,
 * 0) and which drives the drawable's pressed state. Pressing calls beginTouch and releasing calls
 * endTouch, both from BaseRockerView, and processVectorValues always drops the vertical component.
 */
package com.ai.addxvideo.addxvideoplay.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent

import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addxvideo.R

import kotlin.math.min

class DualDirectionRockerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseRockerView(context, attrs, defStyleAttr) {
    // 属性默认值
    private var buttonSpacing = DensityUtils.dp2px(20f).toFloat()
    private val leftRect = Rect()     // 左按钮区域
    private val rightRect = Rect()    // 右按钮区域

    private var fullScreen: Boolean = false

    // 全屏和普通状态的Drawable
    private var fullScreenDrawable: Drawable? = null
    private var normalDrawable: Drawable? = null

    // 按钮状态：0-无按下，1-左按下，2-右按下
    private var pressedButton = 0


    /**
     * Each drawable falls back to a built-in resource when its attribute is missing, and also when
     * no attributes were passed at all.
     */
    init {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        if (attrs != null) {
            val ta: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RockerView, 0, 0)
            // 按钮间距
            buttonSpacing =
                ta.getDimension(R.styleable.RockerView_buttonSpacing, DensityUtils.dp2px(20f).toFloat())
            // 自定义Drawable
            fullScreenDrawable = ta.getDrawable(R.styleable.RockerView_fullScreenDrawable)
                ?: context.getDrawable(R.drawable.btn_rocker_full)
            normalDrawable = ta.getDrawable(R.styleable.RockerView_normalDrawable)
                ?: context.getDrawable(R.drawable.btn_rocker_normal)
            // 全屏状态
            fullScreen = ta.getBoolean(R.styleable.RockerView_isFullScreen, false)
            ta.recycle()
        }

        // 确保默认Drawable有效
        if (fullScreenDrawable == null) {
            fullScreenDrawable = context.getDrawable(R.drawable.btn_rocker_full)
        }
        if (normalDrawable == null) {
            normalDrawable = context.getDrawable(R.drawable.btn_rocker_normal)
        }
    }

    /**
     * Recomputes the rects right away from the current size; before the first layout width and
     * height are 0, so the rects stay degenerate until onSizeChanged runs.
     */
    fun setButtonSpacing(buttonSpacing: Float) {
        this.buttonSpacing = buttonSpacing
        calculateButtonRects(width, height)
        requestLayout()
        invalidate()
    }

    /**
     * Only a real change does work; requestLayout is needed because the default size in onMeasure
     * depends on which drawable is selected.
     */
    fun setFullScreen(fullScreen: Boolean) {
        if (this.fullScreen != fullScreen) {
            this.fullScreen = fullScreen
            calculateButtonRects(width, height)
            requestLayout()
            invalidate()  // 状态变化时重绘
        }
    }

    // 获取当前使用的Drawable
    private fun getCurrentDrawable(): Drawable? {
        return if (fullScreen) fullScreenDrawable else normalDrawable
    }

    /**
     * 处理矢量值：只保留第一个分量，第二个分量置为 0
     *
     * @param rawValues 原始矢量值
     * @return 处理后的矢量值
     */
    override fun processVectorValues(rawValues: Pair<Float, Float>): Pair<Float, Float> {
        // For example, (0.7, 0.4) becomes (0.7, 0).
        return Pair(rawValues.first, 0f)
    }

    /**
     * 获取当前按下状态的矢量值
     * 左按钮按下为 (-1, 0)，右按钮按下为 (1, 0)，未按下为 (0, 0)
     */
    override fun getCurrentVectorValues(): Pair<Float, Float> {
        return when (pressedButton) {
            1 -> Pair(-1f, 0f) // 左按钮按下
            2 -> Pair(1f, 0f)  // 右按钮按下
            else -> Pair(0f, 0f)  // 未按下
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制左按钮
        getCurrentDrawable()?.let {
            // Both buttons share one drawable; only the right one is mirrored, so the art should
            // point left.
            drawButton(canvas, it, leftRect, false, pressedButton == 1)

            // 绘制右按钮
            drawButton(canvas, it, rightRect, true, pressedButton == 2)
        }
    }


    private fun drawButton(
        canvas: Canvas, drawable: Drawable, rect: Rect, flipX: Boolean, isPressed: Boolean
    ) {
        // 保存画布状态
        val savedCount = canvas.save()
        // Restoring in finally keeps the mirror scale from leaking into the next button's draw
        // even if drawing throws.
        try {
            if (flipX) {
                // 水平翻转，中心为矩形的中心点
                val centerX = rect.centerX().toFloat()
                val centerY = rect.centerY().toFloat()
                // Mirroring about the rect's own centre keeps the image in place, so the right
                // rect stays where calculateButtonRects put it.
                canvas.scale(-1f, 1f, centerX, centerY)
            }
            // 设置Drawable状态
            drawable.state = if (isPressed) {
                intArrayOf(android.R.attr.state_pressed)
            } else {
                // A negated attribute means "not pressed" when state lists are matched, which
                // clears the pressed look.
                intArrayOf(-android.R.attr.state_pressed)
            }
            // 设置绘制范围
            drawable.bounds = rect
            // 绘制
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(savedCount)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = getCurrentDrawable()
        // For example, a 60px-wide drawable with 40px spacing asks for 160px.
        val defaultWidth =
            drawable?.let { (it.intrinsicWidth * 2 + buttonSpacing.toInt()) } ?: DensityUtils.dp2px(
                120f
            )
        val defaultHeight = drawable?.intrinsicHeight ?: DensityUtils.dp2px(60f)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val width = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            // Under AT_MOST the default size is capped by the parent's limit.
            MeasureSpec.AT_MOST -> min(defaultWidth, widthSize)
            else -> defaultWidth
        }

        val height = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(defaultHeight, heightSize)
            else -> defaultHeight
        }

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The button rects are computed here and on spacing or mode changes, from the drawable current at that moment.
        calculateButtonRects(w, h)
    }

    /**
     * 计算两个按钮的位置区域
     */
    private fun calculateButtonRects(w: Int, h: Int) {
        val drawable = getCurrentDrawable()
        // With no drawable the rects keep their last values, empty at first, so no touch can hit a
        // button.
        if (drawable == null) {
            LogUtils.e("DualDirectionRockerView", "calculateButtonRects: currentDrawable is null")
            return
        }
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight

        // 计算每个按钮的实际宽高
        val buttonWidth = min(drawableWidth, (w - buttonSpacing.toInt()) / 2)
        val buttonHeight = min(drawableHeight, h)

        // 计算左右按钮的X坐标（以视图中心对称分布）
        val centerY = h / 2
        val centerX = w / 2
        val halfSpacing = buttonSpacing.toInt() / 2

        // leftX 是左按钮的中心（xC - spacing/2 - buttonWidth/2）
        val leftX = centerX - halfSpacing - buttonWidth / 2
        // rightX 是右按钮的中心（xC + spacing/2 + buttonWidth/2）
        val rightX = centerX + halfSpacing + buttonWidth / 2

        // 垂直方向居中
        val centerYOffset = buttonHeight / 2
        // Integer division drops a pixel when buttonHeight is odd.
        val top = centerY - centerYOffset
        val bottom = centerY + centerYOffset

        // 设置矩形区域
        leftRect.set(
            leftX - buttonWidth / 2, top, leftX + buttonWidth / 2, bottom
        )
        rightRect.set(
            rightX - buttonWidth / 2, top, rightX + buttonWidth / 2, bottom
        )
        LogUtils.d("DualDirectionRockerView", "calculateButtonRects: leftRect=$leftRect, rightRect=$rightRect")
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 判断点击在哪个按钮上
                val newPressedButton = when {
                    leftRect.contains(x, y) -> 1
                    rightRect.contains(x, y) -> 2
                    else -> 0
                }

                // A down outside both buttons is not claimed here and goes on to super.
                if (newPressedButton != 0) {
                    pressedButton = newPressedButton
                    invalidate()
                    beginTouch()
                    parent?.requestDisallowInterceptTouchEvent(true)  // 防止父容器拦截事件
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pressedButton != 0) {
                    pressedButton = 0
                    invalidate()
                    endTouch()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // 滑动时检测是否离开按钮区域
                val newPressedButton = when {
                    leftRect.contains(x, y) -> 1
                    rightRect.contains(x, y) -> 2
                    else -> 0
                }
                // Sliding off the pressed button, or onto the other one, releases the press;
                // sliding back does not press again until a new down.
                if (newPressedButton != pressedButton && pressedButton != 0) {
                    pressedButton = 0
                    invalidate()
                    endTouch()
                }
            }
        }
        // Only a down inside a button returns true early; every other event returns what super
        // returns.
        return super.onTouchEvent(event)
    }
}
