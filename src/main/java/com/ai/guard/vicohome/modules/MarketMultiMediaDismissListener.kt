/*
 * Unregisters the helper from the default RxBus when the dialog is dismissed, so it stops
 * receiving bus events.
 */
package com.ai.guard.vicohome.modules

import android.content.DialogInterface
import com.blankj.rxbus.RxBus

class MarketMultiMediaDismissListener(private val helper: MarketMultiMediaPayHelper): DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface){
        RxBus.getDefault().unregister(helper)
    }
}
