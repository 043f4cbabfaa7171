package guide

import android.content.Context
import android.view.View
import com.ai.theme.ThemeGuideHolder

/**
 * The views of the first-start guide. The app's theme supplies them (ThemeGuideHolder); the
 * guide page only hosts them and hears when the user skips or finishes.
 */
abstract class GuideHolderBase {

    interface GuideClickListener {
        fun onJumpClick()

        fun onCompleteClick()
    }

    abstract fun getLayoutId(): Int

    /** Fills content, the page's content view; context is the hosting activity. */
    abstract fun onCreate(context: Context, content: View)

    /** The page is going away. */
    open fun onDestroy() {
    }

    abstract fun setOnUiClickListener(listener: GuideClickListener)

    companion object {
        /** The holder of the app's theme. */
        @JvmStatic
        fun create(): GuideHolderBase = ThemeGuideHolder()
    }
}
