/*
 * Each boolean RxBus event is logged and triggers a data refresh without animation; the boolean
 * itself is never checked.
 */
package com.ai.guard.vicohome.modules.home

import com.belvovia.common.utils.LogUtils
import com.blankj.rxbus.RxBus

class CameraFragmentVipFeatureCheckListener(private val cameraFragment: CameraFragment) : RxBus.Callback<Boolean>() {

    override fun onEvent(b: Boolean?) {
        LogUtils.d(cameraFragment.TAG, "onEvent invoked >>>> VIP_FEATURE_CHECK_EVENT")
        cameraFragment.refreshDataWithoutAnim()
    }
}
