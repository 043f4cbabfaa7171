package com.ai.addxvideo.addxvideoplay

import android.view.View
import com.ai.addx.model.DeviceBean

/**
 * What a live video view tells the screen that holds it: clicks on its buttons and error overlay
 * (the Boolean hooks return whether the view goes on with its own action), play state changes,
 * full screen, and the pages it asks to open. DefaultLiveViewCallback does nothing for each.
 */
interface ErrorClickListener {
    fun onError(errorCodeInt: Int)

    fun onClickErrorTip(view: View?, sn: DeviceBean): Boolean

    fun onStartPlay()

    fun onStopPlay()

    fun toLibrary(bean: DeviceBean?)

    fun toLimitMaxPlayerCount(isHideIcon: Boolean, addxView: AddxVideoCallback)

    fun onClickStart(view: View?, sn: DeviceBean): Boolean

    fun onToPurchaseProductPage(view: View?)

    fun onBackPressed()

    fun onToHistroy(bean: DeviceBean)

    fun toConnectApDevice(userSn: String)

    fun isSupportGuide()

    fun onClickUnderline(view: View?, sn: DeviceBean): Boolean

    fun onToSetting(bean: DeviceBean)

    fun onMicFrame(frame: ByteArray?)

    fun onToFloodLightSetting(bean: DeviceBean)

    fun onGetMicPremissionSuccess()

    fun toShare(bean: DeviceBean)

    fun onFullScreenStateChange(isFullScreen: Boolean, sn: DeviceBean)

    fun onClickRefresh(view: View?)

    fun onPlayStateChanged(playState: Int, extra: Int)
}
