/*
 * Dismisses the given CommonCornerDialog on click. Every action value, whether 0, 1 or any other,
 * takes the same dismiss path, so action does not change the result.
 */
package com.ai.addxavlinkage.ui

import android.view.View
import com.ai.addxbase.view.dialog.CommonCornerDialog

class DialogClickListener(
    val dialog: CommonCornerDialog,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
