/*
 * Dispatches simple button clicks to one VipManagerFragment, choosing the method by a clickType
 * fixed at construction. Values 0 to 3 map to history, back, edit or save, and dismiss. Any other
 * value reloads the data into the UI.
 */
package com.a4x.payment.fragment

import android.view.View

/**
 * VipManagerFragment 内简单按钮点击的统一分发器。
 * 约定：fragment 始终是 [VipManagerFragment] 实例，clickType 指定分支
 */
internal class VipManagerClickListener(
    val fragment: VipManagerFragment,
    val clickType: Int
) : View.OnClickListener {

    companion object {
        const val HISTORY_CLICK = 0
        const val BACK_CLICK = 1
        const val EDIT_CLICK = 2
        const val DISMISS_CLICK = 3
    }

    override fun onClick(view: View) {
        val f = fragment
        when (clickType) {
            HISTORY_CLICK -> f.updatePosition(true)
            BACK_CLICK -> f.confirmExit()
            EDIT_CLICK -> f.onEditOrSaveClick()
            DISMISS_CLICK -> VipManagerFragment.run { f.onDismiss() }
            else -> f.loadDataAndSetToUI()
        }
    }
}
