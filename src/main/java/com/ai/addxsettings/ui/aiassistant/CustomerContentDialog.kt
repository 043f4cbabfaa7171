/*
 * A corner dialog whose layout supplies a frame container that callers fill with their own views.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R

open class CustomerContentDialog(context: Context) :CommonCornerDialog(context) {
    override fun getLayoutRes(): Int {
        return  R.layout.dialog_customer_content
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initView() {
        super.initView()
    }

    /**
     * Each call adds another child to ll_content_container, and earlier views stay.
     */
    fun addToContentView(view: View) {
        findViewById<FrameLayout>(R.id.ll_content_container).addView(view)
    }
}
