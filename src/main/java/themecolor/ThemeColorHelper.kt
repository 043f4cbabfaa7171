package themecolor

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import ui.BackgroundColorHelper

/**
 * Applies a colour from the server's page config (an Int, a Pair of two Ints for a gradient, or a
 * "#rrggbb" string) to a view's background or to a drawable.
 */
object ThemeColorHelper {

    /** The view gets a rounded background in that colour; see BackgroundColorHelper. */
    @JvmStatic
    fun changeBackgroundColor(view: View?, radius: Int, color: Any?) {
        BackgroundColorHelper.changeBackgroundColor(view, radius, color)
    }

    /**
     * Tints a copy of the drawable with the colour and returns it; a gradient colour paints a
     * GradientDrawable as a gradient, and other drawables with its start colour. A null or
     * unreadable colour returns the drawable unchanged.
     */
    @JvmStatic
    fun changeBackgroundColor(drawable: Drawable, color: Any?): Drawable {
        val start: Int
        val end: Int
        when (color) {
            is Int -> { start = color; end = color }
            is Pair<*, *> -> {
                start = color.first as? Int ?: return drawable
                end = color.second as? Int ?: return drawable
            }
            is String -> {
                start = try {
                    android.graphics.Color.parseColor(color)
                } catch (e: IllegalArgumentException) {
                    return drawable
                }
                end = start
            }
            else -> return drawable
        }
        val copy = drawable.mutate()
        if (copy is GradientDrawable && start != end) {
            copy.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            copy.colors = intArrayOf(start, end)
            return copy
        }
        val wrapped = DrawableCompat.wrap(copy)
        DrawableCompat.setTint(wrapped, start)
        return wrapped
    }
}
