package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ActivityJumper
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import com.ai.webpage.WebViewManager

abstract class AddxBaseVideoView : FrameLayout, AddxVideoCallback, PlayerEventListener,
    View.OnClickListener, View.OnTouchListener {

    /**
     * Shared by every view instance, so a serial marked here stays marked for all views of that
     * device until the process ends.
     */
    companion object {
        //错误视图左按钮处理过的设备序列号
        @JvmStatic
        private val deviceAlertMap = HashMap<String, Boolean>()
    }

    //Retry次数
    private var retryCount = 0

    private var errorCode = 0

    //传送的数据源Bean
    private var deviceBean: DeviceBean? = null

    //当前视图的状态
    private var currentState = 0

    //父容器
    private var activity: Activity? = null

    //全屏监听接口
    private var fullScreenListener: ErrorClickListener? = null

    @Volatile
    private var isRecording = false

    private var recordIcon: ImageView? = null
    internal val logTag = "AddxBaseVideoView"

    //是否静音
    private var mute = true

    //停止播放的原因
    private var mStopType: String? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onClick(v: View?) {
        // deviceBean is dereferenced before the id is checked, so any click needs a bound device.
        LogUtils.d(logTag, "onClick-------" + deviceBean!!.serialNumber)
        when (v?.id) {
            R.id.start -> {
                getIAddxPlayer()?.addListener(this)
                LogUtils.d(logTag, "onClick------start------name:${deviceBean?.deviceName}")
                // An AP-mode device not yet logged in over the local socket is handed to the
                // connect flow, and the click neither starts nor stops playback.
                if (deviceBean?.mApType == true && !LocalWebSocketClient.INSTANCE.isLogined(deviceBean?.userSn!!)) {
                    fullScreenListener?.toConnectApDevice(deviceBean?.userSn!!)
                    return
                }
                // Asked on every start click, even while playing, but its answer is only used to
                // gate starting; with no listener it is null and nothing starts.
                val startAllowed = fullScreenListener?.onClickStart(v, deviceBean!!)
                if (isPlaying) { // 当视频播放时，点击播放按钮，应该停止视频
                    mStopType = "endButton"
                    LogUtils.d(logTag, "LocalDrawableUtills----stopPlay--------name:${deviceBean?.deviceName}")
                    stopPlay()
                    // Only subclasses that ask for it reload the data source after a manual stop.
                    if (needRefreshDataAfterStopped()) {
                        getIAddxPlayer()?.refreshDataSource()  // 获取需要重新播放的视频数据
                    }
                } else {
                    LogUtils.d(logTag, "LocalDrawableUtills----stopPlay---error---click start btn is not at playing")
                    if (startAllowed == true) {
                        startPlayWithNetToastandRecord("start_btn_clickid_")
                        reportLiveClickEvent("normal")
                    }
                }
            }

            R.id.back -> {
                LogUtils.d(logTag, "onClick------back---name:${deviceBean!!.deviceName}")
                backToNormal()
                fullScreenListener?.onBackPressed()
            }

            R.id.fullscreen -> {
                createRecordClick("fullscreen_btn_clickid_")
                LogUtils.d(logTag, "onClick------fullscreen---name:${deviceBean!!.deviceName}")
                startFullScreen(false)
            }

            R.id.iv_sound -> {
                LogUtils.d(logTag, "onClick------iv_sound--dataSourceBean?.liveAudioToggleOn:${deviceBean?.liveAudioToggleOn}---name:${deviceBean!!.deviceName}")
                // A null toggle counts as on, so only an explicit false blocks unmuting and shows
                // the dialog.
                if (deviceBean?.liveAudioToggleOn == null || deviceBean?.liveAudioToggleOn == true) {
                    setMuteState(!mute)
                } else {
                    if (deviceBean?.isAdmin() == true) {
                        adminShowToOpenReceiveVoiceDialog()
                    } else {
                        showToOpenReceiveVoiceDialog()
                    }
                }
            }

            R.id.iv_record -> {
                LogUtils.e(logTag, "currentState $currentState isRecording $isRecording---name:${deviceBean?.deviceName}")
                // 2: 正在播放
                if (currentState == 2) {
                    // The second argument picks the action: 2 here for recording, 0 below for a
                    // screenshot.
                    PermissionUtils.requestStorageePermission(
                        activity,
                        R.string.andriod_storage_perm_recording,
                        SaveShotCallback(this, 2)
                    )
                } else {
                    ToastUtils.showShort(R.string.live_not_start)
                }
            }

            R.id.iv_screen_shot -> {
                LogUtils.d(logTag, "onClick------iv_screen_shot---name:${deviceBean!!.deviceName}")
                // Screenshots are refused while recording or while the record button is disabled.
                if (isRecording || !recordIcon?.isEnabled!!) {
                    ToastUtils.showShort(R.string.cannot_take_screenshot)
                    reportLiveScreenshotEvent("recording can not shot", false)
                    return
                } else {
                    PermissionUtils.requestStorageePermission(
                        activity,
                        R.string.android_storage_perm_screenshot,
                        SaveShotCallback(this, 0)
                    )
                }
            }
        }
    }

    open fun onClickErrorRetry(view: View) {
        LogUtils.d(logTag, "onClickErrorRetry----------name:${deviceBean?.deviceName}")
        when (view.id) {
            R.id.tv_error_btn -> {
                // The code saved from the last error picks what the main error button does;
                // unlisted codes retry.
                when (errorCode) {
                    -40020 -> {
                        ActivityJumper.toUpdate(activity, deviceBean!!)
                    }
                    -40004 -> {
                        deviceBean?.run {
                            if (isAdmin()) {
                                // Only admins can wake the device; for others this button does
                                // nothing.
                                wakeDevice(deviceBean?.serialNumber ?: "")
                            }
                        }
                    }
                    -40001 -> {
                        ToastUtils.showShort(GlobalSwap.resConfig(R.string.device_no_access).configWith(DeviceUtil.getDeviceCategray(deviceBean)))
                    }
                    -40000 -> {
                        // The article shown depends on the app build.
                        WebViewManager.getInstance().showArticles(activity, if (AppFuntionHelper.isKIWIBIT()) 30305397373339 else 360058598833)
                    }
                    else ->
                        onRetryClick()
                }
            }
            // Order matters: each 4G-plan case returns early, and a case that matches none of them
            // falls through to the generic handling at the end.
            R.id.tv_error_btn_left -> {
                // 管理员购买4G套餐
                if (errorCode == -40020 && deviceBean?.needBuySim4gPlan() == true && deviceBean?.isAdmin() == true) {
                    // A throwaway view carries the track node, so the click event and the opened
                    // page share the same spm path.
                    val trackView = View(activity)
                    Tracker.setTrackNode(
                        trackView,
                        TrackNode("spmB" to "home_page", "spmC" to "device_block", "spmD" to "4g_subscribe_button")
                    )
                    Tracker.postTrack(trackView, SpmEventType.CLK)
                    ActivityJumper.sim4GPlanActivity(activity, trackView)
                    return
                }
                if (errorCode == -40020 && deviceBean?.needBuySim4gPlan() == true && deviceBean?.isAdmin() == false) {
                    onRetryClick()
                    return
                }
                if (errorCode == -40031 && deviceBean?.isAdmin() == true) {
                    val trackView = View(activity)
                    Tracker.setTrackNode(
                        trackView,
                        TrackNode("spmB" to "home_page", "spmC" to "device_block", "spmD" to "4g_subscribe_button")
                    )
                    Tracker.postTrack(trackView, SpmEventType.CLK)
                    ActivityJumper.sim4GPlanActivity(activity, trackView)
                    return
                }
                if (errorCode == -40031 && deviceBean?.isAdmin() == false) {
                    onRetryClick()
                    return
                }
                // When the 4G VIP check is off, -40000 always retries without looking at the plan.
                if (errorCode == -40000 && !needCheck4GVIP) {
                    onRetryClick()
                } else {
                    if (errorCode == -40000 && deviceBean?.needBuySim4gPlan() == true && deviceBean?.isAdmin() == true) {
                        val trackView = View(activity)
                        Tracker.setTrackNode(
                            trackView,
                            TrackNode("spmB" to "home_page", "spmC" to "device_block", "spmD" to "4g_subscribe_button")
                        )
                        Tracker.postTrack(trackView, SpmEventType.CLK)
                        ActivityJumper.sim4GPlanActivity(activity, trackView)
                        return
                    }
                    if (errorCode == -40000) {
                        onRetryClick()
                    } else {
                        // Any other code marks this serial as handled and resets the view to state
                        // 0 with the same code; the serial must not be null here.
                        deviceAlertMap[deviceBean?.serialNumber!!] = true
                        updateStateAndUI(0, errorCode)
                    }
                }
            }
        }
    }

}
