/*
 * Builds and drives the top of a media library screen: a toolbar with a cloud / SD card switch and
 * a month title, and a middle bar that swaps between a default row (filter, manage) and a
 * multi-select row (select all, done). onCreate must run first, because it stores the root view
 * and context that every later lookup goes through. initToolbarAndAttachToRoot and
 * initMiddleAndAttachToRoot then inflate the two bars and store the two listeners that the click
 * handlers report to. setShowSDCardTab chooses which switch is shown from the library type, and
 * setLibraryMode syncs the segment, the buttons and the count label to cloud or SD card mode.
 * TitleDoubleClickListener turns two quick title taps into one double-click event.
 */
package com.ai.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.LogUtils
import com.ai.a4xstandarddesign.segmented.SegmentedControlView
import com.ai.addx.themeMain.R
import com.ai.addxbase.theme.ThemeLibraryViewBase
import kotlin.jvm.internal.Ref
import SegmentLib.SegmentItem

/**
 * All lookups search binding, the root given to onCreate, so the bars inflated into content are
 * expected to sit beneath it; a lookup that finds nothing returns null and the following call
 * throws.
 */
class LibraryMainView : ThemeLibraryViewBase() {

    // Entry points of the click handlers kept as separate classes (ThemeLibraryClickListener,
    // ViewClickDispatcher, the segment listener); each does what the matching listener above does.
    companion object {
        const val DEFAULT_MODE = 0

        /** A segment of the cloud / SD card tab was picked. */
        @JvmStatic
        fun handleSegmentClick(view: LibraryMainView, listener: TitleBarListener, toolbar: View, item: SegmentItem) {
            // Segments are matched by their shown label against the localized strings, so the
            // labels must equal the strings the items were built from.
            if (item.name == view.context.getString(R.string.library_cloud)) {
                listener.onCloudLibrary()
            } else if (item.name == view.context.getString(R.string.library_sdcard)) {
                // The tab control inside the toolbar is passed as the view the SD card review is
                // tied to.
                listener.onSDCardReview(toolbar.findViewById<View>(R.id.scv_tab))
            }
            // Every segment pick, even one matching neither label, returns the middle bar to its
            // default row and ends multi-select.
            view.showDefaultLayout()
            // mToolbarListener is lateinit, so this throws until initMiddleAndAttachToRoot has
            // run.
            view.mToolbarListener.onDoneClick()
        }

        /** The SD card label: opens or closes the SD card review. */
        @JvmStatic
        fun toggleSdCardArrow(view: LibraryMainView) {
            // Runs whatever click listener the label holds; in SDCard type that is the toggle set
            // in setShowSDCardTab.
            view.binding.findViewById<TextView>(R.id.tv_library_type).performClick()
        }

        /** The manage button: enters multi-select. */
        @JvmStatic
        fun showManagerLayout(listener: ToolbarListener, view: LibraryMainView) {
            listener.onManagerModeChange()
            // INVISIBLE rather than GONE keeps the hidden row's space, so the bar keeps its size
            // while the rows swap.
            view.binding.findViewById<RelativeLayout>(R.id.layout_manager).visibility = View.VISIBLE
            view.binding.findViewById<RelativeLayout>(R.id.layout_default).visibility = View.INVISIBLE
            view.resetToolbarSelectAll()
        }

        /** The done button: leaves multi-select. */
        @JvmStatic
        fun finishSelection(listener: ToolbarListener, view: LibraryMainView) {
            view.showDefaultLayout()
            listener.onDoneClick()
        }
    }

    private lateinit var context: Context
    lateinit var binding: View
    private lateinit var mTitleBarListener: TitleBarListener
    private lateinit var mToolbarListener: ToolbarListener
    /**
     * Stays None until setShowSDCardTab maps a value; resetLibraryType acts only when this is
     * SDCard.
     */
    var libraryType = LibraryType.None
    /**
     * True while the SD card review was opened from the label; flipped by the label toggle and
     * cleared by resetLibraryType.
     */
    var isShowSDCardTab = false

    override fun onCreate(context: Context, content: View) {
        binding = content
        this.context = context
    }

    override fun initToolbarAndAttachToRoot(
        content: ViewGroup,
        listener: TitleBarListener,
        month: String
    ) {
        // Inflating with a null parent drops the root's layout_ attributes, so addView gives it
        // the default params of content.
        val view = LayoutInflater.from(context).inflate(R.layout.item_library_toolbar, null)
        this.mTitleBarListener = listener
        content.addView(view)
        // Item order matters: index 0 is cloud and index 1 is SD card, which setSelectedItem(0)
        // and setSelectedItem(1) rely on.
        val items = arrayListOf(SegmentItem(context.getString(R.string.library_cloud)))
        items.add(SegmentItem(context.getString(R.string.library_sdcard)))
        view.findViewById<SegmentedControlView>(R.id.scv_tab).addItems(items)
        // Same handling as handleSegmentClick, with the tab control itself passed to
        // onSDCardReview.
        view.findViewById<SegmentedControlView>(R.id.scv_tab).setOnSegItemClickListener {
                segItem: SegmentItem ->
            if (segItem.name == context.getString(R.string.library_cloud)) {
                listener.onCloudLibrary()
            } else if (segItem.name == context.getString(R.string.library_sdcard)) {
                val it: SegmentedControlView = view.findViewById(R.id.scv_tab)
                it.let {
                    listener.onSDCardReview(it)
                }
            }
            showDefaultLayout()
            // Needs initMiddleAndAttachToRoot to have run before the first segment tap, or the
            // lateinit access throws.
            mToolbarListener.onDoneClick()
        }

        month?.let {
            binding.findViewById<TextView>(R.id.tv_title).text = month
        }

        // The toolbar starts on the cloud segment, matching the dark, double-clickable title set
        // next.
        binding.findViewById<SegmentedControlView>(R.id.scv_tab).setSelectedItem(0)

        setLibraryMonthStyle(false, listener)
    }

    override fun initMiddleAndAttachToRoot(content: ViewGroup, listener: ToolbarListener) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_library_middle, null)
        this.mToolbarListener = listener
        content.addView(view)
        // Local flag shared by the select-all and manage lambdas: taps report true, false, true
        // and so on, and entering manage mode sets it back to false so the next tap reports true.
        var isSelectAll = false
        view.findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            isSelectAll = !isSelectAll
            listener.onSelectAll(it, isSelectAll)
        }
        view.findViewById<TextView>(R.id.tv_done).setOnClickListener {
            showDefaultLayout()
            listener.onDoneClick()
        }
        view.findViewById<ImageView>(R.id.iv_filter).setOnClickListener {
            listener.onFilterClick(it)
        }
        view.findViewById<ImageView>(R.id.iv_manager).setOnClickListener {
            listener.onManagerModeChange()
            binding.findViewById<RelativeLayout>(R.id.layout_manager).visibility = View.VISIBLE
            binding.findViewById<RelativeLayout>(R.id.layout_default).visibility = View.INVISIBLE
            isSelectAll = false
            resetToolbarSelectAll()
        }
        // The middle bar starts on its default row.
        showDefaultLayout()
    }

    override fun setLibraryMode(mode: Int, listener: TitleBarListener) {
        // Any mode other than LIBRARY_CLOUD takes the SD card branch.
        if (mode == ThemeLibraryViewBase.LIBRARY_CLOUD) {
            binding.findViewById<SegmentedControlView>(R.id.scv_tab).setSelectedItem(0)
            // Only the cloud branch restores the dark, double-clickable title; the SD card branch
            // leaves the title style as it was.
            setLibraryMonthStyle(false, listener)
            binding.findViewById<ImageView>(R.id.iv_manager).visibility = View.VISIBLE
            binding.findViewById<ImageView>(R.id.iv_filter).visibility = View.VISIBLE
            // The count label is centred while filter and manage show, and moves to the end side
            // when they are GONE in SD card mode.
            applyTagRule(RelativeLayout.CENTER_IN_PARENT)
        } else {
            binding.findViewById<SegmentedControlView>(R.id.scv_tab).setSelectedItem(1)
            binding.findViewById<ImageView>(R.id.iv_manager).visibility = View.GONE
            binding.findViewById<ImageView>(R.id.iv_filter).visibility = View.GONE
            applyTagRule(RelativeLayout.ALIGN_PARENT_END)
        }
    }

    override fun setLibraryMainRecordStyle(view: RecyclerView) {
        // Each call installs a new vertical LinearLayoutManager and clears the parent's
        // background.
        view.layoutManager = LinearLayoutManager(context)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun getSDReviewItemView(): Int {
        return R.layout.theme_main_item_sd_review
    }

    override fun getRecordItemView(): Int {
        return R.layout.theme_main_item_record
    }

    override fun getToolbarListener(): ToolbarListener {
        return mToolbarListener
    }

    override fun getTitleBarListener(): TitleBarListener {
        return mTitleBarListener
    }

    override fun resetToolbarTitle(text: String?, image: Drawable?) {
        // A null text or image leaves that part of the title as it is; the image goes on the end
        // side.
        text?.let {
            binding.findViewById<TextView>(R.id.tv_title).text = text
        }
        image?.let {
            binding.findViewById<TextView>(R.id.tv_title)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, image, null)
        }
    }

    override fun resetToolbarSelectAll() {
        // Only the label text is restored; the select-all flag kept in initMiddleAndAttachToRoot
        // is separate.
        binding.findViewById<TextView>(R.id.tv_select_all).setText(R.string.select_all)
    }

    override fun resetLibraryType(): Boolean {
        // Returns true only in SDCard type, after putting the down arrow back and marking the
        // review closed; no listener is called here.
        if (libraryType == LibraryType.SDCard) {
            val drawable: Drawable? = AppCompatResources.getDrawable(context, R.mipmap.tnav_arrow_down)
            binding.findViewById<TextView>(R.id.tv_library_type)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            isShowSDCardTab = false
            return true
        }
        return false
    }

    override fun onDestroy() {
    }

    override fun showSdPop() {
        // Opens the SD card review only if it is closed: the click runs the label toggle, which
        // sets isShowSDCardTab to true.
        if (!this.isShowSDCardTab) {
            binding.findViewById<TextView>(R.id.tv_library_type).performClick()
        }
    }

    override fun setLibraryMonthStyle(
        isCloudOnly: Boolean,
        listener: TitleBarListener
    ) {
        // Cloud-only greys the title and removes its click listener, so double click is off.
        if (isCloudOnly) {
            binding.findViewById<TextView>(R.id.tv_title)
                .setTextColor(context.resources.getColor(R.color.color_999999))
            binding.findViewById<TextView>(R.id.tv_title).setOnClickListener(null)
        } else {
            binding.findViewById<TextView>(R.id.tv_title)
                .setTextColor(context.resources.getColor(R.color.black_title_2e2e93))
            // Ref.BooleanRef is a mutable boolean holder; a new one each call gives the new
            // listener a fresh first-tap state.
            val clickedOnce = Ref.BooleanRef()
            val doubleClickListener: TitleDoubleClickListener = TitleDoubleClickListener(
                listener, this, clickedOnce
            )
            binding.findViewById<TextView>(R.id.tv_title).setOnClickListener(doubleClickListener)
        }
    }

    override fun setLibraryCountText(text: SpannableStringBuilder) {
        binding.findViewById<TextView>(R.id.tv_tag1).text = text
    }

    override fun setShowSDCardTab(libType: Int) {
        // The int goes through LibraryType.fromValue, then the log records both the raw and mapped
        // values.
        libraryType = LibraryType.fromValue(libType)
        LogUtils.d("ThemeMain", "setShowSDCardTab: $libType libraryType: $libraryType")
         // None hides both switches, All shows the segment control, Cloud shows a disabled label
         // with no arrow, and SDCard shows an enabled label with a down arrow that toggles the
         // review.
         when(libraryType) {
            LibraryType.None -> {
                binding.findViewById<SegmentedControlView>(R.id.scv_tab).visibility = View.GONE
                binding.findViewById<TextView>(R.id.tv_library_type).visibility = View.GONE
            }
            LibraryType.All -> {
                binding.findViewById<SegmentedControlView>(R.id.scv_tab).visibility = View.VISIBLE
                binding.findViewById<TextView>(R.id.tv_library_type).visibility = View.GONE
            }
            LibraryType.Cloud -> {
                binding.findViewById<SegmentedControlView>(R.id.scv_tab).visibility = View.GONE
                binding.findViewById<TextView>(R.id.tv_library_type).visibility = View.VISIBLE
                binding.findViewById<TextView>(R.id.tv_library_type).text = context.getString(R.string.library_cloud)
                binding.findViewById<TextView>(R.id.tv_library_type).isEnabled = false
                binding.findViewById<TextView>(R.id.tv_library_type).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
            LibraryType.SDCard -> {
                val drawable = AppCompatResources.getDrawable(context, R.mipmap.tnav_arrow_down)
                binding.findViewById<SegmentedControlView>(R.id.scv_tab).visibility = View.GONE
                binding.findViewById<TextView>(R.id.tv_library_type).visibility = View.VISIBLE
                binding.findViewById<TextView>(R.id.tv_library_type).text = context.getString(R.string.sd_card)
                binding.findViewById<TextView>(R.id.tv_library_type).isEnabled = true
                binding.findViewById<TextView>(R.id.tv_library_type).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                binding.findViewById<TextView>(R.id.tv_library_type).setOnClickListener {
                    // Toggle between the cloud library and the SD card review
                    val arrow = if (isShowSDCardTab) R.mipmap.tnav_arrow_down else R.mipmap.tnav_arrow_up
                    val arrowDrawable = AppCompatResources.getDrawable(context, arrow)
                    binding.findViewById<TextView>(R.id.tv_library_type)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null)
                    if (isShowSDCardTab) {
                        mTitleBarListener.onCloudLibrary()
                        isShowSDCardTab = false
                    } else {
                        mTitleBarListener.onSDCardReview(binding.findViewById<TextView>(R.id.tv_library_type))
                        isShowSDCardTab = true
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun callOnDoneClick() {
        // Runs the done handler set in initMiddleAndAttachToRoot, showing the default row and
        // reporting onDoneClick.
        binding.findViewById<TextView>(R.id.tv_done).performClick()
    }

    /**
     * Both rules are removed first because RelativeLayout would otherwise keep both, leaving just
     * the one asked for.
     */
    private fun applyTagRule(rule: Int) {
        val layoutParams: ViewGroup.LayoutParams =
            binding.findViewById<TextView>(R.id.tv_tag1).layoutParams
        // The cast throws ClassCastException unless the label's parent is a RelativeLayout.
        val params: RelativeLayout.LayoutParams = layoutParams as RelativeLayout.LayoutParams
        params.removeRule(RelativeLayout.CENTER_IN_PARENT)
        params.removeRule(RelativeLayout.ALIGN_PARENT_END)
        params.addRule(rule)
        // Setting layoutParams again makes the view lay itself out with the new rule.
        binding.findViewById<TextView>(R.id.tv_tag1).layoutParams = layoutParams
    }

    private fun showDefaultLayout() {
        binding.findViewById<RelativeLayout>(R.id.layout_manager).visibility = View.INVISIBLE
        binding.findViewById<RelativeLayout>(R.id.layout_default).visibility = View.VISIBLE
    }

    // Reports a second click on the title within 200 ms as a double click.
    class TitleDoubleClickListener(
        titleBarListener: TitleBarListener,
        libraryView: LibraryMainView,
        private val clickedOnce: Ref.BooleanRef
    ) : View.OnClickListener {
        val titleBarListener: TitleBarListener = titleBarListener
        /**
         * Clears the first-tap flag 200 ms after a tap, so a later tap starts a new pair.
         */
        var runnable: Runnable = Runnable {
            clickedOnce.element = false
        }

        private var lastClickTime = 0L
        override fun onClick(v: View) {
            // Drops any pending reset so it cannot clear the flag between two taps of a pair.
            v.removeCallbacks(runnable)
            // First tap: records the time and schedules the reset.
            if (!clickedOnce.element) {
                clickedOnce.element = true
                this.lastClickTime = System.currentTimeMillis()
                v.postDelayed(runnable, 200L)
                return
            }
            // For example, taps at 1000 ms and 1150 ms are 150 ms apart, which is within 200, so a
            // double click is reported.
            if (System.currentTimeMillis() - this.lastClickTime <= 200) {
                titleBarListener.onTitleDoubleClick(v)
            } else {
                this.lastClickTime = System.currentTimeMillis()
                v.postDelayed(runnable, 200L)
            }
            // Whichever branch ran, the flag is cleared, so the next tap counts as a first tap.
            clickedOnce.element = false
        }
    }

}
