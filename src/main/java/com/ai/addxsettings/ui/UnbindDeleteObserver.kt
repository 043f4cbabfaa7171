/*
 * On a SUCCESS result from the delete request, it finishes the activity, posts REFRESH_DEVICE_LIST
 * on RxBus and destroys the device's live session; any other state is ignored.
 */
package com.ai.addxsettings.ui

import android.util.Pair
import androidx.lifecycle.Observer
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.blankj.rxbus.RxBus

class UnbindDeleteObserver(val activity: BaseActivity, val deviceBean: DeviceBean) :
    Observer<Any> {
    override fun onChanged(value: Any) {
        val raw = value as Pair<RxViewModel.State, Any>
        if (raw.first == RxViewModel.State.SUCCESS) {
            activity.finish()
            RxBus.getDefault().post(Object(), "REFRESH_DEVICE_LIST")
            LiveManagerInstance.getInstance().destroyLive(deviceBean)
        }
    }

}
