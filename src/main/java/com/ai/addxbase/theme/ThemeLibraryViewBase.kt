/*
 * Defines the abstract contract for the video library screen: toolbar, middle area, count text,
 * record list style, and month and mode handling. Two listener interfaces carry tab switches,
 * title clicks, selection and done actions back from the views. create builds the concrete
 * instance by reflection from LibraryMainView and casts it to this type, so that class must have a
 * public no-argument constructor and must extend this base.
 */
package com.ai.addxbase.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.theme.LibraryMainView

/**
 * 视频库基类
 */
public abstract class ThemeLibraryViewBase {
    abstract fun initToolbarAndAttachToRoot(container: ViewGroup, titleBarListener: TitleBarListener, libraryMode: String)
    abstract fun initMiddleAndAttachToRoot(container: ViewGroup, toolbarListener: ToolbarListener)

    /**
     * Delegates to the two-argument overload with no arrow drawable, so a subclass overrides only
     * that overload to handle both calls.
     */
    fun resetToolbarTitle(month: String) {
        resetToolbarTitle(month, null)
    }

    open fun resetToolbarTitle(title: String?, arrowResId: Drawable? = null) {
    }

    open fun showSdPop() {}

    open fun resetToolbarSelectAll() {}
    abstract fun setLibraryCountText(countText: SpannableStringBuilder)
    abstract fun setLibraryMainRecordStyle(recyclerView: RecyclerView)

    abstract fun setLibraryMonthStyle(animated: Boolean, titleBarListener: TitleBarListener)
    open fun resetLibraryType(): Boolean {
        return false
    }
    abstract fun onCreate(context: Context, themeLibraryLayout: View)

    /**
     * @param viewMode mode值
     */
    abstract fun setLibraryMode(viewMode: Int, titleBarListener: TitleBarListener)
    abstract fun onDestroy()
    open fun setShowSDCardTab(cloudNum: Int) {}
    abstract fun callOnDoneClick()
    abstract fun getTitleBarListener(): TitleBarListener?
    abstract fun getToolbarListener(): ToolbarListener?
    abstract fun getSDReviewItemView(): Int

    abstract fun getRecordItemView(): Int

    enum class LibraryType(val value: Int) {
        None(0),
        Cloud(1),
        SDCard(2),
        All(3) // 当 cloud,SDCard 同时lunch
        ;

        companion object {
            /**
             * Unknown values fall back to None: fromValue(2) gives SDCard, and fromValue(5) gives
             * None.
             */
            fun fromValue(libType: Int): LibraryType {
                return values().firstOrNull { it.value == libType } ?: None
            }
        }
    }

    /**
     * Title的监听 一般处理Tab切换，设备选择的回调
     */
    public interface TitleBarListener {
        fun onCloudLibrary()
        fun onSDCardReview(tab: View)
        fun onTitleSingleClick(v: View?)
        fun onTitleDoubleClick(v: View?)
        fun onSDCardReviewDone(device: DeviceBean)
    }

    /**
     * 后面编辑栏的监听 _ Cloud Manager vs SD Card
     */
    public interface ToolbarListener {
        fun onSelectAll(select: View?, isAll: Boolean)
        fun onDoneClick()
        fun onManagerModeChange(): String

        fun onFilterClick(view: View)
    }

    companion object {
        /**
         * These integers are library mode values and are numbered separately from LibraryType.
         */
        val LIBRARY_CLOUD: Int = 0
        val LIBRARY_SD_REVIEW: Int = 4
        /**
         * Any failure of the reflective instantiation or of the cast is logged and rethrown as
         * IllegalArgumentException, so callers see a single exception type.
         */
        fun create(): ThemeLibraryViewBase {
            try {
                return LibraryMainView::class.java.newInstance() as ThemeLibraryViewBase
            } catch (e: Exception) {
                LogUtils.e("ThemeDeviceSettingsHolder", e.toString())
                throw IllegalArgumentException("ThemeLibraryHolder init failed")
            }
        }
    }
}
