package ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Paints a view (a buy button …) in a colour from the server's page config, with rounded corners.
 */
object BackgroundColorHelper {

    /**
     * color is an Int colour, a Pair of two (a left-to-right gradient) or a "#rrggbb" string; a
     * null or unreadable colour keeps the view's background.
     */
    @JvmStatic
    fun changeBackgroundColor(view: View?, radius: Int, color: Any?) {
        if (view == null || color == null) return
        val drawable = GradientDrawable()
        drawable.cornerRadius = radius.toFloat()
        when (color) {
            is Int -> drawable.setColor(color)
            is Pair<*, *> -> {
                val start = color.first as? Int ?: return
                val end = color.second as? Int ?: return
                drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                drawable.colors = intArrayOf(start, end)
            }
            is String -> drawable.setColor(
                try {
                    Color.parseColor(color)
                } catch (e: IllegalArgumentException) {
                    return
                }
            )
            else -> return
        }
        view.background = drawable
    }
}
