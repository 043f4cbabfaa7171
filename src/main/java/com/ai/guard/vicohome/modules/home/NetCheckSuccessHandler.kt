/*
 * When a network check succeeds, logs it and hides the fragment's error message. The state value
 * itself is ignored.
 */
package com.ai.guard.vicohome.modules.home

import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.mvvm.RxViewModel

internal class NetCheckSuccessHandler(private val fragment: CameraFragment) : (RxViewModel.State) -> Unit {
    override fun invoke(state: RxViewModel.State) {
        LogUtils.d(fragment.TAG, "mNetWrokCheckData SUCCESS")
        fragment.hideErrorMsg()
    }
}
