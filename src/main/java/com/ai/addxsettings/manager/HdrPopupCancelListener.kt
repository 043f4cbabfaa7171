package com.ai.addxsettings.manager

import android.view.View

/**
 * Cancel button of the HDR on/off popup: puts the switch back, [checked] being the state the user
 * had chosen.
 */
class HdrPopupCancelListener(private val handler: HdrPopupHandler, private val checked: Boolean) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        handler.cancel(checked)
    }
}
