/*
 * Shows a full-screen guide dialog over BindSuccessActivity that the user cannot cancel. Its
 * tv_know view gets an ActionClickListener with type 6. Confirming dismisses the dialog and then
 * passes the owning activity's current intent to ChatInfoHelper.onBindGuideSuccess.
 */
package bind.dialog

import androidx.appcompat.widget.AppCompatTextView

import com.belvovia.common.ui.BaseDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.ui.BindSuccessActivity
import com.ai.addxbind.devicebind.utils.ChatInfoHelper

import app.download.base.ActionClickListener

class BindSuccessDialog (private val activity: BindSuccessActivity) : BaseDialog(activity) {
    /**
     * Dismisses first, then reads the intent from the activity held by this dialog rather than
     * from the dialog itself.
     */
    fun onGuideConfirm() {
        dismiss()
        val intent =  activity.intent
        ChatInfoHelper.onBindGuideSuccess(activity, intent)
    }
    override fun getLayoutRes(): Int {
       return R.layout.dialog_installation_guide
    }

    override fun initListener() {
       findViewById<AppCompatTextView>(R.id.tv_know).setOnClickListener(ActionClickListener(this,6))
    }

    override fun initView() {
       setCancelable(false)
    }

    override fun isFullDialog()=true

    companion object {
        /** The guide's confirm button was tapped (ActionClickListener type 6). */
        @JvmStatic
        fun onGuideConfirm(dialog: BindSuccessDialog) = dialog.onGuideConfirm()
    }
}
