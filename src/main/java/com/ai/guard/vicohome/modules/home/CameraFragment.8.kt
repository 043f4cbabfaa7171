package com.ai.guard.vicohome.modules.home

import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceListItem
import com.ai.addxbase.AccountManager
import com.ai.addxbase.ListenerRegistration
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.bluetooth.ApConnectCore
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.guard.vicohome.AppInstaller
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.dialog.PopupChainManager
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.blankj.rxbus.RxBus
import app.settings.AppPreferences
import analytics.AnalyticsEvents
import listeners.CameraTitleListener

class CameraFragment : BaseFragment(),
    BaseQuickAdapter.OnItemChildClickListener,
    NetStateChangeHelper.NetStateListener,
    CameraTitleListener {

    private var deviceList: ArrayList<DeviceListItem>? = null
    internal var deviceAdapter: DeviceAdapter? = null
    private var autoPlayAdapterHolder: CountDownTimer? = null
    internal var recyclerView: RecyclerView? = null
    private var anchorView: View? = null
    private var errorMsgShowing = false
    private var alarmTipListener: ListenerRegistration? = null
    internal var autoPlayFromNotifyTask: AutoPlayFromNotifyTask? = null
    private var showLiveChat = false
    private var autoPlayRunnable: CameraFragmentStepRunnable? = null
    private var deferredRunnable: CameraFragmentStepRunnable? = null
    private var cacheMap = mutableMapOf<String, Boolean>()
    internal var recyclerView2: CustomerRecycleView? = null

    override fun onDestroy() {
        super.onDestroy()
        // Requires recyclerView2 to be set whenever deferredRunnable is non-null; otherwise this
        // line throws.
        deferredRunnable?.let { recyclerView2!!.removeCallbacks(it) }
        // Requires recyclerView to be set whenever autoPlayRunnable is non-null.
        autoPlayRunnable?.let { recyclerView!!.removeCallbacks(it) }
        RxBus.getDefault().unregister(this)
        PopupChainManager.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        autoPlayAdapterHolder?.cancel()
        val noDisturbCounter = view?.findViewById<RelativeLayout>(R.id.ll_no_disturb_counter)
        // Cancels any running animation on the counter view before the view is released.
        noDisturbCounter?.animate()?.cancel()
        NetStateChangeHelper.getInstance().removeListener(this)
    }

    override fun onForeground() {
        super.onForeground()
        AppInstaller.setShouldShowTransfer(true)
        accountViewModel.checkNetworkConnection()
        // The list is refreshed only while no full-screen player is attached.
        if (deviceAdapter?.fullScreenVideoView == null) {
            refreshDataWithAnim()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            R.id.iv_library -> {
                val activity = activity as HomeActivity? ?: return
                activity.selectFragmentPage(11111002)
                // deviceList must hold an item at position; its data is posted under the
                // "FILTER_RECORD" tag after the page switch.
                RxBus.getDefault().post(deviceList!![position].data, "FILTER_RECORD")
            }

            R.id.item_share -> {
                val deviceBean = deviceList!![position].data as DeviceBean
                val userId = AccountManager.getInstance().userId
                val adminInfo = deviceBean.adminId
            }

            R.id.item_setting -> {
                (adapter as DeviceAdapter?)?.stopCurrentPreparingOrPlayingPlayerView()
                val cameraBase = deviceList!![position].data as DeviceBean
                jumpToActivity(DeviceSettingActivity::class.java, cameraBase, showLiveChat)
                AnalyticsEvents.get()
                    .getSegmentation(AnalyticsEvents.Event.LIVE_CAMERA_SETTING_CLICK)
                    .apply {
                        put("live_player_way", "halfscreen")
                        AnalyticsEvents.get().reportEvent(this)
                    }
            }
        }
    }

    override fun onNetConnected(netWorkType: Int) {
        LogUtils.d(
            TAG,
            "onNetConnected  networkType:$netWorkType  isShowing : $errorMsgShowing"
        )
        // Mobile data counts as no Wi-Fi only while Wi-Fi is not also connected.
        val isNoWifi = NetworkUtil.isMobileData(context) && !NetworkUtils.isWifiConnected(context)
        if (isNoWifi) {
            AppPreferences.getInstance(context).setShowNetworkDialog(true)
        }
        if (isNoWifi) {
            deviceAdapter?.netNoWifiTip(context)
        }
        hideErrorMsg()
        // Any active player is stopped on every reconnect, before the list may be refreshed.
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
        // The list is refreshed only when isConnectedWifiToApDevice() returns null.
        if (ApConnectCore.isConnectedWifiToApDevice() == null) {
            LogUtils.d(TAG, "onNetConnected----to refreshDataWithAnim")
            refreshDataWithAnim()
        }
    }

    override fun onNetDisconnected() {
        LogUtils.d(TAG, "onNetDisconnected  isShowing : $errorMsgShowing")
        showErrorMsg(R.string.failed_to_get_information_and_try)
    }

    override fun onPause() {
        super.onPause()
        // Drops any pending auto-play step so it cannot run while paused.
        autoPlayRunnable?.let { recyclerView!!.removeCallbacks(it) }
        // Requires alarmTipListener to be assigned before the first pause.
        alarmTipListener!!.unRegister()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d(TAG, "onResume - State: ${lifecycle.currentState} - isVisible: ${isVisible}")
        deviceAdapter?.fullScreenVideoView?.let { playerView ->
            if (!playerView.isPlaying && !playerView.isPrepareing) {
                playerView.startPlay()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Player state is saved before the stop, and stopType is set first so the stop call sees
        // "background".
        deviceAdapter?.saveAllPlayerState()
        deviceAdapter?.stopType = "background"
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
    }

}
