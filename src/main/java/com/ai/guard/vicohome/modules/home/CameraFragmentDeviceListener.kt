/*
 * Bridges live-view player callbacks to the owning CameraFragment, forwarding each event either to
 * the fragment or to its deviceAdapter. Clicks on start, error tip and underline all go through
 * onClickStartBtn. Navigation callbacks open the library page, the device or flood-light settings
 * screens, or the pay page. Play-state and full-screen changes adjust the list's bottom padding,
 * the screen wake lock and which players keep running. The fragment's autoPlayEnabled flag is
 * shared state that decides both the padding handling and the key used to look up a device's video
 * view.
 */
package com.ai.guard.vicohome.modules.home

import android.content.Intent
import android.view.View
import com.a4x.payment.PayOprationHelper
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ScreenHelper
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxsettings.ui.FloodLightSettingActivity
import com.ai.addxvideo.addxvideoplay.AddxVideoCallback
import com.ai.addxvideo.addxvideoplay.DefaultLiveViewCallback
import com.ai.guard.vicohome.modules.HomeActivity
import com.blankj.rxbus.RxBus
import com.google.android.gms.internal.mlkit_vision_barcode.StringHelpers

class CameraFragmentDeviceListener(private val fragment: CameraFragment) : DefaultLiveViewCallback() {
    /**
     * Returns early if the fragment is not attached to a HomeActivity. A null bean still switches
     * the page but posts nothing on the "FILTER_RECORD" tag.
     */
    override fun toLibrary(bean: DeviceBean?) {
        val activity = fragment.activity as HomeActivity? ?: return
        activity.selectFragmentPage(11111002)
        bean?.let { RxBus.getDefault().post(it, "FILTER_RECORD") }
    }

    override fun isSupportGuide() {
    }

    override fun onPlayStateChanged(state: Int, extra: Int) {
        // Padding changes only when autoplay is off and no player is full screen. State 2
        // recomputes the padding through the fragment; any other state sets a fixed 120dp bottom
        // padding.
        if (!fragment.autoPlayEnabled && fragment.deviceAdapter?.getFullScreenVideoView() == null) {
            if (state == 2) {
                fragment.relayoutDeviceListBottomPadding()
            } else {
                fragment.recyclerView!!.setPaddingRelative(0, 0, 0, DensityUtils.dp2px(120f))
            }
        }
        // The screen stays on while any player is playing or preparing. Exceptions from this check
        // are logged and swallowed, so a failure never stops the callback.
        try {
            if (fragment.deviceAdapter?.hasCurrentPlayingOrPreparingPlayerView()!!) {
                ScreenHelper.WakeLockManager.getInstance().keepScreenOn()
            } else {
                ScreenHelper.WakeLockManager.getInstance().stopKeepScreenOn()
            }
        } catch (e: Exception) {
            LogUtils.d(fragment.TAG, StringHelpers.appendException(e, StringBuilder("mWakeLock---------exception:")))
        }
    }

    override fun onFullScreenStateChange(isFullScreen: Boolean, sn: DeviceBean) {
        // With autoplay on, views are keyed by "issplit_" plus the serial, so serial "ABC" is
        // looked up as "issplit_ABC"; otherwise the plain serial is used.
        val thisView = fragment.deviceAdapter?.getVideoView(
            if (fragment.autoPlayEnabled) "issplit_" + sn.serialNumber else sn.serialNumber
        )
        // Entering full screen dismisses activity dialogs and stops every other preparing or
        // playing view. The chatbot entry is refreshed on both enter and exit.
        if (isFullScreen) {
            RxBus.getDefault().post(Any(), "EVENT_DISMISS_ACTIVITY_DIALOG")
            fragment.deviceAdapter?.stopOtherPrepraingOrPlayingView(thisView)
        }
        fragment.refreshChatbotEntry()
    }

    override fun toShare(bean: DeviceBean) {
    }

    /**
     * Restores the list padding the same way as onPlayStateChanged, and only when autoplay is off.
     */
    override fun onBackPressed() {
        if (!fragment.autoPlayEnabled) {
            fragment.relayoutDeviceListBottomPadding()
        }
    }

    override fun onClickErrorTip(v: View?, sn: DeviceBean): Boolean {
        return fragment.onClickStartBtn(sn)
    }

    override fun onClickUnderline(v: View?, sn: DeviceBean): Boolean {
        return fragment.onClickStartBtn(sn)
    }

    override fun onClickRefresh(v: View?) {
        fragment.refreshDataWithAnim()
    }

    override fun onClickStart(v: View?, sn: DeviceBean): Boolean {
        return fragment.onClickStartBtn(sn)
    }

    override fun onToPurchaseProductPage(v: View?) {
        PayOprationHelper.openPayPage(fragment.requireActivity(), v);
    }

    override fun toLimitMaxPlayerCount(toLimit: Boolean, addxView: AddxVideoCallback) {
        fragment.deviceAdapter?.toLimitMaxPlayerCount(toLimit, addxView)
    }

    /**
     * Stops the current player before reporting the event and leaving the screen.
     */
    override fun onToSetting(bean: DeviceBean) {
        fragment.deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
        fragment.reportToSettingEvent();
        fragment.jumpToActivity(DeviceSettingActivity::class.java, bean, fragment.showLiveChat)
    }

    override fun onToFloodLightSetting(bean: DeviceBean) {
        val intent = Intent(fragment.activity, FloodLightSettingActivity::class.java)
        intent.putExtra("DEVICE_BEAN", bean)
        // A detached View only carries the track node; that node becomes the referrer recorded on
        // the intent.
        val trackView = View(fragment.context)
        Tracker.setTrackNode(trackView, TrackNode("spmB" to "homepage"))
        Tracker.putReferrerTrackNode(intent, trackView)
        fragment.startActivity(intent)
    }
}
