/*
 * Turns one View.OnClickListener class into several click handlers, picking the behaviour from the
 * integer type and reading its four untyped slots as the objects that behaviour needs. Callers
 * must pair each type with arguments in the order its branch casts them, because a mismatch only
 * shows up as a ClassCastException when the view is clicked. Type 0 toggles feedback options, type
 * 1 handles picking a mode in a ModesAdapter list, and the other types forward the click to static
 * handlers on settings, naming and dialog classes.
 */
package com.a4x.a4xlibrary.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.modes.ModeItemBean
import com.a4x.payment.modes.ModesAdapter
import com.ai.addx.model.response.FeedbackOption
import com.ai.addxbase.view.CommonChooseItemView
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.devicebind.ui.SetDeviceNameActivity
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.ai.addxsettings.manager.SettingsManager
import com.ai.addxsettings.ui.SwitchEncodeActivity
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ui.popup.BottomItemInfo

/**
 * Click listener shared by several screens; [type] selects the action and
 * [first]..[fourth] hold the objects that action works on.
 */
class MultiClickListener : View.OnClickListener {

    /**
     * Chooses the onClick branch; any value other than 0 to 4 falls through to the bottom-dialog
     * handler.
     */
    @JvmField
    val type: Int

    /**
     * The four slots have no fixed meaning: each branch casts them to its own types, so the branch
     * sets what each slot must hold.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    constructor(view: View, item: ModeItemBean, adapter: ModesAdapter, holder: ModesAdapter.ModeViewHolder) {
        // Slots are filled in the order branch 1 reads them (item first, adapter second, clicked
        // view third, holder fourth), even though the parameters arrive in a different order.
        type = 1
        third = view
        first = item
        second = adapter
        fourth = holder
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, type: Int) {
        this.type = type
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val activity = first as LibraryFeedBackActivity
                val feedbackOption = second as FeedbackOption
                val view = third as View
                // Option code 0 switches the whole screen's status rather than one option. Other
                // codes toggle the tapped row and copy its selected state into both the option and
                // its checkbox, so all three stay equal.
                if (activity.editable) {
                    if (feedbackOption.code == 0) {
                        activity.switchStatus()
                    } else {
                        view.isClickable = true
                        view.isSelected = !view.isSelected
                        feedbackOption.checked = view.isSelected
                        (fourth as MaterialCheckBox).isChecked = view.isSelected
                    }
                } else {
                    view.isClickable = false
                }
            }
            1 -> {
                val view = third as View
                val data = first as ModeItemBean
                val adapter = second as ModesAdapter
                val holder: RecyclerView.ViewHolder = fourth as ModesAdapter.ModeViewHolder
                if (view.isEnabled()) {
                    // Tapping the mode that is already selected does nothing. Otherwise the old
                    // selection is cleared and the tapped row is marked loading, not selected,
                    // before the adapter's callback receives the item.
                    if (!data.selected) {
                        // Deselect the previously selected mode, if any
                        val index = adapter.items.indexOfFirst { (it as ModeItemBean).selected }
                        if (index != -1) {
                            (adapter.items.get(index) as ModeItemBean).selected = false
                            adapter.notifyItemChanged(index)
                        }
                        val position = holder.getAdapterPosition()
                        (adapter.items.get(position) as ModeItemBean).isLoading = true
                        adapter.notifyItemChanged(position)
                        adapter.onItemClick.invoke(adapter.items.get(position))
                    }
                }
            }
            2 -> {
                SetDeviceNameActivity.handleSave(
                    first as TextInputEditText,
                    second as TextInputLayout,
                    third as SetDeviceNameActivity,
                    fourth as AlertDialog
                )
            }
            3 -> {
                SettingsManager.onOptionSelected(
                    first as SettingsManager,
                    second as CommonChooseItemView,
                    third as String,
                    fourth as Activity
                )
            }
            4 -> {
                SwitchEncodeActivity.onEncodeSelected(
                    first as CommonChooseItemView,
                    second as SwitchEncodeActivity,
                    third as CommonCornerDialog,
                    fourth as String
                )
            }
            else -> {
                CommonBottomDialog.handleItemClick(
                    first as CommonBottomDialog,
                    second as ViewGroup,
                    third as View,
                    fourth as BottomItemInfo
                )
            }
        }
    }
}
