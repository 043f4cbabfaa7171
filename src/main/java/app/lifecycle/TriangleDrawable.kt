/*
 * Draws a filled, anti-aliased triangle pointing upward across the drawable's bounds in a fixed
 * dark color. The alpha and color filter the host sets are applied through the one shared paint.
 */
package app.lifecycle

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class TriangleDrawable : Drawable() {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#212127")
        style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        // The apex is at the top middle and the base runs along the bottom edge; for 20x10 bounds
        // the points are (0,10), (10,0) and (20,10).
        val path = Path().apply {
            moveTo(0f, bounds.height().toFloat())
            lineTo(bounds.width() / 2f, 0f)
            lineTo(bounds.width().toFloat(), bounds.height().toFloat())
            close()
        }

        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        // Translucent because the corners outside the triangle stay transparent.
        return PixelFormat.TRANSLUCENT
    }
}
