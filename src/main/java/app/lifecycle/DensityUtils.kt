package app.lifecycle

import android.content.Context

/**
 * dp to pixel conversion by the context's display density.
 */
object DensityUtils {
    /** Rounded to the nearest pixel, e.g. 8dp at density 3 gives 24. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

/** The same conversion as an extension, e.g. context.dpToPx(12). */
fun Context.dpToPx(dp: Int): Int = DensityUtils.dpToPx(this, dp)
