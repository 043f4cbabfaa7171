/*
 * Each boolean RxBus event is logged and makes the camera view model list the homes again; the
 * boolean value is not read.
 */
package com.ai.guard.vicohome.modules.home

import com.belvovia.common.utils.LogUtils
import com.blankj.rxbus.RxBus

class CameraFragmentRefreshHomeFilterListListener(private val cameraFragment: CameraFragment) : RxBus.Callback<Boolean>() {

    override fun onEvent(b: Boolean?) {
        LogUtils.d(cameraFragment.TAG, "onEvent invoked >>>> EVENT_REFRESH_HOME_FILTER_LIST")
        cameraFragment.cameraViewModel.listHome()
    }
}
