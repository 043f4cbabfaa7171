/*
 * Forwards each non-null status mark result to the owner's updateSmartPushPlusData, paired with
 * the owner's current extensionData value.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.util.Pair
import com.ai.addx.model.response.StatusMarkResponse
import com.ai.addxbase.mvvm.RxViewModel
import kotlin.jvm.internal.Lambda

/**
 * Combines a new status mark result with the latest extension data.
 */
internal class SmartPushPlusDataExtensionListener(
        private val owner: SmartPushPlusDataHandler
) : Lambda<Unit>(1), (Pair<RxViewModel.State, StatusMarkResponse>?) -> Unit {

    override fun invoke(response: Pair<RxViewModel.State, StatusMarkResponse>?) {
        response?.let {
            // The extension value comes first and the status mark second, the same order used by
            // the status listener.
            owner.updateSmartPushPlusData(owner.extensionData.value, it)
        }
    }
}
