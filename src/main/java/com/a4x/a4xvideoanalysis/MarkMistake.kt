/*
 * Reports the sheet's bird as a mistaken recognition for the current trace, then broadcasts
 * refresh events and closes the sheet.
 */
package com.a4x.a4xvideoanalysis

import com.a4x.a4xvideoanalysis.network.BirdRecognizeCore
import com.ai.addxbase.util.ToastUtils
import com.blankj.rxbus.RxBus

suspend fun AiBirdAnalysisBottomSheetFragment.markMistake() {
    // Only the first list item is used; an empty list sends an empty name.
    val success = BirdRecognizeCore.getInstance()
        .birdTabMarkAsMistake(
            birdListAdapter.data.firstOrNull()?.stdName ?: "",
            traceId,
            true,
        )
    if (success) {
        RxBus.getDefault().post(Any(), "EVENT_INFO_EDITED")
        RxBus.getDefault().post("", "EVENT_REFRESH_BIRD_TAB")
        dismiss()
    } else {
        ToastUtils.showShort(R.string.other_error_with_code)
    }
}
