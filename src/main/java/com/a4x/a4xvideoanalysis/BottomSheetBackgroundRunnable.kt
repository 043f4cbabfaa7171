package com.a4x.a4xvideoanalysis

import android.view.View

/**
 * Clears the background of the bottom sheet or configures the bottom sheet.
 *
 *  @param fragment parent fragment.
 *  @param actionId action type
 */
class BottomSheetBackgroundRunnable(private val fragment: AiBirdAnalysisBottomSheetFragment, val actionId: Int) :
    Runnable {
    override fun run() {
        // Only 0 clears the background; every other id configures the sheet.
        when (actionId) {
            0 -> {
                // Null when there is no dialog or no sheet view; nothing changes then.
                val sheet = fragment.dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                sheet?.background = null
            }

            else -> AiBirdAnalysisBottomSheetFragment.configureBottomSheet(fragment)
        }
    }
}
