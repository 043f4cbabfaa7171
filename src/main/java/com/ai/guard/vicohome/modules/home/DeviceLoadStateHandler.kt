/*
 * Maps the load state of a single device operation to the loading dialog and a toast. The dialog
 * is shown on LOADING and dismissed on error or success, and any other state changes nothing.
 */
package com.ai.guard.vicohome.modules.home

import com.ai.addx.model.DeviceBean
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R

internal class DeviceLoadStateHandler(private val fragment: CameraFragment) : (Pair<RxViewModel.State, Pair<String, DeviceBean?>?>) -> Unit {
    override fun invoke(pair: Pair<RxViewModel.State, Pair<String, DeviceBean?>?>) {
        when(pair.first) {
            RxViewModel.State.ERROR, RxViewModel.State.NET_ERROR -> {
                ToastUtils.showShort(R.string.open_fail_retry)
                fragment.dismissLoadingDialog()
            }
            RxViewModel.State.LOADING -> {
                fragment.showLoadingDialog()
            }
            RxViewModel.State.SUCCESS -> {
                fragment.dismissLoadingDialog()
                ToastUtils.showShort(R.string.setup_success)
                // Only the device carried in the inner pair of the result is refreshed, and a
                // missing device is passed on as null.
                fragment.apply {deviceAdapter?.refreshVideoViewWhenNotPlayingAndPrepareing(pair.second?.second)  }
            }
            else -> {}
        }
    }
}
