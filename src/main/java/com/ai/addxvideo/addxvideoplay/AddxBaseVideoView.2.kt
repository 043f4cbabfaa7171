package com.ai.addxvideo.addxvideoplay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ScreenUtils
import com.belvovia.common.utils.Utils
import com.belvovia.common.utils.VpnUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.ErrorMessages
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.settings.AppPreferences
import tracking.BackEndTracking

abstract class AddxBaseVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    AddxVideoCallback,
    PlayerEventListener,
    View.OnClickListener,
    View.OnTouchListener {

    private var activity: Activity? = null
    private var recordTimeText: TextView? = null
    private var mIvScreenShot: ImageView? = null
    private var mute = false
    private var currentState = 0
    private var errorCode = 0
    private var tvDownloadSpeed: TextView? = null
    private var lastPlayState = 0
    private var soundBtn: ImageView? = null
    private var normalSoundBtn: ImageView? = null
    @Volatile
    private var isFullScreen = false
    private var coroutineJob: Job? = null
    private var deviceBean: DeviceBean? = null
    private var freeLicenseLimitView: View? = null
    /**
     * Runs on the main thread, so the countdown can touch views. SupervisorJob keeps one failed
     * child from cancelling the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val countdownDuration: Long
    private var retryCount = 0
    private var fullScreenBtn: View? = null
    private var fullScreenListener: FullScreenStateListener? = null
    private var thumbImage: ImageView? = null
    private var normalLayout: ViewGroup? = null
    private var tvUnderLineErrorBtn: TextView? = null
    private var loadingLayout: LinearLayout? = null
    private var countdownReset = false
    private var animShotView: LinearLayout? = null
    private var surfaceContainer: ViewGroup? = null
    internal val logTag: String
    private var fromNotify = false
    private var recordIcon: ImageView? = null
    private var liveClickId = ""
    private fun restorePlayback() {
        // Runs only when the player is already playing. It re-syncs the UI and applies the current
        // mute setting to the audio.
        if (iAddxPlayer != null && iAddxPlayer?.isPlaying!!) {
            updateStateAndUI(2, 0)
            iAddxPlayer?.audioEnable(!mute)
            fullScreenListener?.onStartPlay()
        }
    }

    private fun onMicPermissionResult(step: PageStep, result: PageStep.PageStepResult) {
        LogUtils.df(this@AddxBaseVideoView.logTag, "permission state %s", result.name)
        hideNavKey()
        if (result == PageStep.PageStepResult.Success) {
            fullScreenListener?.onGetMicPremissionSuccess()
            onMicPremissionSuccess()
        }
    }

    private fun updateThumbImage() {
        updateThumbByPlayState()
    }

    private fun onRetryClick() {
        // For error -10010, switch to auto resolution before retrying.
        if (errorCode == -10010) {
            changeAutoResolution()
        }
        startPlayWithNetToastandRecord("retry_btn_clickid_")
        // The button text decides which event is reported: reconnect or the error message.
        if (activity?.getString(R.string.reconnect) == tvUnderLineErrorBtn?.text) {
            reportLiveReconnectClickEvent()
        } else {
            reportLiveClickEvent(ErrorMessages.getErrorMsg(errorCode))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun reloadLayout() {
        // Clear the old content view so only the chosen layout stays attached.
        this.removeAllViews()
        LogUtils.d(logTag, "reloadLayout---------------mIsFullScreen:$isFullScreen")
        mAddxVideoContentView = if (isFullScreen) {
            fullLayoutViewGroup
        } else {
            normalLayoutViewGroup
        }
        addView(mAddxVideoContentView)
        reloadErrorLayout()
        // View references are looked up again because they belong to the layout just added.
        thumbImage = mAddxVideoContentView.findViewById(R.id.thumbImage)
        normalLayout = mAddxVideoContentView.findViewById(R.id.normal_layout)
        loadingLayout = mAddxVideoContentView.findViewById(R.id.loading)
        freeLicenseLimitView = mAddxVideoContentView.findViewById(R.id.free_license_limit_view)

        fullScreenBtn = mAddxVideoContentView.findViewById(R.id.fullscreen)
        fullScreenBtn?.setOnClickListener(this@AddxBaseVideoView)
        startBtn = mAddxVideoContentView.findViewById(R.id.start)
        startBtn?.setOnClickListener(this@AddxBaseVideoView)
        tvDownloadSpeed = mAddxVideoContentView.findViewById(R.id.tv_download_speed)
        surfaceContainer = mAddxVideoContentView.findViewById(R.id.surface_container)
        animShotView = mAddxVideoContentView.findViewById(R.id.screen_shot_anim)
        recordIcon = mAddxVideoContentView.findViewById(R.id.iv_record)
        mIvScreenShot = mAddxVideoContentView.findViewById(R.id.iv_screen_shot)
        recordTimeText = mAddxVideoContentView.findViewById(R.id.tv_record_time)
        if (isFullScreen) {
            soundBtn = mAddxVideoContentView.findViewById(R.id.iv_sound)
            soundBtn?.setOnClickListener(this)
            setFullScreenRatio()
            setFullScreenListener()
        } else {
            // Outside full screen, the sound button comes from normalSoundBtn rather than from the
            // content view.
            soundBtn = normalSoundBtn
            setNormalVideoRatio()
            setNormalListener()
        }
        onInitOrReloadUi()
        // Reapply state, mute and thumbnail so the new layout matches the state before the swap.
        updateStateAndUI(currentState, errorCode)
        updateSoundIcon(mute)
        updateThumbByPlayState()
        val tvDebug = this.findViewById<TextView>(R.id.tv_debug)
        if (tvDebug != null) {
            // The debug text is hidden unless liveDebugStatus is on.
            if (!AppPreferences.getInstance(context).liveDebugStatus) {
                tvDebug.visibility = GONE
            }
        }
    }


    internal fun reportLiveScreenshotEvent(
        code: String?,
        success: Boolean
    ) {
        val uploadMap = BackEndTracking.get()
            .getSegmentation(BackEndTracking.ReportEventType.LIVE_SCREENSHOT).apply {
                put(
                    "live_player_way",
                    if (isFullScreen) "fullscreen" else "halfscreen "
                )
                put("result", success)
                put("is_open_vpn", VpnUtils.isVPNConnect(Utils.getApp()))
                // error_msg is added only when a code is given.
                code?.let { put("error_msg", code) }
            }
        BackEndTracking.get().reportEvent(uploadMap)
    }

    private fun resetCountdown(triggerAction: String?) {
        // Resetting has no effect unless the stream is playing.
        if (!isPlaying()) return
        // Clear the flag before restarting, or the new loop would reset again on its first tick.
        countdownReset = false
        coroutineJob?.cancel()
        startCountdown()
        // A non-empty triggerAction means the reset came from the reminder. Null or empty counts
        // as a tap elsewhere.
        val resetMethod = if (!triggerAction.isNullOrEmpty()) "click_reminder" else "click_other_area"
        val activateScreen = if (ScreenUtils.isLandscape(MyApp.getInstance())) "landscape" else "portrait"
        liveSelfTrack(
            "live_countdown_reset",
            "reset_method" to resetMethod,
            "activate_screen" to activateScreen
        )
    }

    private fun refreshThumbImage() {
        updateThumbByPlayState()
    }

    internal fun updateThumbByPlayState() {
        LogUtils.d(
            logTag, "setThumbImageByPlayState---currentState:" +
                    "$currentState---name:${deviceBean?.deviceName}"
        )
        // The thumbnail flag is true only in state 5 without error -10011.
        setThumbImageInternal(currentState == 5 && errorCode != -10011)
    }

    // Counts down the live session of 4G devices and stops the live stream when the time is up.
    private fun startCountdown() {
        // A null deviceBean does not skip the countdown; only a known non-4G device returns here.
        if (deviceBean != null && deviceBean?.is4GDevice() == false) {
            return
        }
        // Only one countdown runs at a time, so a restart cancels the previous job first.
        coroutineJob?.cancel()
        coroutineJob = scope.launch {
            var remainingTime = countdownDuration
            val interval = 1000L
            while (remainingTime > 0 && isActive) {
                // If playback has stopped, the job ends without hiding the tip or calling
                // stopLive.
                if (!isPlaying()) return@launch
                val durationInSeconds = remainingTime / 1000
                val minutes = durationInSeconds / 60
                val seconds = durationInSeconds % 60
                LogUtils.d("TTTTTT", "longLiveDurationTimer =$minutes:$seconds")
                // This restarts from the full duration. resetCountdown cancels this same job and
                // launches a new one, so return right after.
                if (countdownReset) {
                    resetCountdown(null)
                    return@launch
                }
                // Integer division makes this fire once per run, on the tick with 10 s left. With
                // countdownDuration 60000, that is the tick with remainingTime 10000 (0:10).
                if (minutes.toInt() == 0 && seconds.toInt() == 10) {
                    showLongLiveTipLayout()
                }
                delay(interval)
                remainingTime -= interval
            }
            // A cancelled job must not go on to stop the live stream.
            if (!isActive) return@launch
            hideLongLiveTipLayout()
            LogUtils.i("TTTTTT", "longLiveDurationTimer =stopLive")
            val currentTime = System.currentTimeMillis()
            // The reported streaming time runs from liveRenderStartTime, not from when the
            // countdown started.
            val duration = currentTime - liveRenderStartTime
            val screenOrientation =
                if (ScreenUtils.isLandscape(MyApp.getInstance())) "landscape" else "portrait"
            liveSelfTrack(
                "live_auto_stopped",
                "total_streaming_duration" to duration.toString(),
                "activate_screen" to screenOrientation
            )
            iAddxPlayer?.stopLive()
        }
    }

}
