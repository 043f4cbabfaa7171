package androidx.camera.core.internal.compat.workaround

import androidx.camera.core.impl.SessionConfig
import com.google.common.collect.PeekingIterator
import java.util.Comparator

// Comparator whose ordering is chosen by mode; source holds what the chosen ordering needs.
class ModeComparator(
    @JvmField val source: Any?,
    @JvmField val mode: Int
) : Comparator<Any?> {
    /**
     * Mode 0 sorts output configs through SurfaceSorter, mode 1 defers to a supplied two-argument
     * function, and every other mode compares sources by their peeked elements.
     */
    override fun compare(a: Any?, b: Any?): Int {
        return when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                SurfaceSorter.dzees_1765941990_0o00OOoOo(source as SurfaceSorter, a as SessionConfig.OutputConfig, b as SessionConfig.OutputConfig)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val fn = source as Function2<Any?, Any?, Number>
                // toInt truncates the function's Number, so 0.7 becomes 0 and the pair counts as
                // equal, while -1.5 becomes -1.
                fn.invoke(a, b).toInt()
            }
            else -> {
                // Orders the two sources by the element each would yield next
                @Suppress("UNCHECKED_CAST")
                val x = a as PeekingIterator<Any?>
                @Suppress("UNCHECKED_CAST")
                val y = b as PeekingIterator<Any?>
                @Suppress("UNCHECKED_CAST")
                (source as Comparator<Any?>).compare(x.peek(), y.peek())
            }
        }
    }
}
