/*
 * Shows a full-width dialog pinned to the top of the window that lists bind-candidate devices, one
 * inflated row per BindDeviceModel filled in by BindHelper.setBindItemInfo. Rows come from the
 * constructor list and from later addData calls, and each new row is animated in and scrolled into
 * view. Tapping a row closes the dialog, then passes the row's index and model to the optional
 * listener. Builder gathers the list and the listener, and setData must be called before create or
 * show.
 */
package com.ai.addxbind.devicebind.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.transition.TransitionManager
import com.belvovia.common.utils.DensityUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.model.BindDeviceModel

/**
 * If itemClickListener is null, tapping a row only dismisses the dialog.
 */
class BindFindDeviceDialog(
    mContext: Context,
    private var dataList: List<BindDeviceModel>,
    private var itemClickListener: OnItemClickListener?
) : Dialog(mContext, R.style.AppTheme_Dialog_Full) {

    private val context: Context = mContext
    private var rootView: View =
        LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_find_device_view, null, false)

    init {
        val v = rootView.findViewById<ImageView>(R.id.close_btn)
        v.setOnClickListener({ dismiss() })
        window?.let {
            it.setGravity(Gravity.TOP)
            it.setWindowAnimations(R.style.top_menu_animation)
        }

        // addData works on rootView directly, so rows can be added before the view becomes the
        // dialog's content.
        dataList.forEach { addData(it) }
        setContentView(rootView)
    }


    @SuppressLint("SetTextI18n", "InflateParams")
    fun addData(item: BindDeviceModel) {
        // The index is item_root's child count before this row is added, so with two rows already
        // shown the new row reports index 2.
        val selectIndex = rootView.findViewById<LinearLayoutCompat>(R.id.item_root).childCount
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, null, false)
        BindHelper.setBindItemInfo(
            context = itemView.context,
            view = itemView,
            item = item
        )
        // The dialog is dismissed before the listener runs, the same order handleItemClick uses.
        itemView.setOnClickListener {
            dismiss()
            itemClickListener?.onItemClick(selectIndex, item)
        }

        // The transition has to begin before addView so that inserting the row is animated.
        TransitionManager.beginDelayedTransition(rootView.findViewById(R.id.root_container))
        rootView.findViewById<LinearLayoutCompat>(R.id.item_root).addView(itemView)
        // Scrolls to the bottom so that the row just appended is visible.
        rootView.findViewById<ScrollView>(R.id.list_scroll).fullScroll(ScrollView.FOCUS_DOWN)
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is fixed at 300dp high and spans the full width.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(300f))

        // Tapping the outer root_view area closes the dialog; the safe call skips this when the
        // layout has no such view.
        rootView.findViewById<FrameLayout>(R.id.root_view)?.setOnClickListener { dismiss() }

    }

    interface OnItemClickListener {
        fun onItemClick(index: Int, device: BindDeviceModel)
    }

    companion object {
        /** A row's tap, as the row's own listener does: the dialog closes, then the listener runs. */
        @JvmStatic
        fun handleItemClick(dialog: BindFindDeviceDialog, index: Int, item: BindDeviceModel) {
            dialog.dismiss()
            dialog.itemClickListener?.onItemClick(index, item)
        }
    }

    class Builder(private val context: Context) {

        private var dataList: List<BindDeviceModel>? = null
        private var itemListener: OnItemClickListener? = null

        fun setData(dataList: List<BindDeviceModel>): Builder {
            this.dataList = dataList
            return this
        }

        fun itemClick(listener: OnItemClickListener): Builder {
            this.itemListener = listener
            return this
        }

        fun create(): BindFindDeviceDialog {
            // If setData was never called, dataList!! throws a NullPointerException; the listener
            // may stay null.
            return BindFindDeviceDialog(context, dataList!!, itemListener)
        }

        fun show(): BindFindDeviceDialog {
            // Each call builds and shows a new dialog.
            return create().also {
                it.show()
            }
        }
    }
}
