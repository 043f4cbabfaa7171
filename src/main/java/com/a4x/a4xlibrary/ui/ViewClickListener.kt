/*
 * Type 0 sends an alarm through BaseLibraryActivity, and type 1 passes the clicked view to the
 * banner helper's close handler. Any other value flips a filter device's selection flag but,
 * unlike ActionClickListener, does not touch a checkbox.
 */
package com.a4x.a4xlibrary.ui

import android.view.View
import com.ai.addx.model.MultiItemFilterDevice

class ViewClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {
    companion object {
        private const val TYPE_ALARM = 0
        private const val TYPE_PAYMENT = 1
    }

    override fun onClick(v: View) {
        when (type) {
            TYPE_ALARM -> (target as BaseLibraryActivity).sendAlarm()
            TYPE_PAYMENT -> (target as LibraryBannerHelper).handleCloseClick(v)
            else -> {
                (target as MultiItemFilterDevice).isSelected = !target.isSelected
            }
        }
    }
}
