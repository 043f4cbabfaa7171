package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.CallSuper
import actions.ActionCallback
import com.a4x.player.A4xCommonEntity.CustomParam
import com.a4x.player.BitmapCallback
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ThreadUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.IjkPlayer
import com.ai.settingcore.DeviceSleepPlanCore
import com.base.resmodule.view.LoadingDialog

/**
 * Base view for one device's live video: it picks the player, drives start and stop, and keeps the
 * play state and the last two error codes.
 */
abstract class AddxBaseVideoView : FrameLayout, AddxVideoCallback, PlayerEventListener, View.OnClickListener, View.OnTouchListener {

    private val logTag: String

    private var activity: Activity? = null

    private var downloadStringBuilder = StringBuilder()

    private var currentState = IjkPlayer.IDLE

    private var lastPlayState = IjkPlayer.IDLE
    private var errorCode = 0
    private var retryCount = 0

    //持有的播放器渲染view实例
    private var renderView: SurfaceView? = null

    //数据源实体
    private var deviceBean: DeviceBean? = null

    private var startBtnAction: ActionCallback<Unit>? = null

    private val hideControlsRunnable: Runnable

    private var errorCodeForCountly = 0

    private var mCurrentBrokeVoice = -1

    @JvmOverloads
    fun startPlayWithNetToastandRecord(from: String, supportAutoSwitch: Boolean = false) {
        this.createRecordClick(from)
        this.showNetWorkToast()
        // With supportAutoSwitch true the player is always told false, otherwise it follows
        // showAutoTips.
        this.iAddxPlayer?.autoResolutionSwitchEnable(if (supportAutoSwitch) false else showAutoTips)
        // Cleared on every start so the auto-switch tip can be shown again for the new session.
        this.autoSwitchTipShown = false
        this.startPlay()
    }


    @Volatile
    private var liveStartTime = SystemClock.elapsedRealtime()
    private var playTimeRecordSpan = 0L
    private var playBeginTimeRecord = 0L

    @CallSuper
    open fun startInternal() {
        LogUtils.d(logTag, "startLive------name:${deviceBean?.deviceName}")
        // Needs activity set before starting, since !! throws on null; the screen stays on while
        // the live view runs.
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        resetResolutionForG0()
        liveStartTime = SystemClock.elapsedRealtime()
        playTimeRecordSpan = 0L
        // the last error code is only kept when restarting from state 5
        errorCodeForCountly = if (currentState == 5) errorCode else 0
        playBeginTimeRecord = SystemClock.elapsedRealtime()


        downloadStringBuilder.clear()
        LogUtils.d(
            logTag,
            "setRenderView--begin--a4xview hashcode:${this.hashCode()}--renderview hashcode:${renderView?.hashCode() ?: 0}---name:${deviceBean?.deviceName}"
        )

        // Only IjkPlayer gets its data source and render view here; other player types are started
        // with no render view set.
        when (iAddxPlayer) {
            is IjkPlayer -> {
                iAddxPlayer?.setDataSource(deviceBean)
                // A fresh render view is made before setRenderView, so the player always receives
                // the new instance.
                recreateRenderView()
                iAddxPlayer?.setRenderView(renderView)
            }
        }

        LogUtils.d(
            logTag,
            "setRenderView--end--a4xview hashcode:${this.hashCode()}--renderview hashcode:${renderView?.hashCode() ?: 0}---name:${deviceBean?.deviceName}"
        )

        startReally()
        LogUtils.d(logTag, "startLive--------endtime:${System.currentTimeMillis()}------name:${deviceBean?.deviceName}")
    }

    open fun startReally() {
        iAddxPlayer?.startLive(CustomParam().also {
            it.verifyDormancyPlan = true
            // A null deviceBean or null mApType gives false, not AP mode.
            it.isAPMode = deviceBean?.mApType == true
            it.resolution = mVideoRatio
            it.needCheck4GVIPMode = needCheck4GVIP
        })
    }

    private var showAutoTips = false

    private var autoSwitchTipShown = false

    fun stayLiveAndResetCountdown(event: String?) {
        // Does nothing when not playing, so the countdown is never reset for a stopped stream.
        if(!isPlaying()) return
        hideLongLiveTipLayout()
        resetCountdown(event)
    }

    @CallSuper
    open fun stopInternal() {
        iAddxPlayer?.stopLive()
    }

    override fun stopPlay() {
        LogUtils.d(logTag, *arrayOf<Any>("stopPlay------begintime:${System.currentTimeMillis()}----name:${deviceBean?.deviceName}"))
        mCurrentBrokeVoice = -1
        // The snapshot is requested before stopInternal, while isPlaying still holds; a null
        // bitmap or an error is dropped.
        if (isPlaying()) {
            iAddxPlayer?.screenShot(0.5, object : BitmapCallback {
                override fun onSuccess(width: Int, bitmap: Bitmap?) {
                    if (bitmap != null) {
                        ThreadUtils.post(ScreenShotTask(this@AddxBaseVideoView, bitmap, 2))
                    }
                }

                override fun onError(code: Int, message: String?) {}
            })
        }
        removeCallbacks(hideControlsRunnable)

        mShowing = false
        startBtn?.visibility = View.VISIBLE
        removeCallbacks(IndexedInvokeRunnable(1, startBtnAction))

        stopInternal()
        LogUtils.d(logTag, "stopPlay------endtime:${System.currentTimeMillis()}----name:${deviceBean?.deviceName}")
    }

    fun wakeDevice(sn: String) {
        // AP-mode devices are not woken, and no dialog is shown for them.
        if (deviceBean?.mApType == true) return
        val loadingDialog = LoadingDialog(this.activity!!)
        loadingDialog.show()
        mSubscription.add(DeviceSleepPlanCore.getInstance()
            .setSleep(sn, false, object : ResultCallback3<BaseResponse> {
                override fun onSuccess(code: Int, msg: String, response: BaseResponse?) {
                    // Only code 0 counts as success; the dialog is then handed to fetchDeviceInfo
                    // instead of being dismissed here.
                    if (code == 0) {
                        fetchDeviceInfo(sn, loadingDialog)
                    } else {
                        ToastUtils.showShort(R.string.open_fail_retry)
                        loadingDialog.dismiss()
                    }
                }

                // Every failure path shows the retry toast and dismisses the dialog.
                override fun onError(code: Int, msg: String?) {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    loadingDialog.dismiss()
                }
            }))
    }

    override fun startPlay() {
        if (!canTryPlay()) {
            LogUtils.df(logTag, "start-----fail-----canTryPlay = false")
        }
        // The player is looked up again on every start, keyed by the current deviceBean.
        this.iAddxPlayer = LiveManagerInstance.getInstance()
            .getPlayer(this.deviceBean)
        if (this.iAddxPlayer is WebrtcPlayerWrap) {
            (iAddxPlayer as WebrtcPlayerWrap).liveTrackInSdk = false
        }

        // Set before the AP check, so it is true even when the start is abandoned below.
        mIsNeedUploadFailLog = true
        // When the AP login step fails, startInternal never runs and the state stays unchanged.
        if (!initApDeviceSdkBeforeStart()) {
            ToastUtils.showShort("ap live not be logined")
            return
        }
        startInternal()
    }

    private var mIsNeedUploadFailLog = false



    /*--------------------------------------------------------------
    UI逻辑及更新
    --------------------------------------------------------------*/
    private var normalSoundBtn: ImageView? = null
    private var soundBtn: ImageView? = null

    open fun updateSoundIcon(mute: Boolean) {
        LogUtils.d(logTag, "updateSoundIcon--dataSourceBean?.liveAudioToggleOn：${deviceBean?.liveAudioToggleOn}--${soundBtn==null}--$mute---name:${deviceBean?.deviceName}")
        if (isFullScreen) {
            soundBtn?.setImageResource(if (mute) R.mipmap.live_last_sound_disable else R.mipmap.live_last_sound_enable)
            normalSoundBtn?.setImageResource(if (mute) R.mipmap.live_last_sound_disable else R.mipmap.live_last_sound_enable)
        } else {
            soundBtn?.setImageResource(if (mute) R.mipmap.voice_black_notalk else R.mipmap.voice_black_talk)
            if (AppFuntionHelper.isHomeGuard()) {
                normalSoundBtn?.setImageResource(if (mute) R.mipmap.voice_black_notalk else R.mipmap.voice_green_talk)
            } else {
                normalSoundBtn?.setImageResource(if (mute) R.mipmap.voice_black_notalk else R.mipmap.voice_black_talk)
            }
        }
        // Only an explicit false dims the buttons; a null deviceBean or a null flag keeps full
        // opacity.
        if (deviceBean?.liveAudioToggleOn == false) {
            soundBtn?.setAlpha(0.3f)
            normalSoundBtn?.setAlpha(0.3f)
        } else {
            soundBtn?.setAlpha(1f)
            normalSoundBtn?.setAlpha(1f)
        }
    }

    fun updateLiveAudioToggleOn(value: Boolean) {
        deviceBean?.liveAudioToggleOn = value
        // Redraws with the current muted state so only the alpha follows the new flag.
        updateSoundIcon(muted)
    }

    @Volatile
    private var isFullScreen = false

    private var muted = false

    open fun updateStateAndUI(state: Int, code: Int) {
        // Order matters: old values are saved before being overwritten. After codes 3 then 7,
        // retryCount holds 3 and errorCode holds 7.
        lastPlayState = currentState
        retryCount = this.errorCode
        this.errorCode = code
        currentState = state
        LogUtils.d(
            logTag,
            *arrayOf<Any>("updateStateAndUI--oldState=${lastPlayState}  currentState=${state} oldOpt===${retryCount} currentOpt===${code}---name:${deviceBean?.deviceName}")
        )
        // the UI update for the new state runs as a posted task
        ThreadUtils.post(androidx.camera.core.processing.dzees_1765941990_0O0oO(state, code, 2, this))
    }
}
