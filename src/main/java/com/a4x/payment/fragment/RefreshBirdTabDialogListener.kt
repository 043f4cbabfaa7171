/*
 * A dialog button callback that posts the EVENT_REFRESH_BIRD_TAB RxBus event and then dismisses
 * the dialog.
 */
package com.a4x.payment.fragment

import android.app.Dialog
import android.view.View
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.blankj.rxbus.RxBus

/**
 * 刷新鸟类 Tab 的对话框按钮回调。
 * 只需发送 RxBus 事件并关闭对话框
 */
internal class RefreshBirdTabDialogListener : CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(view: View, dialog: Dialog) {
        RxBus.getDefault().post("", "EVENT_REFRESH_BIRD_TAB")
        dialog.dismiss()
    }
}
