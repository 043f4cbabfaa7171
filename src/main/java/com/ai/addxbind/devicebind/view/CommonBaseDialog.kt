/*
 * Defines a non-full dialog on top of BaseDialog that shows the choose_wifi_permission_dialog
 * layout over a transparent window background. Its view and listener setup hooks are empty.
 */
package com.ai.addxbind.devicebind.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.belvovia.common.ui.BaseDialog
import com.ai.addxbind.R

class CommonBaseDialog : BaseDialog {
    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * Without a transparent window background, the window's default background would show around
     * the layout.
     */
    override fun setTransparentBackground() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun isFullDialog(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.choose_wifi_permission_dialog
    }

    override fun initView() {
    }

    override fun initListener() {
    }
}
