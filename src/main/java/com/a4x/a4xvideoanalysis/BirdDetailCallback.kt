/*
 * Forwards the result of a bird detail query to the sheet fragment: a bird opens its detail page,
 * and anything else reports failure.
 */
package com.a4x.a4xvideoanalysis

import com.ai.addx.model.response.BirdModel
import com.ai.addxbase.ResultCallback3

/**
 * Callback for the bird detail query.
 */
class BirdDetailCallback(private val fragment: AiBirdAnalysisBottomSheetFragment) :
        ResultCallback3<BirdModel?> {

    override fun onError(code: Int, msg: String?) {
            fragment.onQueryInfoOrPageFailed()
    }

    override fun onSuccess(code: Int, msg: String, data: BirdModel?) {
            // A success with null data is handled the same way as onError.
            if (data != null) {
                fragment.toDetailPage(data)
            } else {
                fragment.onQueryInfoOrPageFailed()
            }
    }
}
