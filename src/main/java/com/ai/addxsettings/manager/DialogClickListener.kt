/*
 * Every click closes the dialog. For action types 1 and 3, it first posts an RxBus event under a
 * fixed tag so that subscribers can rerun the matching operation.
 */
package com.ai.addxsettings.manager

import android.view.View
import com.ai.addxsettings.dialog.CommonBottomDialog
import com.blankj.rxbus.RxBus

class DialogClickListener(val dialog: CommonBottomDialog, val actionType : Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {  //重试
                // The payload is an empty Any(), so subscribers can only tell events apart by
                // their tag.
                RxBus.getDefault().post(Any(), "event_click_fire_update_retry")
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }

            3 -> {  //重试
                RxBus.getDefault().post(Any(), "event_click_sd_format_retry")
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
