/*
 * After a one-second pause, fuzzy-searches bird names matching the feedback input, stores that
 * input on the search adapter and shows the matches there.
 */
package com.a4x.a4xvideoanalysis

import com.a4x.a4xvideoanalysis.network.BirdRecognizeCore
import com.ai.addxbase.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

suspend fun AiBirdAnalysisBottomSheetFragment.setFeedbackListInfo() {
    delay(1000)
    val inputText = getFeedbackInputText()
    // Empty input leaves the adapter and its list unchanged.
    if (inputText.isNotEmpty()) {
        birdSearchedAdapter.colorItem = inputText
        val searchedBirdList = BirdRecognizeCore.getInstance().fuzzySearchBirdName(inputText, 10)
        // Update the list on the main dispatcher without waiting for it here
        CoroutineScope(coroutineContext).launch(DispatcherProvider.main()) {
            // A null or empty result clears the list rather than leaving earlier matches shown.
            if (!searchedBirdList.isNullOrEmpty())
                birdSearchedAdapter.setNewData(searchedBirdList.toMutableList())
            else
                birdSearchedAdapter.setNewData(null)}
    }
}
