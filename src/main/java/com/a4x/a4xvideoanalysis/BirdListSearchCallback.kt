/*
 * Handles the reference bird list query. An error dismisses the sheet, and a success passes the
 * list to showSuggestions after dropping every entry whose stdName equals the fragment's
 * originStdName.
 */
package com.a4x.a4xvideoanalysis

import com.ai.addx.model.response.BirdModel
import com.ai.addxbase.ResultCallback3

/**
 * Callback for the bird list query.
 */
class BirdListSearchCallback(private val fragment: AiBirdAnalysisBottomSheetFragment) :
        ResultCallback3<List<BirdModel>?> {

    override fun onError(code: Int, msg: String?) {
        fragment.dismiss()
    }

    override fun onSuccess(code: Int, msg: String, data: List<BirdModel>?) {
        // Remove the origin bird info from reference bird list.
        var newData: MutableList<BirdModel>? = null
        // Null data passes null through, while a list whose entries all match the origin becomes
        // an empty list.
        if (data != null) {
            newData = ArrayList()
            for (bird in data) {
                if (bird.stdName != fragment.originStdName) {
                    newData.add(bird)
                }
            }
        }
        fragment.showSuggestions(newData)
    }
}
