/*
 * Implements ErrorClickListener with bodies that do nothing or return a fixed value, so a caller
 * can subclass it and override only the callbacks it cares about. An instance can be passed
 * wherever an ErrorClickListener is required without the caller writing every method.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.View
import com.ai.addx.model.DeviceBean

// 默认空实现，按需重写
open class DefaultLiveViewCallback : ErrorClickListener {
     override fun onError(errorCodeInt: Int) {

    }

    /**
     * Returns true without looking at the view or device; onClickStart and onClickUnderline return
     * the same fixed true, so a subclass must override them to get any other answer.
     */
    override fun onClickErrorTip(view: View?, sn: DeviceBean): Boolean {
        return true
    }

    override fun onStartPlay() {
    }

    override fun onStopPlay() {
    }

    override fun toLibrary(bean: DeviceBean?) {
    }

    override fun toLimitMaxPlayerCount(isHideIcon: Boolean, addxView: AddxVideoCallback) {
    }

    override fun onClickStart(view: View?, sn: DeviceBean): Boolean {
        return true
    }

    override fun onToPurchaseProductPage(view: View?) {
    }

    override fun onBackPressed() {
    }

    override fun onToHistroy(bean: DeviceBean) {
        TODO("Not yet implemented")
    }

    override fun toConnectApDevice(userSn: String) {
    }

    override fun isSupportGuide() {
    }

    override fun onClickUnderline(view: View?, sn: DeviceBean): Boolean {
        return true
    }

    override fun onToSetting(bean: DeviceBean) {
    }

    /**
     * The frame is ignored whether or not it is null, so microphone data handed to this default is
     * dropped.
     */
    override fun onMicFrame(frame: ByteArray?) {

    }

    override fun onToFloodLightSetting(bean: DeviceBean) {
    }

    override fun onGetMicPremissionSuccess() {
    }

    override fun toShare(bean: DeviceBean) {
    }

    override fun onFullScreenStateChange(isFullScreen: Boolean, sn: DeviceBean) {
    }

    override fun onClickRefresh(view: View?) {
    }

    override fun onPlayStateChanged(playState: Int, extra: Int) {
    }
}
