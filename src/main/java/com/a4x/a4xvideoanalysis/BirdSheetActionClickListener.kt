/*
 * Maps each action id to one of the sheet fragment's static handlers or to dismiss, so one class
 * serves all the sheet's buttons. Any id outside 0 to 4, including negative ones, falls through to
 * onWikiClicked.
 */
package com.a4x.a4xvideoanalysis

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Click listener for the bottom sheet's actions, chosen by [actionId].
 */
class BirdSheetActionClickListener(
    private val fragment: AiBirdAnalysisBottomSheetFragment,
    private val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                // markMistake runs in a coroutine on the fragment's lifecycleScope, which is
                // cancelled once that lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    AiBirdAnalysisBottomSheetFragment.markMistake(fragment)
                }
            }

            1 -> AiBirdAnalysisBottomSheetFragment.onEditClicked(fragment)
            2 -> AiBirdAnalysisBottomSheetFragment.onBackClicked(fragment)
            3 -> fragment.dismiss()
            4 -> AiBirdAnalysisBottomSheetFragment.submitCorrectedBirdInfo(fragment)
            else -> AiBirdAnalysisBottomSheetFragment.onWikiClicked(fragment)
        }
    }
}
