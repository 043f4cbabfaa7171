/*
 * Shows a non-cancelable dialog whose title and description depend on a stored notification
 * preference. The value "amazon" selects the Alexa texts, and any other value selects the Google
 * Assistant texts. Taps on the close and help views are passed to a listener set by the caller,
 * with the tapped view's id as the second argument.
 */
package com.ai.guard.vicohome.weiget.dialog

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.settings.AppPreferences
import com.belvovia.common.ui.BaseDialog
import com.ai.addxbase.GlobalSwap
import com.ai.guard.vicohome.R

class AlexaRelationDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private var closeBtn: ImageView? = null
    private var helpBtn: TextView? = null

    override fun getLayoutRes(): Int {
        return R.layout.alexa_relation_dialog
    }

    /**
     * The views are dereferenced with !!, so this relies on initView having assigned them first; a
     * view still null at this point throws.
     */
    override fun initListener() {
        closeBtn!!.setOnClickListener(this)
        helpBtn!!.setOnClickListener(this)
    }

    override fun initView() {
        // Not cancelable, so a back press or an outside tap leaves it open; only the close or help
        // taps reach the caller.
        setCancelable(false)

        closeBtn = findViewById(R.id.close)
        helpBtn = findViewById(R.id.help)

        Log.i("AlexaRelationDialog", AppPreferences.getInstance(context).appAlexaNotification)

        //标题
        val titleTV: TextView = GlobalSwap.id(R.id.choose_wifi_title, this)
        val contentTV: TextView = GlobalSwap.id(R.id.choose_wifi_desc, this)
        // This is an exact string match, so null, a different case or any other value falls
        // through to the Google branch.
        if (AppPreferences.getInstance(context).appAlexaNotification == "amazon") {
            titleTV.setText(R.string.about_str_inter)
            contentTV.setText(R.string.account_alexa_tips)
        } else {
            titleTV.setText(R.string.google_assistant)
            contentTV.setText(R.string.account_google_tips)
        }
    }

    private var clickListener: DialogInterface.OnClickListener? = null

    override fun onClick(v: View) {
        // The second argument is the view id (R.id.close or R.id.help), not a DialogInterface
        // BUTTON constant, so listeners must compare against those ids. With no listener set, taps
        // do nothing.
        clickListener?.onClick(this@AlexaRelationDialog, v.id)
    }

    fun setOnClickListener(listener: DialogInterface.OnClickListener?) {
        this.clickListener = listener
    }

    override fun isFullDialog(): Boolean {
        return false
    }
}
