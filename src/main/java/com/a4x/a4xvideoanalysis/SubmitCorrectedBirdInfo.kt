/*
 * Submits a corrected bird name with the original name for the current trace, hides the loading
 * dialog, then closes the sheet on success or shows an error toast.
 */
package com.a4x.a4xvideoanalysis

import com.a4x.a4xvideoanalysis.network.BirdRecognizeCore
import com.ai.addxbase.util.ToastUtils
import com.blankj.rxbus.RxBus
import kotlin.jvm.internal.Ref

suspend fun AiBirdAnalysisBottomSheetFragment.submitCorrectedBirdInfo(
    correctedStdName: String,
    otherOption: Ref.IntRef,
) {
    // Option 1 sets the first flag, 2 the second, any other value neither.
    val success = BirdRecognizeCore.getInstance()
        .editBirdName(
            traceId,
            correctedStdName,
            originStdName,
            otherOption.element == 1,
            otherOption.element == 2
        )
    dismissLoadingDialog()
    if (success) {
        RxBus.getDefault().post(Any(), "EVENT_INFO_EDITED")
        dismiss()
    } else {
        ToastUtils.showShort(R.string.other_error_with_code)
    }
}
