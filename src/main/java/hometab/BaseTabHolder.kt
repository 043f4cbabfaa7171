package hometab

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.ai.theme.ThemeMainTabHolder

/**
 * The home screen's frame as a theme draws it: the bottom tabs, one fragment per tab type, and
 * the edit panel of the library. The host hands over its fragments in onCreate and hears toolbar
 * taps through [ToolbarHostListener].
 */
abstract class BaseTabHolder {
    /** The host's listener for the frame's own buttons (download, delete, ...), by code. */
    @JvmField
    var mListener: ToolbarHostListener? = null

    private var currentType: Int? = null

    abstract fun getLayoutId(): Int

    /** Builds the tabs over [content] for the given types, in map order, and shows the first one. */
    abstract fun onCreate(context: Context, content: View, spportTypes: LinkedHashMap<Int, Fragment>)

    abstract fun onDestroy()

    abstract fun getCurrentFragment(): Fragment?

    abstract fun getFragment(type: Int): Fragment?

    abstract fun setMainRedPointVisible(isVisible: Int)

    abstract fun setLibraryEditOptionsAnim(editable: Boolean)

    abstract fun addBottomTabByType(type: Int, index: Int)

    abstract fun removeBottomTabByType(type: Int)

    /** Adds the fragment of a tab type that was not there at onCreate; subclasses add it to the screen. */
    open fun addFragmentByType(type: Int) {
    }

    /** Selects a tab; subclasses show its fragment and then call this to remember it. */
    open fun setTabSelection(index: Int) {
        currentType = index
    }

    /** Applies the status bar look of the given tab again, or of the current one when null. */
    open fun refreshStatusBar(type: Int?) {
        (type ?: currentType)?.let { setTabSelection(it) }
    }

    fun getCurrentType(): Int? = currentType

    fun setCurrentType(type: Int) {
        currentType = type
    }

    fun setOnItemClickListener(listener: ToolbarHostListener) {
        mListener = listener
    }

    interface ToolbarHostListener {
        fun onClickListener(view: View, type: Int)
    }

    companion object {
        /** The holder of the app's theme. */
        @JvmStatic
        fun create(): BaseTabHolder = ThemeMainTabHolder()
    }
}
