package com.ai.guard.vicohome.modules.home

import android.annotation.SuppressLint
import com.ai.addxsettings.dialog.CommonBottomDialog

class NotDisturbItemClickListener(private val fragment: CameraFragment) : CommonBottomDialog.ItemClickListener {
    @SuppressLint("AnimatorKeep")
    override fun onItemClick(position: Int, value: String) {
        // The duration is in seconds: position 0 gives 1800, 1 gives 3600 and 2 gives 43200. Any
        // other position falls back to 30 minutes.
        val total: Int = when (position) {
            0 -> {
                // 30 mins
                30 * 60
            }
            1 -> {
                // 1 hr
                60 * 60
            }
            2 -> {
                // 12 hrs
                12 * 60 * 60
            }
            else -> {
                30 * 60
            }
        }
        fragment.setNotDisturb(total)
    }
}
