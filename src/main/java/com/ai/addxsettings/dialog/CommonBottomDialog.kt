/*
 * A dialog that builds its whole content during construction: it uses a supplied view or inflates
 * a layout, fills the optional title and subtitle, positions the window, and adds one inflated row
 * per BottomItemInfo into the item_root container. Tapping a row passes that row's child index and
 * its content text to the ItemClickListener, then dismisses the dialog. The nested Builder
 * collects settings, and create() turns either the enabled pairs or the plain strings into items.
 * Those generated items replace a list given to addBottomItems only when at least one was
 * produced.
 */
package com.ai.addxsettings.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.ai.addxbase.util.AppFuntionHelper
import com.base.resmodule.R
import ui.popup.BottomItemInfo
import ui.popup.inflateView

class CommonBottomDialog(
    mContext: Context,
    var layoutId: Int? = null,
    var gravity: Int? = null,
    var contentDialogView: View? = null,
    var displayedBottomItems: List<BottomItemInfo>? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var listener: ItemClickListener? = null
) : Dialog(mContext, R.style.AppTheme_Dialog_Full) {

    /**
     * Property initializers and init blocks run in textual order, so this flag is already set when
     * the init block below reads it.
     */
    private val kiwibit = AppFuntionHelper.isKIWIBIT()
    /**
     * This runs on the first show(), after init, and makes the window span the full width while
     * its height wraps the content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    init {
        // A supplied view wins over layoutId. When both are null, the !! throws during
        // construction.
        val contentView = contentDialogView ?: LayoutInflater.from(mContext).inflate(layoutId!!, null)
        if (title != null) {
            // A non-null title requires the layout to contain a TextView with id title. The same
            // holds for sub_title below.
            val titleView = contentView.findViewById<TextView>(R.id.title)
            titleView.setVisibility(View.VISIBLE)
            titleView.setText(title)
        }

        if (subTitle != null) {
            val subTitleView = contentView.findViewById<TextView>(R.id.sub_title)
            subTitleView.setVisibility(View.VISIBLE)
            subTitleView.setText(subTitle)
        }

        setCanceledOnTouchOutside(true)

        // With no gravity the dialog sits at the bottom with the slide animation. A custom gravity
        // only moves the window and sets no animation.
        if (gravity == null) {
            window?.setGravity(Gravity.BOTTOM);
            window?.setWindowAnimations(R.style.bottom_menu_animation);
        } else {
            window?.setGravity(gravity!!)
        }

        displayedBottomItems?.apply {
            val itemRoot = contentView.findViewById<ViewGroup>(R.id.item_root)
            for ((index, item) in this.withIndex()) {
                val itemView = item.inflateView(mContext)
                val innerView = itemView.findViewById<View>(R.id.root)
                // For example, in KIWIBIT mode with 3 items, index 0 gets the top-rounded ripple
                // and index 2 gets the bottom-rounded one. Index 1 keeps the background from its
                // inflated layout, and a single item gets all corners rounded.
                val size = this.size
                // KIWIBIT rounds the first and last items; otherwise only the first one
                if(kiwibit){
                    if (size == 1) {
                        innerView.setBackgroundResource(R.drawable.b_bg_white_corners_16)
                    } else if (index == 0) {
                        innerView.setBackgroundResource(R.drawable.dialog_bottom_radius_ripple)
                    } else if (index == size - 1) {
                        innerView.setBackgroundResource(R.drawable.dialog_bottom_radius_ripple_down)
                    }
                }else{
                    if (index == 0) {
                        innerView.setBackgroundResource(R.drawable.dialog_bottom_radius_ripple)
                    }
                }

                // The index is looked up when the row is tapped, not when it is added. Any
                // children that item_root already holds in the layout therefore shift the reported
                // index.
                itemView.setOnClickListener {
                    handleItemClick(itemRoot, itemView, item)
                }
                itemRoot.addView(itemView)
            }
        }

        // The cancel button is optional, so a layout without it simply has no cancel action.
        contentView.findViewById<View>(R.id.cancel)?.setOnClickListener {
            this.dismiss()
        }

        setContentView(contentView)
    }

    /** Callers that hold only the dialog reach the item click through here. */
    companion object {
        /**
         * This forwards to the private handler, so the effect is the same as tapping the row:
         * notify, then dismiss.
         */
        @JvmStatic
        fun handleItemClick(dialog: CommonBottomDialog, itemRoot: ViewGroup, itemView: View, item: BottomItemInfo) =
            dialog.handleItemClick(itemRoot, itemView, item)
    }

    private fun handleItemClick(itemRoot: ViewGroup, itemView: View, item: BottomItemInfo) {
        val index = itemRoot.indexOfChild(itemView)
        // Every clicked item must have non-null content, or the !! throws before the dialog is
        // dismissed.
        listener?.onItemClick(index, item.content!!)
        this.dismiss()
    }

    interface ItemClickListener {
        fun onItemClick(index: Int, displayed: String)
    }


    class Builder(private val context: Context) {

        /**
         * When LayoutId is not called, this default layout is used. It must contain the item_root,
         * title and sub_title ids the dialog looks up.
         */
        private var layoutId: Int = R.layout.popup_window_common_view

        private var title: String? = null

        private var subTitle: String? = null

        private var gravity: Int? = null

        private var displayedValues: Array<String>? = null

        private var subDisplayedValues: HashMap<String, String>? = null
        private var bottomItems: List<BottomItemInfo>? = null

        /**
         * When set, these pairs take precedence over displayedValues in create(), and null entries
         * are skipped.
         */
        private var enabledValues: Array<Pair<String, Boolean>?>? = null

        private var listener: ItemClickListener? = null

        private var contentView: View? = null

        private var selectedValue: String? = null

        fun LayoutId(layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun addBottomItems(bottomItems: List<BottomItemInfo>): Builder {
            this.bottomItems = bottomItems
            return this
        }

        fun contentView(contentView: View): Builder {
            this.contentView = contentView
            return this
        }

        fun create(): CommonBottomDialog {

            val tempItems: MutableList<BottomItemInfo> = mutableListOf();

            // Each displayed string is also the key for its subtitle lookup and for the selection
            // check. isSelected is true only when the string equals selectedValue exactly.
            if (enabledValues != null) {
                for (pair in enabledValues!!) {
                    if (pair != null) {
                        val (displayed, enabled) = pair
                        tempItems.add(
                            BottomItemInfo(
                                content = displayed,
                                subContent = subDisplayedValues?.get(displayed),
                                enabled = enabled,
                                isSelected = selectedValue == displayed
                            )
                        )
                    }
                }
            } else {
                for (item in displayedValues ?: emptyArray()) {
                    tempItems.add(
                        BottomItemInfo(
                            content = item,
                            subContent = subDisplayedValues?.get(item),
                            isSelected = selectedValue == item
                        )
                    )
                }
            }
            // An empty result keeps whatever list addBottomItems supplied, which may itself be
            // null.
            if (!tempItems.isEmpty()){
                bottomItems = tempItems
            }

            return CommonBottomDialog(
                context,
                layoutId,
                gravity,
                contentView,
                bottomItems,
                title,
                subTitle,
                listener
            )
        }

        fun displayedValues(displayedValues: Array<out String>): Builder {
            // The cast only widens the declared type. The same array object is stored.
            this.displayedValues = displayedValues as Array<String>
            return this
        }

        fun displayedValuesWithEnabled(vararg displayedValues: Pair<String, Boolean>): Builder {
            // The vararg arrives as an array, which is stored as is under the nullable-element
            // type.
            this.enabledValues = displayedValues as Array<Pair<String, Boolean>?>
            return this
        }

        fun gravity(gravity: Int): Builder {
            this.gravity = gravity
            return this

        }

        fun itemClick(listener: ItemClickListener): Builder {
            this.listener = listener
            return this
        }

        fun selectedValue(selectedValue: String): Builder {
            this.selectedValue = selectedValue
            return this
        }

        /**
         * Each call builds and shows a new dialog from the current builder state.
         */
        fun show(): CommonBottomDialog {
            val dialog = this.create()
            dialog.show()
            return dialog
        }

        fun show(view: View): CommonBottomDialog {
            return this.show()
        }

        fun subDisplayedValues(subDisplayedValues: HashMap<String, String>): Builder {
            this.subDisplayedValues = subDisplayedValues
            return this
        }

        fun subTitle(subTitle: String): Builder {
            this.subTitle = subTitle
            return this
        }

        fun title(title: String): Builder {
            this.title = title
            return this
        }

    }


}
