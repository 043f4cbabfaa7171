/*
 * On each boolean RxBus event, logs it and refreshes the fragment's data without animation; the
 * boolean value itself is never read.
 */
package com.ai.guard.vicohome.modules.home

import com.belvovia.common.utils.LogUtils
import com.blankj.rxbus.RxBus

class CameraFragmentHomeInfoChangeListener(private val cameraFragment: CameraFragment) : RxBus.Callback<Boolean>() {

    override fun onEvent(b: Boolean?) {
        LogUtils.d(cameraFragment.TAG, "onEvent invoked >>>> EVENT_DEVICE_HOME_INFO_CHANGE")
        cameraFragment.refreshDataWithoutAnim()
    }
}
