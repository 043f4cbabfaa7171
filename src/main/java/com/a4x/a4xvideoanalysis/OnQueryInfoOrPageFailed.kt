/*
 * Closes the sheet after a two-second pause.
 */
package com.a4x.a4xvideoanalysis

import kotlinx.coroutines.delay

suspend fun AiBirdAnalysisBottomSheetFragment.onQueryInfoOrPageFailed() {
    delay(2000)
    dismiss()
}
