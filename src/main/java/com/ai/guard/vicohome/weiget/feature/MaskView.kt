/*
 * Draws a translucent dark overlay and cuts transparent rounded-rectangle holes where each given
 * view currently appears. The hole positions are recomputed on every draw from the views' visible
 * bounds, shifted into this view's coordinates. The corner radius is given in dp and converted to
 * pixels.
 */
package com.ai.guard.vicohome.weiget.feature

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import app.lifecycle.DensityUtils

class MaskView(
    context: Context,
    private val views: List<View>,
    private val radius: Int = 0
) : View(context) {


    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val backgroundPaint = Paint().apply {
        color = Color.parseColor("#BF000000")
    }



    /**
     * A software layer lets the CLEAR paint erase the overlay to transparency instead of drawing
     * over it.
     */
    init {
        // 将View的层类型设置为SOFTWARE
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // 首先绘制一个覆盖整个视图的半透明黑色矩形
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)

        // 遍历所有视图，为每个视图绘制一个透明的圆角矩形
        for (view in views) {
            val rect = Rect()
            // Only the visible part of a view is cut out, so a view that is partly clipped gets a
            // smaller hole.
            view.getGlobalVisibleRect(rect)
            // 由于onDraw是相对于MaskView的坐标开始，需要将全局坐标转换为相对于MaskView的坐标
            val location = IntArray(2)
            getLocationInWindow(location)
            // For example, a target at global (100,300) with this mask at window position (0,80)
            // gets its hole drawn at (100,220).
            rect.offset(-location[0], -location[1])

            val roundRect = RectF(rect)
            canvas.drawRoundRect(roundRect, DensityUtils.dpToPx(context, radius).toFloat(), DensityUtils.dpToPx(context, radius).toFloat(), clearPaint)
        }
    }
}
