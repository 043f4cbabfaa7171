/*
 * Close-button handler for a marketing media dialog: it logs a click track with the helper's popup
 * parameters for the shown content, dismisses the dialog, and then reports a no-thanks for that
 * content through the helper.
 */
package com.ai.guard.vicohome.modules

import android.app.Dialog
import android.view.View
import com.ai.addx.model.MarketMultiMediaResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.view.dialog.CustomLayoutDialog

class MarketMultiMediaCloseListener(private val helper: MarketMultiMediaPayHelper,
                                    private val response: MarketMultiMediaResponse.MediaContent): CustomLayoutDialog.OnDialogClickListener {
    override fun onClick(v: View, dialog: Dialog) {
        GlobalSwap.clkFullTrack("spmD" to "close_button",
            extra = helper.popupTrackParams(response))
        dialog.dismiss()
        helper.reportNoThanks(response)
    }
}
