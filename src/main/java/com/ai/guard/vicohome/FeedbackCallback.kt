/*
 * Reacts to a request result tied to a dialog: success shows a toast and dismisses the dialog, and
 * an error shows a toast and passes the dialog to GiveAMarkHelper.setToFeedbackPage.
 */
package com.ai.guard.vicohome

import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxbase.ResultCallback3

class FeedbackCallback internal constructor(private val dialog: CustomLayoutDialog) : ResultCallback3<Any> {
    override fun onSuccess(code: Int, msg: String, data: Any?) {
        ToastUtils.showShort(R.string.bird_feedback_success)
        dialog.dismiss()
    }

    override fun onError(code: Int, msg: String?) {
        ToastUtils.showShort(R.string.bird_feedback_failed)
        GiveAMarkHelper.setToFeedbackPage(dialog)
    }
}
