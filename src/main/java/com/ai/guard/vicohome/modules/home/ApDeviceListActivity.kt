/*
 * Shows the devices reachable through a device's own Wi-Fi hotspot as a pull-to-refresh list of
 * live-preview items, and handles connecting to them. The list comes from CameraViewModel, through
 * getApDeviceList or getLocalApDeviceNotifyUI. It arrives in the mApDeviceListData observer, which
 * rebuilds the items list that DeviceAdapter also holds. Taps come back through the adapter's
 * live-view callback and onItemChildClick, and a connect request goes through toChangeNet, which
 * checks Wi-Fi and location before logging in with ApConnectCore. RxBus events trigger quiet
 * reloads, and leaving the screen disconnects the hotspot and releases the players.
 */
package com.ai.guard.vicohome.modules.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtil
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.DeviceListItem
import com.ai.addxbase.ActivityJumper
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.ScreenHelper
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.ApConnectCore
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.permission.ServicePageStep
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.ui.DeviceSettingActivity
import com.ai.addxvideo.addxvideoplay.AddxVideoCallback
import com.ai.addxvideo.addxvideoplay.DefaultLiveViewCallback
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView
import com.ai.settingcore.DeviceManageCore
import com.blankj.rxbus.RxBus
import com.handmark.pulltorefresh.library.PullToRefreshBase

/**
 * Also the adapter's item-child click listener, so row buttons such as library and settings are
 * handled in onItemChildClick.
 */
class ApDeviceListActivity : BaseToolBarActivity(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Assigned in addListeners; any call to refreshDataWithoutAnim or getLocalApDeviceNotifyUI
     * before that throws because the property is still uninitialized.
     */
    lateinit var cameraViewModel: CameraViewModel
    private var refreshView: CustomerRecycleView? = null
    /**
     * The runnable last posted by refreshDataWithAnim, kept so a newer refresh or onDestroy can
     * remove it before it runs.
     */
    private var pendingRefreshTask: Runnable? = null
    private var deviceAdapter: DeviceAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    /**
     * The same ArrayList instance is handed to DeviceAdapter, so the observer edits it in place
     * and then calls notifyDataSetChanged instead of passing a new list.
     */
    private var items: ArrayList<DeviceListItem>? = null
    private var emptyContainer: ViewGroup? = null
    /**
     * Kept in a field because the location-step listener in toChangeNet both reports failure to it
     * and hands it to connectAp.
     */
    private var mApLoginManagerCallback: ResultCallback3<String>? = null

    override fun getToolBarTitle(): String = getString(R.string.home_device_hotspot)

    companion object {
        /** Shows the pull-to-refresh header, which starts a refresh through its listener. */
        @JvmStatic
        fun showRefreshing(activity: ApDeviceListActivity) {
            activity.refreshView!!.setRefreshing(true)
        }

        /** Gives the list extra bottom space while a video plays, so the playing view can be scrolled up. */
        @JvmStatic
        fun updateListBottomPadding(activity: ApDeviceListActivity) {
            // Any non-empty result counts as "something is playing"; null or empty resets the
            // padding to zero.
            val currentPlayingPlayerView = activity.deviceAdapter?.getCurrentPlayingPlayerView()
            if (!currentPlayingPlayerView.isNullOrEmpty()) {
                // Extra bottom space so the playing view can be scrolled up
                val bottomPadding = DensityUtils.getScreenHeight(MyApp.getInstance()) -
                    activity.resources.getDimension(R.dimen.dp_400).toInt() -
                    DensityUtils.getScreenWidth(MyApp.getInstance()) * 9 / 16
                activity.recyclerView?.setPaddingRelative(0, 0, 0, bottomPadding)
            } else {
                activity.recyclerView?.setPaddingRelative(0, 0, 0, 0)
            }
        }

        /** A pull on the list: reloads the devices and the first locally logged-in device's info. */
        @JvmStatic
        fun refreshApDeviceInfos(activity: ApDeviceListActivity) {
            LogUtils.d(activity.tag, "devicelist----refreshing---------------------------")
            // The stop type is set before stopping so the adapter can tell a refresh stop apart
            // from the "background" stop done in onStop.
            activity.deviceAdapter?.setStopType("refresh")
            activity.deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
            activity.refreshDataWithoutAnim()
            // This reads whatever items holds at this point. The loop stops at the first device
            // whose userSn is logged in on LocalWebSocketClient, so at most one info request is
            // sent per pull.
            if (!activity.items.isNullOrEmpty()) {
                // Reload the info of the first device already logged in over the local connection
                for (item in activity.items!!) {
                    // The observer only ever wraps DeviceBean values, so this cast holds; a null
                    // userSn throws here.
                    val userSn = (item.data as DeviceBean).userSn!!
                    if (LocalWebSocketClient.INSTANCE.isLogined(userSn)) {
                        DeviceManageCore.getInstance()
                            .getApDeviceInfo(userSn, ApDeviceInfoCallback(activity, userSn))
                        break
                    }
                }
            }
        }

        /** Leaves the device's hotspot, releases the players and closes the list. */
        fun disconnectAndFinish(activity: ApDeviceListActivity) {
            ApConnectCore.INSTANCE.disconnectCurrentAp()
            LiveManagerInstance.getInstance().releaseAll()
            activity.finish()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_ap_device_list_addx_a4x
    }

    override fun initView() {
        val toolBar = myToolBar
        toolBar.titleToMiddle()
        refreshView = findViewById(R.id.recycle_view_device)
        // Refresh mode
        refreshView?.mode = PullToRefreshBase.Mode.PULL_FROM_START
        refreshView?.loadingLayoutProxy?.setRefreshingLabel(null)

        refreshView?.setOnRefreshListener {
            refreshApDeviceInfos(this)
        }
        refreshView?.loadingLayoutProxy?.setLastUpdatedLabel("")

        recyclerView = refreshView?.refreshableView

        // With clipping off, rows can scroll into the bottom padding that updateListBottomPadding
        // and onPlayStateChanged add.
        recyclerView?.clipToPadding = false
        val manager = LinearLayoutManager(context)
        recyclerView?.layoutManager = manager


        // Inflated without a parent because the adapter takes it as its empty view.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_device_empty_page, null)
        emptyContainer = emptyView?.findViewById(R.id.rl_empty_container)
        val errorContainer = emptyView?.findViewById<ViewGroup>(R.id.ll_error_container)
        val errorText = emptyView?.findViewById<TextView>(R.id.tv_error_tips)
        val errorIcon = emptyView?.findViewById<ImageView>(R.id.iv_error_icon)
        // The retry button reloads through refreshDataWithAnim, the same path as the error and
        // refresh taps in the live-view callback.
        emptyView?.findViewById<ViewGroup?>(R.id.ll_error_retry)
            ?.setOnClickListener { refreshDataWithAnim() }
        emptyView?.findViewById<TextView?>(R.id.add_camera)?.visibility = View.GONE
        items = ArrayList()
        deviceAdapter = DeviceAdapter(items)
        deviceAdapter!!.setApTpye()
        // The empty view and click listener are set before bindToRecyclerView attaches the adapter
        // to the list.
        deviceAdapter!!.let {
            it.emptyView = emptyView
            it.onItemChildClickListener = this
            it.bindToRecyclerView(recyclerView)
        }

        // Every start, error-tip and underline tap is routed through onClickStartBtn, so starting
        // one preview stops the others.
        deviceAdapter!!.addxViewCallBack = object : DefaultLiveViewCallback() {

            override fun onClickErrorTip(
                view: View?,
                sn: DeviceBean,
            ): Boolean {
                return onClickStartBtn(sn)
            }

            override fun onClickRefresh(view: View?) {
                refreshDataWithAnim()
            }

            override fun onClickStart(
                view: View?,
                sn: DeviceBean,
            ): Boolean {
                return onClickStartBtn(sn)
            }

            override fun onClickUnderline(
                view: View?,
                sn: DeviceBean,
            ): Boolean {
                return onClickStartBtn(sn)
            }

            override fun onFullScreenStateChange(
                isFullScreen: Boolean,
                sn: DeviceBean,
            ) {
                // Entering full screen posts an event asking open activity dialogs to close;
                // leaving full screen posts nothing.
                if (isFullScreen) {
                    RxBus.getDefault()
                        .post(Any(), "EVENT_DISMISS_ACTIVITY_DIALOG")
                }
            }

            override fun onPlayStateChanged(state: Int, type: Int) {
                // Padding is left alone while a full-screen view exists. Otherwise state 2
                // schedules a delayed relayout, and any other state sets a fixed 120 dp bottom
                // padding.
                if (deviceAdapter?.getFullScreenVideoView() == null) {
                    if (state == 2) {
                        relayoutDeviceListBottomPadding()
                    } else {
                        recyclerView!!.setPaddingRelative(0, 0, 0, DensityUtils.dp2px(120f))
                    }
                }
                // The screen stays on while any preview plays or prepares; a failure is only
                // logged so the play-state callback still returns normally.
                try {
                    if (deviceAdapter?.hasCurrentPlayingOrPreparingPlayerView()!!) {
                        ScreenHelper.getInstance()
                            .keepScreenOn()
                    } else {
                        ScreenHelper.getInstance()
                            .stopKeepScreenOn()
                    }
                } catch (e: Exception) {
                    LogUtils.d(tag,
                        "mWakeLock---------exception:" + e.message)
                }
            }

            override fun onToSetting(bean: DeviceBean) {
                deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
                ActivityJumper.deviceSettings(this@ApDeviceListActivity, bean)
            }

            override fun toConnectApDevice(userSn: String) {
                deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
                // A new connect request cancels the timeout of the previous one first, so only one
                // pending connection has a running timeout.
                if (!TextUtils.isEmpty(connectingUserSn)) {
                    ApConnectCore.INSTANCE
                        .cancelTimeoutScheduler(connectingUserSn)
                }
                connectingUserSn = userSn
                toChangeNet(userSn)
            }

            override fun toLibrary(bean: DeviceBean?) {
                // Does nothing unless activity is a HomeActivity. Otherwise it switches pages and
                // posts the device on FILTER_RECORD.
                val homeActivity = activity as? HomeActivity ?: return
                homeActivity.selectFragmentPage(11111002)
                RxBus.getDefault().post(bean, "FILTER_RECORD")
            }

            override fun toLimitMaxPlayerCount(
                isPlaying: Boolean,
                addxView: AddxVideoCallback,
            ) {
                deviceAdapter?.toLimitMaxPlayerCount(isPlaying, addxView)
            }

            override fun isSupportGuide() {}
            override fun onToFloodLightSetting(bean: DeviceBean) {}

            override fun toShare(bean: DeviceBean) {}
        }
    }

    /**
     * Always returns true. A view that is found and not yet playing stops every other preparing or
     * playing view; a missing or playing view changes nothing.
     */
    fun onClickStartBtn(sn: DeviceBean): Boolean {
        val liveView = deviceAdapter?.getVideoView(sn.serialNumber)
        if (liveView != null && !liveView.isPlaying) {
            // 暂停自己以外的预览
            deviceAdapter?.stopOtherPrepraingOrPlayingView(liveView)
        }
        return true
    }

    override fun setListener() {
        // The first load happens here, without the pull animation.
        refreshDataWithoutAnim()
    }

    private fun refreshDataWithoutAnim() {
        LogUtils.d(tag, "refreshDataWithoutAnim---------------------------")
        // Skipped while a video is full screen, so the list is not rebuilt under it.
        if (deviceAdapter?.getFullScreenVideoView() != null) {
            return
        }
        cameraViewModel.getApDeviceList()
    }

    private fun relayoutDeviceListBottomPadding() {
        // Waits 300 ms before the relayout runs; unlike pendingRefreshTask, this runnable is not
        // stored, so nothing removes it.
        recyclerView?.postDelayed(ActivityActionRunnable(this, 1), 300)
    }

    protected override fun addListeners() {
        cameraViewModel = ViewModelProvider(this).get(CameraViewModel::class.java)
        cameraViewModel.mApDeviceListData
            .observe(this) { mApDeviceListResult ->
                if (refreshView!!.isRefreshing) {
                    refreshView!!.onRefreshComplete()
                }
                // Type 0 is success, 1 and 2 show a server-error toast, and any other value is
                // ignored while the current list stays on screen.
                val callbackType = mApDeviceListResult.first
                if ((callbackType == 2) ||
                    (callbackType == 1)) {
                    ToastUtils.showShort(R.string.server_error)
                } else if (callbackType == 0) {
                    val deviceBeans = mApDeviceListResult.second
                    val oriApList = ArrayList<DeviceBean>()
                    // A null device list counts as empty: items is cleared and the empty container
                    // is shown.
                    if (deviceBeans != null) {
                        for (deviceBean in deviceBeans) {
                            oriApList.add(deviceBean)
                        }
                    }
                    items?.clear()
                    if (oriApList.isNotEmpty()) {
                        for (deviceBean in oriApList) {
                            items?.add(DeviceListItem(1, deviceBean))
                        }
                    }
                    if (items.isNullOrEmpty()) {
                        emptyContainer?.visibility = View.VISIBLE
                    } else {
                        emptyContainer?.visibility = View.GONE
                    }

                    LogUtils.d(tag,
                        "EVENT_AP_DEVICE_REFRESH-------TYPE_SUCCESS------items--size:" + items?.size)
                    deviceAdapter?.notifyDataSetChanged()
                }
            }


        // The voice mode string from this event is passed to the adapter's player views.
        RxBus.getDefault()
            .subscribe(this,
                "LIVE_RECEIVER_VOICE_SWITCH",
                object : RxBus.Callback<String?>() {
                    override fun onEvent(mode: String?) {
                        deviceAdapter?.setPlayerViewVoice(mode)
                    }
                })
        RxBus.getDefault()
            .subscribe(this, "EVENT_AP_DEVICE_LIST_REFRESH", object : RxBus.Callback<String>() {
                override fun onEvent(t: String) {
                    LogUtils.d(tag, "EVENT_AP_DEVICE_REFRESH-------to getLocalApDeviceNotifyUI-")
                    // Reloads only when no preview is playing or preparing and no pull-refresh is
                    // running; otherwise the event is dropped, not queued.
                    if (deviceAdapter?.hasCurrentPlayingOrPreparingPlayerView() == false && !refreshView!!.isRefreshing) {
                        cameraViewModel.getLocalApDeviceNotifyUI()
                    }
                }
            })
        RxBus.getDefault()
            .subscribe(this, "PERMISSION_LOCATION_OK", object : RxBus.Callback<String>() {
                override fun onEvent(userSn: String) {
                }
            })
        RxBus.getDefault()
            .subscribe(this, "REFRESH_DEVICE_LIST", object : RxBus.Callback<Any?>() {
                override fun onEvent(o: Any?) {
                    if (deviceAdapter?.hasCurrentPlayingOrPreparingPlayerView() == false && !refreshView!!.isRefreshing) {
                        cameraViewModel.getLocalApDeviceNotifyUI()
                    }
                }
            })
    }

    /**
     * Runs the full back handling as a side effect and always answers true.
     */
    override fun isPaymentFreeActivity(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The userSn of the last connect request. It is read on back press and in onDestroy to cancel
     * that request's timeout.
     */
    @Volatile
    private var connectingUserSn: String? = null

    override fun onBackPressed() {
        // The timeout is cancelled on every back press, even one that only leaves full screen.
        if (!connectingUserSn.isNullOrEmpty()) {
            ApConnectCore.INSTANCE
                .cancelTimeoutScheduler(connectingUserSn)
        }
        // Back first leaves full screen and re-lays out the padding; the activity stays open in
        // that case.
        if (deviceAdapter?.getFullScreenVideoView() != null) {
            deviceAdapter?.getFullScreenVideoView()?.let { fullScreenVideo ->
                fullScreenVideo.backToNormal()
                relayoutDeviceListBottomPadding()
            }
            return
        }
        val connectedDevice = ApConnectCore.isConnectedWifiToApDevice()
        LogUtils.d(tag,
            "connectedDevice-------connectedDevice is null:" + (connectedDevice == null))
        // While the phone is on a device hotspot, leaving needs confirmation. Confirming
        // disconnects, releases players and finishes, the same steps as disconnectAndFinish;
        // cancel leaves everything as it is.
        if (connectedDevice != null) {
            CommonCornerDialog(this).setMessage(R.string.home_back_hotspot)
                .setLeftText(R.string.cancel)
                .setRightText(R.string.ok)
                .setRightClickListener {
                    LogUtils.d(tag, "connectedDevice-------to disconnectCurrentAp")
                    ApConnectCore.INSTANCE.disconnectCurrentAp()
                    LiveManagerInstance.getInstance().releaseAll()
                    finish()
                }
                .show()
        } else {
            LiveManagerInstance.getInstance()
                .releaseAll()
            super.onBackPressed()
        }
    }



    fun toChangeNet(userSn: String) {
        // With Wi-Fi off, the user is only offered the system Wi-Fi settings, and no loading
        // dialog or connection starts.
        if (!NetworkUtil.getWifiEnabled(this)) {
            // 提示用户打开WIFI
            CommonCornerDialog(this).setMessage(R.string.open_wifi_ap)
                .setRightText(R.string.go_set)
                .setRightClickListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
                .show()
        } else {
            showLoadingDialog()
            if (userSn.isNotEmpty()) {
                // An already logged-in device only has its info reloaded. The loading dialog is
                // dismissed right after the request is sent, not when it answers.
                if (LocalWebSocketClient.INSTANCE.isLogined(userSn)) {
                    val deviceManageCore = DeviceManageCore.getInstance()
                    deviceManageCore.getApDeviceInfo(userSn, object : ResultCallback3<DeviceBean?> {
                        override fun onSuccess(code: Int,
                            message: String,
                            deviceBean: DeviceBean?,
                        ) {
                            // 获取缓存中的局域网内设备信息
                            val localApDeviceBean =
                                APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSn)
                            // The list is refreshed only when the local cache has this device;
                            // errors are ignored.
                            if (localApDeviceBean != null) {
                                cameraViewModel.getLocalApDeviceNotifyUI()
                            }
                        }

                        override fun onError(code: Int, message: String?) {}
                    })
                    dismissLoadingDialog()
                } else {
                    LogUtils.d(tag, "to toChangeNet-------")
                    mApLoginManagerCallback = object : ResultCallback3<String> {
                        override fun onError(code: Int, message: String?) {
                            LogUtils.d(tag,
                                "mApLoginManagerCallback----onError---message:$message")
                            dismissLoadingDialog()
                            // Only a "time out" message opens the change-Wi-Fi guide. Every error,
                            // including the -10403 sent for a refused location service, dismisses
                            // the loading dialog and cancels the timeout.
                            if ("time out" == message) {
                                ActivityJumper.jumpToChangeWifiGuide(context, userSn)
                            }
                            ApConnectCore.INSTANCE
                                .cancelTimeoutScheduler(userSn)
                        }

                        override fun onSuccess(i: Int,
                            message: String,
                            userId: String?,
                        ) {
                            LogUtils.d(tag, "mApLoginManagerCallback----onSuccess")
                            val core = DeviceManageCore.getInstance()
                            // After login the device info is reloaded, and the list refreshes once
                            // that info is in the local cache.
                            core.getApDeviceInfo(userSn, ApDeviceInfoRefreshCallback(this@ApDeviceListActivity, userSn))
                            dismissLoadingDialog()
                            ApConnectCore.INSTANCE
                                .cancelTimeoutScheduler(userSn)
                        }
                    }
                    PermissionUtils
                        .requestLocationService(activity,
                            object : PageStep.StepResultListener {
                                override fun onStepResult(
                                    step: PageStep,
                                    result: PageStep.PageStepResult,
                                ) {
                                    // Location service comes first. When its step succeeds as a
                                    // ServicePageStep, this same listener is passed on to the
                                    // permission request, and the next non-service success starts
                                    // connectAp.
                                    if (result === PageStep.PageStepResult.Failed) {
                                        LogUtils.d(tag,
                                            "scanAndConnectWifiToLogin---requestLocationService---fail")
                                        ToastUtils.showShort(R.string.please_open_location_service)
                                        if (mApLoginManagerCallback != null) {
                                            mApLoginManagerCallback!!.onError(-10403,
                                                "")
                                        }
                                    } else {
                                        if (step is ServicePageStep) {
                                            PermissionUtils
                                                .requestLocationPermission(activity, this)
                                        } else {
                                            ApConnectCore.INSTANCE
                                                .connectAp(this@ApDeviceListActivity,
                                                    userSn,
                                                    mApLoginManagerCallback)
                                        }
                                    }
                                }
                            })
                }
            } else {
                // An empty userSn leaves the loading dialog shown by the branch above on screen.
                LogUtils.e("aplist------guide--error: userSn is null")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving this screen always drops the hotspot connection, whichever way it was closed.
        ApConnectCore.INSTANCE
            .disconnectCurrentAp()
        if (pendingRefreshTask != null) {
            refreshView!!.removeCallbacks(pendingRefreshTask)
        }
        // Posted before unregistering, so other REFRESH_DEVICE_LIST subscribers can reload once
        // this list is gone.
        RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
        RxBus.getDefault().unregister(this)
        if (!connectingUserSn.isNullOrEmpty()) {
            ApConnectCore.INSTANCE
                .cancelTimeoutScheduler(connectingUserSn)
        }
    }

    fun refreshDataWithAnim() {
        LogUtils.d(tag, "refreshDataWithAnim---------------------------")
        // Removing the previous runnable first means rapid retries queue at most one pending
        // refresh.
        if (pendingRefreshTask != null) {
            refreshView!!.removeCallbacks(pendingRefreshTask)
        }
        // Closes the refresh header without its animation before the new action is posted.
        refreshView!!.onRefreshCompleteNoAnim()
        pendingRefreshTask = ActivityActionRunnable(this, 0)
        refreshView!!.post(pendingRefreshTask)
    }

    private class ApDeviceInfoRefreshCallback(
        private val activity: ApDeviceListActivity,
        private val userSn: String,
    ) : ResultCallback3<DeviceBean?> {
        /**
         * Reloads the list only when the local cache has the device; errors are dropped silently.
         */
        override fun onSuccess(code: Int, message: String, deviceBean: DeviceBean?) {
            // 获取缓存中的局域网内设备信息
            val localApDeviceBean = APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSn)
            if (localApDeviceBean != null) {
                activity.cameraViewModel.getLocalApDeviceNotifyUI()
            }
        }

        override fun onError(code: Int, message: String?) {}
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            R.id.iv_library -> {
                // Does nothing unless activity is a HomeActivity; position indexes straight into
                // items, which the adapter displays.
                val homeActivity = activity as? HomeActivity ?: return
                homeActivity.selectFragmentPage(11111002)
                RxBus.getDefault()
                    .post(items!![position].data, "FILTER_RECORD")
            }
            R.id.item_share -> {}
            R.id.item_setting -> {
                (adapter as DeviceAdapter?)?.stopCurrentPreparingOrPlayingPlayerView()
                startDeviceActivity(DeviceSettingActivity::class.java,
                    items!![position].data as DeviceBean)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a full-screen view is resumed, and only if it is neither playing nor preparing;
        // list previews stay stopped after onStop.
        deviceAdapter?.getFullScreenVideoView()?.let { fullView ->
            if (!fullView.isPlaying && !fullView.isPrepareing) {
                fullView.startPlay()
            }
        }
    }

    override fun onStop() {
        LogUtils.d(tag, "onStop")
        // Player state is saved before stopping, and the stop is tagged "background" to tell it
        // apart from a refresh stop.
        deviceAdapter?.saveAllPlayerState()
        deviceAdapter?.setStopType("background")
        deviceAdapter?.stopCurrentPreparingOrPlayingPlayerView()
        super.onStop()
    }

    private class ApDeviceInfoCallback(
        private val activity: ApDeviceListActivity,
        private val userSn: String,
    ) : ResultCallback3<DeviceBean?> {
        /**
         * Answers the request made in refreshApDeviceInfos. The list refreshes only when the
         * device is in the local cache, and errors are ignored.
         */
        override fun onSuccess(code: Int, message: String, deviceBean: DeviceBean?) {
            // 获取缓存中的局域网内设备信息
            val localApDeviceBean = APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSn)
            if (localApDeviceBean != null) {
                activity.cameraViewModel.getLocalApDeviceNotifyUI()
            }
        }

        override fun onError(code: Int, message: String?) {}
    }
}
