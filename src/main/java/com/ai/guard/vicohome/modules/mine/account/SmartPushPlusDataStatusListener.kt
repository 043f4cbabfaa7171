/*
 * Forwards each non-null extension result to the owner's updateSmartPushPlusData, paired with the
 * owner's current statusMarkData value.
 */
package com.ai.guard.vicohome.modules.mine.account

import android.util.Pair
import com.ai.addx.model.response.ExtensionResponse
import com.ai.addxbase.mvvm.RxViewModel
import kotlin.jvm.internal.Lambda

/**
 * Combines a new extension result with the latest status mark data.
 */
internal class SmartPushPlusDataStatusListener(
        private val owner: SmartPushPlusDataHandler
) : Lambda<Unit>(1), (Pair<RxViewModel.State, ExtensionResponse>?) -> Unit {

    override fun invoke(response: Pair<RxViewModel.State, ExtensionResponse>?) {
        response?.let {
            // A null response is dropped without calling the owner.
            owner.updateSmartPushPlusData(it, owner.statusMarkData.value)
        }
    }
}
