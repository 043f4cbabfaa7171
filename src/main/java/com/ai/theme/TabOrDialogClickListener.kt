package com.ai.theme

import android.view.View
import hometab.BaseTabHolder
import com.ai.addxbase.view.dialog.CustomLayoutDialog

/** Selects a tab on [BaseTabHolder] or delegates to [CustomLayoutDialog.handleDialogClick]. */
class TabOrDialogClickListener(
    @JvmField val target: Any,
    @JvmField val tabIndex: Int,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Kind 0 needs target to be a BaseTabHolder and every other kind a
            // CustomLayoutDialog; a mismatch throws ClassCastException.
            0 -> (target as BaseTabHolder).setTabSelection(tabIndex)
            else -> CustomLayoutDialog.handleDialogClick(target as CustomLayoutDialog, tabIndex, v)
        }
    }
}
