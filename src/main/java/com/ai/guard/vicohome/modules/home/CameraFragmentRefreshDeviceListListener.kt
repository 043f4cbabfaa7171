/*
 * Any RxBus event, whatever its type, is logged with its value; then the fragment refreshes its
 * data without animation and rebuilds its multi-media view.
 */
package com.ai.guard.vicohome.modules.home

import com.belvovia.common.utils.LogUtils
import com.blankj.rxbus.RxBus

class CameraFragmentRefreshDeviceListListener(private val cameraFragment: CameraFragment) : RxBus.Callback<Any>() {

    override fun onEvent(o: Any?) {
        LogUtils.d(cameraFragment.TAG, "Rxbus.REFRESH_DEVICE_LIST Invoked with >>>> $o")
        cameraFragment.refreshDataWithoutAnim()
        cameraFragment.buildMultiMediaView()
    }
}
