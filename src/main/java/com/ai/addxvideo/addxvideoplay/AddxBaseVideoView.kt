package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.player.A4xCommonEntity.VideoResolution
import com.a4x.player.rtc.RtcConnectionStateObserver
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ActivityJumper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import org.webrtc.PeerConnection
import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class AddxBaseVideoView : FrameLayout, AddxVideoCallback, PlayerEventListener,
    View.OnClickListener, View.OnTouchListener {

    private var needCheck4GVIP = true

    private var reminder = false

    private var dialog: CustomLayoutDialog? = null

    private var mSavePlayState: Int = 0

    protected var liveClickId: String = ""

    private var cornerDialog: CommonCornerDialog? = null
    private var brokeVoice: Int = -1
    private var startBtnAction: () -> Unit = {}

    private var soundBtn: ImageView? = null

    private var bottomErrorTips: TextView? = null
    private var netSpeedText: TextView? = null
    private var renderStartTimeSpan: Long = 0L
    private var mLocalThumbTime: Long = 0L
    private var mServerThumbTime: Long = 0L
    private var mThumbImgTime: Long = 0L
    private var otaSubscription: Subscription? = null
    private var magicPixEnable: Boolean = false//全半景开关
    private var weakSupportMagicPix: Boolean = false
    private var supportAutoSwitch: Boolean = false
    private var showAutoTips: Boolean = false
    private var showMagicPix: Boolean = false
    private var magicPixPaused: Boolean = false

    private var coroutineJob: Job? = null
    private var fromNotify = false
    private var retryCount: Int = 0

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val mainScope = MainScope()
    private val subscriptions = CompositeSubscription()

    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes.
     */
    private val countdownDuration: Long = 10 * 60 * 1000L
    private var playSeq: Long = 1L

    private var countdownReset: Boolean = false
    protected var lastPlayState: Int = 0

    protected var errorCode: Int = 0

    var iAddxPlayer: AddxPlayer? = null

    protected var deviceBean: DeviceBean? = null

    /**
     * Volatile makes a write from one thread visible to reads on others.
     */
    @Volatile
    protected var isFullScreen = false

    protected var currentState = 0

    var activity: Activity? = null

    protected var mute = true

    protected var disableCropFrame: Boolean = true

    private var mSystemUiVisibility: Int = 0

    private var mShowing: Boolean = false
    /**
     * Delay in milliseconds, 3.5 seconds.
     */
    private val DEFAULT_SHOW_TIME = 3500L

    private var fullScreenListener: ErrorClickListener? = null

    internal val logTag = "AddxBaseVideoView"

    protected var mVideoRatio: String = VideoResolution.VIDEO_SIZE_AUTO.value

    private var mDeviceRatioList: HashMap<Int, String>? = HashMap()

    private val hideControlsRunnable: Runnable = Runnable { hideNavKey() }

    lateinit var contentView: View

    @Volatile
    private var isRecording = false

    @Volatile
    private var recordStartTime: Long = 0L

    @Volatile
    private var isScreenShotAction = false

    private var recordTimerSubscription: Subscription? = null

    private var surfaceContainer: ViewGroup? = null
    protected var renderView: SurfaceView? = null

    //控件
    var startBtn: ImageView? = null
    protected var coverView: View? = null
    protected var thumbImage: ImageView? = null
    protected var bufferIcon: ImageView? = null
    protected var ivErrorFlag: ImageView? = null
    protected var ivErrorThumb: ImageView? = null
    protected var tvErrorTips: TextView? = null
    protected var tvErrorButtonCenter: View? = null
    protected var tvErrorButton: TextView? = null
    protected var tvErrorButtonLeft: TextView? = null
    protected var tvUnderLineErrorBtn: TextView? = null
    private var mThisVideoViewParentInNormalLayout: ViewGroup? = null
    protected var errorLayout: ViewGroup? = null
    protected var normalLayout: ViewGroup? = null
    private var loadingLayout: LinearLayout? = null
    private var ivErrorIcon: ImageView? = null
    private var freeLicenseLimitView: View? = null
    private var tipsLayout: LinearLayout? = null
    private var tipsText: TextView? = null

    // for fullScreen
    var fullscreenIcon: ImageView? = null
    var closeVideoIcon: ImageView? = null
    var fullBottomCl: ViewGroup? = null

    private var lastPlayTime: Long = 0L

    @Volatile
    private var isPrepared = false

    private var lastUpdateTime: Long = 0L
    private var isThumbLoaded = false
    private var mThumbBitmap: Bitmap? = null
    private var thumbUrl: String? = null
    private var thumbAnimRunnable: Runnable? = null
    private var isAttached = false
    private var currentOrientation: Int = 0

    private var playerFrom: String = "home_player"
    private var defaultThumbRes: Int? = R.mipmap.live_default_cover
    private var logBuilder: StringBuilder = StringBuilder()
    private var delayTime: Long = 3000L
    private var errorMessage: String = ""

    private val fullLayoutViewGroup: ViewGroup by lazy { FrameLayout(context) }
    private val normalLayoutViewGroup: ViewGroup by lazy { FrameLayout(context) }

    /**
     * This observer only logs connection state changes.
     */
    private var rtcConnectionStateObserver: RtcConnectionStateObserver = object : RtcConnectionStateObserver {
        override fun onState(state: PeerConnection.PeerConnectionState?) {
            LogUtils.d(logTag, "RtcConnectionStateObserver, state:$state")
        }
    }

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    // keeps the current stream protocol when the bean is refreshed
    private fun copyBean(bean: DeviceBean) {
        // Read the protocol before copy() overwrites the model, then restore it. When deviceBean
        // is null, nothing is copied or restored.
        val streamProtocol = deviceBean?.deviceModel?.streamProtocol
        deviceBean?.copy(bean)
        deviceBean?.deviceModel?.streamProtocol = streamProtocol
    }

    private fun onPreparingOnMain() {
        LogUtils.d(logTag, "AppUtils.handler.post-onPreparing----name:" + deviceBean?.deviceName)
        // Moves to state 1 (connecting) and keeps the current errorCode.
        updateStateAndUI(1, errorCode)
    }

    private fun performUnderlineErrorButtonClick() {
        onClickUnderlineErrorButton(tvUnderLineErrorBtn)
    }

    /**
     * Speeds of 1048576 bytes/s (1 MiB) and up show as M/s, lower ones as K/s. For example,
     * 1572864 gives "1.5M/s", 512000 gives "500.0K/s" and 0 gives "0.0K/s".
     */
    private fun showNetSpeed(bytesPerSecond: Long) {
        val format: NumberFormat = DecimalFormat("0.0")
        if (bytesPerSecond >= 1048576L) {
            val speed = bytesPerSecond * 1.0f / 1048576L
            netSpeedText?.text = format.format(speed.toDouble()) + "M/s"
        } else {
            netSpeedText?.text = format.format(bytesPerSecond / 1024.0) + "K/s"
        }
    }

    private fun performErrorTipsClick() {
        onClickErrorTips(tvErrorTips)
    }

    private fun refreshStateUI(state: Int, code: Int) {
        if (!isFullScreen) {
            fullScreenListener?.onPlayStateChanged(currentState, lastPlayState)
        }
        // This checks the stored currentState, not the state argument. States 0, 3 and 5 count as
        // stopped for the full-screen listener.
        if (currentState == 0 || currentState == 3 || currentState == 5) {
            fullScreenListener?.onStopPlay()
        }
        hideNavKey()
        // Other state values, such as 4, only notify the listener and hide the nav keys. The UI is
        // left unchanged.
        when (state) {
            0 -> changeUIToIdle()
            1 -> changeUIToConnecting()
            2 -> changeUIToPlaying()
            // State 3 reads the errorCode field, while state 5 uses the code argument. A stop with
            // no stored error falls back to the idle UI.
            3 -> if (errorCode == 0) {
                changeUIToIdle()
            } else {
                changeUIToError(errorCode)
            }
            5 -> changeUIToError(code)
        }
    }

    private fun startThumbTransition(localBitmap: Bitmap?) {
        LogUtils.d(logTag, "changeThumbImgToServiceImgAnimtor----name:" + deviceBean?.deviceName)
        // Fades from the current thumbnail to the local bitmap. mThumbBitmap is only replaced when
        // the fade ends.
        val drawables = arrayOf<Drawable>(BitmapDrawable(mThumbBitmap), BitmapDrawable(localBitmap))
        val transitionDrawable = TransitionDrawable(drawables)
        thumbImage?.setImageDrawable(transitionDrawable)
        transitionDrawable.startTransition(500)
        removeCallbacks(thumbAnimRunnable)
        val runnable = Runnable { onThumbTransitionEnd(localBitmap) }
        thumbAnimRunnable = runnable
        // The delay matches the 500 ms fade, so the bitmap swap happens when the transition
        // finishes.
        AppUtils.handler.postDelayed(runnable, 500L)
    }

    private fun onPlayStopOnMain() {
        // Requires activity to be set, or this throws. Keep-screen-on is dropped once playback
        // stops.
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A normal stop reports state 3 with code 0, so the idle UI is shown rather than an error.
        updateStateAndUI(3, 0)
    }

    private fun applyMagicPix() {
        // Pausing turns the effect off without clearing the user's magicPixEnable setting.
        iAddxPlayer?.magicPixEnable(magicPixEnable && !magicPixPaused)
    }

    private fun performErrorIconClick() {
        onClickErrorIcon(errorCode)
    }

    private fun onThumbTransitionEnd(localBitmap: Bitmap?) {
        LogUtils.d(logTag, "changeThumbImgToServiceImgAnimtor--animtor end")
        // Once the fade ends, the local bitmap becomes the current thumbnail and takes over the
        // server thumbnail's time.
        mThumbBitmap = localBitmap
        mThumbImgTime = mServerThumbTime
        setLiveTopLeftTipOnSurface()
    }

    private fun openVoiceSetting() {
        ActivityJumper.deviceVoiceSettingActivity(activity, deviceBean, true)
    }

    private fun onPlayError(code: Int) {
        setBrokeVoice(brokeVoice)
        // The viewer-limit code is shown as a toast and returns to idle. It is not stored in
        // errorCode, so no error screen appears.
        if (code == -120000) {
            ToastUtils.showShort(R.string.live_viewers_limit)
            updateStateAndUI(0, code)
        } else {
            // Stored so that a later state-3 refresh and the error icon click see the same code.
            errorCode = code
            updateStateAndUI(5, code)
        }
    }

    private fun onRecordPermissionResult(step: PageStep, result: PageStep.PageStepResult) {
        // Every result except Failed goes ahead, and isScreenShotAction chooses between a
        // screenshot and a recording.
        if (result != PageStep.PageStepResult.Failed) {
            if (!isScreenShotAction) {
                // Recording needs a player here; the !! throws when iAddxPlayer is null.
                iAddxPlayer!!.startRecord(BaseLiveHelper.getRecordPath())
            } else {
                // Prepared before the capture call so the callback result can be reported.
                prepareScreenShot()
                iAddxPlayer?.screenShot(0.5) { success, path -> reportScreenShotEvent(path, success) }
            }
        }
    }

    companion object {
        /**
         * Held in the companion, so one map is shared by every instance of this view.
         */
        private var statusMap = HashMap<String, Boolean>()
    }
}
