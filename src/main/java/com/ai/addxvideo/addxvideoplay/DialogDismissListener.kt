/*
 * Click listener that dismisses its dialog; every action value, including unrecognised ones, leads
 * to the same dismiss call.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.View

import com.ai.addxbase.view.dialog.CustomLayoutDialog

class DialogDismissListener(
        private val dialog: CustomLayoutDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
