/*
 * Handles the result of a device setup request shown behind a loading dialog, which is dismissed
 * on every outcome. A negative code or an error shows a retry toast. Otherwise the returned device
 * is copied into the view and a REFRESH_DEVICE_LIST event is posted on RxBus.
 */
package com.ai.addxvideo.addxvideoplay

import android.annotation.SuppressLint
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.util.ToastUtils
import com.ai.addxvideo.R
import com.base.resmodule.view.LoadingDialog
import com.blankj.rxbus.RxBus

class SetupResultCallback(
    private val dialog: LoadingDialog,
    private val view: AddxBaseVideoView
) : ResultCallback3<DeviceBean> {

    @SuppressLint("CheckResult")
    override fun onSuccess(code: Int, msg: String, data: DeviceBean?) {
        dialog.dismiss()
        if (code < 0) {
            ToastUtils.showShort(R.string.open_fail_retry)
        } else {
            ToastUtils.showShort(R.string.setup_success)
            // A null device still counts as success: the toast and refresh event happen without
            // updating the view.
            data?.let {
                view.copyBean(it)
            }
            RxBus.getDefault()
                .post(Any(), "REFRESH_DEVICE_LIST")
        }
    }

    override fun onError(code: Int, msg: String?) {
        ToastUtils.showShort(R.string.open_fail_retry)
        dialog.dismiss()
    }
}
