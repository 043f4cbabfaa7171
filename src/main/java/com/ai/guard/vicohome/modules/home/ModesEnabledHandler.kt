package com.ai.guard.vicohome.modules.home

import com.a4x.paymentcore.feature.SceneModesManager
import com.ai.addxbase.mvvm.RxViewModel

internal class ModesEnabledHandler(private val fragment: CameraFragment) : (Pair<RxViewModel.State, Boolean>) -> Unit {
    override fun invoke(pair: Pair<RxViewModel.State, Boolean>) {
        val state = pair.first
        val isEnabled = pair.second
        // A fetch is requested only for a successful result reporting true. With no home location,
        // nothing is requested.
        if (state == RxViewModel.State.SUCCESS && isEnabled) {
            // 当场景模式功能启用时，请求场景模式数据
            // The house's cached modes name the mode before the switch: they are asked for again.
            fragment.homeLocation?.let {
                SceneModesManager.getInstance().homeModesList.remove(it.homeId)
                fragment.modesFeatureViewModel.listHomeModes(it.homeId)
            }
        }
    }
}
