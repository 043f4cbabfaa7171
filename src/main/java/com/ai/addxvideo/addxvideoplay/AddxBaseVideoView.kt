/*
 * Hosts one camera's live stream inside a FrameLayout that swaps between a lazily built normal
 * layout and a full-screen layout, rebinding its view fields on each swap and moving the player's
 * render surface between their containers. Player callbacks become a small state machine (0 idle,
 * 1 preparing, 2 playing, 3 stopped, 5 error) plus an error code. updateStateAndUI records these
 * synchronously, and its posted state-change task reaches refreshStateUI and the changeUITo*
 * methods. A live session runs through init, onClick or startFullScreen, startPlay, startInternal
 * and startReally. Recording, screenshots, cover thumbnails, mute, a ten-minute 4G countdown and
 * analytics reports all read the same state fields.
 */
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
import com.a4x.player.PeerConnectionWrapper.PeerStateObserver as RtcConnectionStateObserver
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
import android.annotation.SuppressLint
import android.util.AttributeSet
import com.belvovia.common.utils.ScreenUtils
import com.belvovia.common.utils.Utils
import com.belvovia.common.utils.VpnUtils
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxvideo.addxvideoplay.addxplayer.ErrorMessages
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.settings.AppPreferences
import tracking.BackEndTracking
import android.content.pm.ActivityInfo
import android.text.TextUtils
import magicpix.MagicPixUtil
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.BitmapBlurUtil
import com.ai.addxbase.VideoSharePreManager
import unnamed.LogFormatter
import androidx.core.content.res.ResourcesCompat
import com.ai.addxbase.AccountManager
import com.ai.addxbase.GlobalSwap
import com.a4x.player.PeerConnectionWrapper
import com.belvovia.common.utils.AppInfoUtils
import com.belvovia.common.utils.DeviceUtils
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.request.ReporLiveCommonEntry
import com.ai.addx.model.request.ReporLiveInterruptEntry
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.util.LocalDrawableUtills
import com.ai.settingcore.DeviceManageCore
import com.base.resmodule.view.LoadingDialog
import java.util.HashMap
import android.graphics.BitmapFactory
import com.a4x.player.BitmapCallback
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.EventTracker
import com.belvovia.common.utils.Md5Utils
import com.belvovia.common.utils.ThumbImgUtils
import com.ai.addxbase.DirManager
import com.ai.addxbase.VideoRecordsUtil
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import java.util.LinkedHashMap
import com.a4x.tracker_core.TrackNode
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.webpage.WebViewManager
import android.os.SystemClock
import com.belvovia.common.utils.FileUtils
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.ApiClient
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.cancel
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.view.MotionEvent
import com.a4x.player.A4xCommonEntity.CustomParam
import com.a4x.player.A4xVideoViewRender
import com.a4x.player.ReportListener
import com.ai.addx.model.request.ReporLiveP2pConnectEntry
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.AddxGLSurfaceView
import com.ai.addxvideo.addxvideoplay.addxplayer.addxijkplayer.IjkPlayer
import com.belvovia.common.utils.AddxExecutors
import com.ai.addxbase.AppTask
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.util.TimeUtils
import com.airbnb.lottie.LottieAnimationView
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewbinding.ViewBinding
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belvovia.common.ui.ConstraintRatioHelper
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.belvovia.common.utils.NetworkUtil
import androidx.annotation.CallSuper
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.util.ThreadUtils
import com.ai.settingcore.DeviceSleepPlanCore

/***
 * desc :播放器封装
 */


// This file shows part of AddxBaseVideoView, the abstract base video view. This part holds its
// state fields and the code that sizes its layouts to the device aspect ratio and handles muting.
// Members used here and declared in other parts:
//   fun saveMuteState(z: Boolean)
//   fun updateSoundIcon(z: Boolean)


abstract class AddxBaseVideoView : FrameLayout, AddxVideoCallback, ActivityViewCallback, PlayerEventListener,
    View.OnClickListener, View.OnTouchListener {

    companion object {
        private var statusMap = HashMap<String, Boolean>()

        /**
         * Shared by every view instance and keyed by serial number. The left error button's
         * fallback branch in onClickErrorRetry stores true here. needShowOtaUpdateUI then returns
         * false for that device. setErrorInfo hides the main and left error buttons while the
         * value is true, and hides the firmware-skip link as soon as the key exists at all.
         */
        private val deviceAlertMap = HashMap<String?, Boolean>()
        /**
         * PLAYING and PREPAREING use the same numbers that updateStateAndUI stores in
         * currentState, so isPlaying and isPrepareing are plain comparisons against them.
         */
        private const val PLAYING = 2
        private const val PREPAREING = 1

        /**
         * Set to true for a serial number once the ignore-OTA request in
         * onClickUnderlineErrorButton succeeds. Because it lives in the companion, every view
         * showing that device sees the same entry.
         */
        @JvmStatic
        var mIsClickedNoNeedOtaUpdateMap = HashMap<String, Boolean>()

        // Entry points of the view's posted actions and listeners (ViewActionRunnable,
        // VideoViewClickListener, PageStepResultListener, the state-change task).
        @JvmStatic fun releaseKeepScreenOn(view: AddxBaseVideoView) = view.onPlayStopOnMain()
        @JvmStatic fun applyMagicPix(view: AddxBaseVideoView) = view.applyMagicPix()
        @JvmStatic fun postOnPreparing(view: AddxBaseVideoView) = view.onPreparingOnMain()
        @JvmStatic fun restorePlayback(view: AddxBaseVideoView) = view.restorePlayback()
        @JvmStatic fun updateThumbImage(view: AddxBaseVideoView) = view.updateThumbImage()
        @JvmStatic fun refreshThumbImage(view: AddxBaseVideoView) = view.refreshThumbImage()
        @JvmStatic fun openVoiceSetting(view: AddxBaseVideoView) = view.openVoiceSetting()
        @JvmStatic fun runErrorIconClick(view: AddxBaseVideoView) = view.performErrorIconClick()
        @JvmStatic fun runErrorTipsClick(view: AddxBaseVideoView) = view.performErrorTipsClick()
        @JvmStatic fun runUnderlineErrorClick(view: AddxBaseVideoView) = view.performUnderlineErrorButtonClick()
        @JvmStatic fun handlePlayStateChange(view: AddxBaseVideoView, state: Int, code: Int) = view.refreshStateUI(state, code)
        @JvmStatic fun onRecordStepResult(view: AddxBaseVideoView, step: PageStep, result: PageStep.PageStepResult) = view.onRecordPermissionResult(step, result)
        @JvmStatic fun onMicPermissionResult(view: AddxBaseVideoView, step: PageStep, result: PageStep.PageStepResult) = view.onMicPermissionResult(step, result)
        /**
         * The ref's element is cast to Bitmap?, so callers must put a Bitmap or null into it; any
         * other type fails the cast before the transition starts.
         */
        @JvmStatic fun startThumbTransition(view: AddxBaseVideoView, ref: kotlin.jvm.internal.Ref.ObjectRef<*>) = view.startThumbTransition(ref.element as Bitmap?)
        @JvmStatic fun onThumbTransitionEnd(view: AddxBaseVideoView, ref: kotlin.jvm.internal.Ref.ObjectRef<*>) = view.onThumbTransitionEnd(ref.element as Bitmap?)

        /**
         * Picks the cover image path in two steps. The downloaded server cover is used only when
         * the server refresh time is strictly newer than the local one and its file exists;
         * otherwise the disk-cache file is tried. Example: server 1700, local 1650 gives thumbDir
         * + md5(sn) + ".jpg" if present. With equal times no server path is built, and the lookup
         * falls through to the cache.
         */
        @JvmStatic
        fun getThumbImagePath(context: Context, sn: String): String? {

            var localFreshTime =
                VideoSharePreManager.getInstance().getThumbImgLastLocalFreshTime(sn);
            var serverFreshTime =
                VideoSharePreManager.getInstance().getThumbImgLastServerFreshTime(sn);

            // Both stored times are forced non-null with !!, so a serial number with no stored
            // refresh times makes this throw instead of returning null.
            val filePath = if (serverFreshTime!! > localFreshTime!!) ThumbImgUtils.getThumbImgDir(context) + Md5Utils.md5(sn) + ".jpg" else null

            if (FileUtils.isFileExists(filePath)) {
                return filePath
            }

            // 如果第一优先级获取为空，则尝试获取磁盘缓存中的缩略图
            val path = LocalDrawableUtills.instance
                .getDiskCacheFilePath("${sn}null")
            if (FileUtils.isFileExists(path)) {
                return path
            }
            // Null means neither the server file nor the cache file exists; callers have to fall
            // back to a default image themselves.
            return null
        }
    }

    /**
     * Copied into CustomParam.needCheck4GVIPMode by startReally. When it is false, a -40000
     * error's left button goes straight to a retry instead of checking for a SIM plan.
     */
    var needCheck4GVIP = true

    private var reminder = false

    private var dialog: CustomLayoutDialog? = null

    /**
     * 保存当前播放状态，进入后台前是否成功播放
     */
    private var mSavePlayState: Int = 0

    //记录点击直播时的Id
    protected var liveClickId: String = ""

    private var cornerDialog: CommonCornerDialog? = null
    /**
     * Starts at -1. onPlayError passes it to setBrokeVoice, which stores it in mCurrentBrokeVoice
     * and forwards it to the player's changeVoice.
     */
    private var brokeVoice: Int = -1
    /**
     * Built from StartBtnAction with this view. changeUIToPlaying schedules it through
     * startBtnTask after START_SHOW_SPAN, and stopPlay cancels that schedule.
     */
    internal var startBtnAction: () -> Unit = StartBtnAction(this)
    /**
     * A single Runnable instance wraps startBtnAction, so the handler call that posts it in
     * changeUIToPlaying and the removeCallbacks in stopPlay refer to the same object.
     */
    private val startBtnTask = Runnable { startBtnAction() }

    var soundBtn: ImageView? = null

    //直播出错文字提示的View
    private var bottomErrorTips: TextView? = null
    private var netSpeedText: TextView? = null
    private var renderStartTimeSpan: Long = 0L
    //本地封面图的更新时间
    private var mLocalThumbTime: Long = 0L
    //服务器封面图的更新时间
    private var mServerThumbTime: Long = 0L
    /**
     * Timestamp of the cover bitmap currently in use. It is set to the server time, the local
     * cache time, or 0 when the default resource is shown.
     */
    private var mThumbImgTime: Long = 0L
    private var otaSubscription: Subscription? = null
    /**
     * Read by applyMagicPix together with magicPixPaused, and returned by getMagicPixEnableStatus.
     */
    private var magicPixEnable: Boolean = false//全半景开关
    private var weakSupportMagicPix: Boolean = false
    private var supportAutoSwitch: Boolean = false
    private var showAutoTips: Boolean = false
    private var showMagicPix: Boolean = false
    /**
     * While true, applyMagicPix turns the player's magic-pix processing off even if magicPixEnable
     * is set.
     */
    private var magicPixPaused: Boolean = false

    /**
     * Handle of the running 4G countdown coroutine. startCountdown cancels it before launching a
     * new one, so at most one countdown loop is active.
     */
    private var coroutineJob: Job? = null
    /**
     * Cleared by backToNormal, so the flag applies only to the full-screen session during which it
     * was set.
     */
    private var fromNotify = false
    //Retry次数
    private var retryCount: Int = 0

    private val uiScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val mainScope = MainScope()
    private val subscriptions = CompositeSubscription()

    /**
     * 10 * 60 * 1000 = 600,000 ms. The countdown loop ticks once per second, so a session gets 600
     * ticks before auto-stop.
     */
    private val countdownDuration: Long = 10 * 60 * 1000L
    private var playSeq: Long = 1L

    /**
     * Set to true by a tap on the render view while playing (onTouch ACTION_UP). The countdown
     * loop checks it once per tick and restarts the countdown through resetCountdown.
     */
    private var countdownReset: Boolean = false
    /**
     * Holds the state that was current before the latest updateStateAndUI call. refreshStateUI
     * hands it to the listener's onPlayStateChanged together with currentState.
     */
    protected var lastPlayState: Int = 0

    /**
     * The code passed with the latest updateStateAndUI call. It chooses the error screen in
     * changeUIToError and the action taken by every error button.
     */
    protected var errorCode: Int = 0

    /**
     * Looked up from LiveManagerInstance for the current bean in init, startPlay and
     * refreshVideoViewWhenNotPlayingAndPrepareing, so it may be a different player object after
     * each of those calls.
     */
    var iAddxPlayer: AddxPlayer? = null

    //传送的数据源Bean: the same bean as dataSourceBean, under the name the older parts use
    protected var deviceBean: DeviceBean?
        get() = dataSourceBean
        set(value) {
            // deviceBean and dataSourceBean are one value; writing either is visible through both
            // names.
            dataSourceBean = value
        }

    /**
     * Volatile because player callbacks that read it, such as onRenderView, may arrive off the
     * main thread while the UI thread toggles full screen.
     */
    @Volatile
    private var isFullScreen = false
    //当前视图的状态
    var currentState = 0//播放器的状态
        /**
         * Only updateStateAndUI writes this, always together with lastPlayState and errorCode.
         */
        private set
    //父容器
    private var activity: Activity? = null
    /**
     * 是否静音
     */
    var mute = true

    protected var disableCropFrame: Boolean = true

    /**
     * Captured in startFullScreen before the navigation keys are hidden, and handed back to
     * ActivityUiUtil.showNavKey in backToNormal.
     */
    private var mSystemUiVisibility: Int = 0

    /**
     * Tracks whether controls are shown. stopPlay, startFullScreen and backToNormal clear it
     * together with the pending hideControlsRunnable.
     */
    open var mShowing = false
    /**
     * 3,500 ms, passed to onHideNavKeyDelayed whenever controls are re-shown after a tap or a
     * layout switch.
     */
    private val DEFAULT_SHOW_TIME = 3500L

    //全屏监听接口
    private val fullScreenListener: ErrorClickListener? get() = mErrorClickListener

    /**
     * tag name
     */
    internal val logTag = "AddxBaseVideoView"

    //视频清晰度
    var mVideoRatio: String = VideoResolution.VIDEO_SIZE_AUTO.value

    //设备支持的分辨率列表
    var mDeviceRatioList: HashMap<Int, String> = HashMap()

    // 隐藏控件的延时任务
    private val hideControlsRunnable = ViewActionRunnable(this, 0)

    lateinit var contentView: View

    /**
     * 是否正在录制
     */
    @Volatile
    private var isRecording = false

    @Volatile
    private var recordStartTime: Long = 0L

    /**
     * Chooses between screenshot and recording when the storage permission result arrives in
     * onRecordPermissionResult.
     */
    @Volatile
    private var isScreenShotAction = false

    private var recordTimerSubscription: Subscription? = null

    // 视频容器
    private var surfaceContainer: ViewGroup? = null
    //持有的播放器渲染view实例
    protected var renderView: SurfaceView? = null

    //控件
    var startBtn: ImageView? = null
    protected var coverView: View? = null
    // 缩略图（可选）
    protected var thumbImage: ImageView? = null
    protected var bufferIcon: ImageView? = null
    protected var ivErrorFlag: ImageView? = null
    //错误缩略图
    protected var ivErrorThumb: ImageView? = null
    protected var tvErrorTips: TextView? = null
    private var tvErrorButtonCenter: View? = null

    private var tvErrorButton: TextView? = null
    private var tvErrorButtonLeft: TextView? = null
    /** 分别点击 */
    //分别点击
    protected var tvUnderLineErrorBtn: TextView? = null
    // 正常情况下本View的父layout，用于全屏切换
    private var mThisVideoViewParentInNormalLayout: ViewGroup? = null
    //直播出错图片提示的View
    var errorLayout: ViewGroup? = null
        private set
    protected var normalLayout: ViewGroup? = null
    var loadingLayout: LinearLayout? = null
        protected set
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
    /**
     * Start image of the thumbnail cross-fade in startThumbTransition. When the fade ends, it is
     * replaced by the faded-in bitmap.
     */
    private var mThumbBitmap: Bitmap? = null
    private var thumbUrl: String? = null
    /**
     * The pending end-of-fade callback. It is kept so the previous one can be removed before a new
     * fade is scheduled.
     */
    private var thumbAnimRunnable: Runnable? = null
    private var isAttached = false
    private var currentOrientation: Int = 0

    private var playerFrom: String = "home_player"
    private var defaultThumbRes: Int? = R.mipmap.live_default_cover
    private var logBuilder: StringBuilder = StringBuilder()
    private var delayTime: Long = 3000L
    private var errorMessage: String = ""

    /**
     * Built once through fullLayoutViewGroupLazy. Switching back and forth reuses the same view
     * tree, which is why onResetRecordUi can reset controls in both trees.
     */
    val fullLayoutViewGroup: View
        get() = fullLayoutViewGroupLazy.value

    val normalLayoutViewGroup: View
        get() = normalLayoutViewGroupLazy.value

    /**
     * Only logs connection state changes; it has no effect on the view's state.
     */
    private var rtcConnectionStateObserver: RtcConnectionStateObserver = object : RtcConnectionStateObserver {
        override fun onState(state: PeerConnection.PeerConnectionState?) {
            LogUtils.d(logTag, "RtcConnectionStateObserver, state:$state")
        }
    }

    var recordTimeText: TextView? = null
        private set

    private var mIvScreenShot: ImageView? = null
    // 网速展示ui
    internal var tvDownloadSpeed: TextView? = null
    /*--------------------------------------------------------------
    UI逻辑及更新
    --------------------------------------------------------------*/
    private var normalSoundBtn: ImageView? = null
    /**
     * Main dispatcher with a SupervisorJob. The countdown coroutine runs here, so its UI calls and
     * stopLive run on the main thread, and a failing child does not cancel the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var fullScreenBtn: View? = null
        private set
    //直播Loading的View
    private var animShotView: LinearLayout? = null
    private var recordIcon: ImageView? = null
    /**
     * Cleared by backToNormal when leaving full screen.
     */
    @Volatile
    private var changingRatio = false
    /**
     * Built by createRecordClick only while idle, then overwritten by onReport from the payload.
     * It is sent as clickid in live reports and as live_click_id in track events.
     */
    private var mClickId: String? = null

    /**
     * Wall-clock time of onPrepared. The countdown subtracts it from the auto-stop time to report
     * total_streaming_duration.
     */
    open var liveRenderStartTime = 0L

    private var layoutState = 0
    private var overlayLayout: ViewGroup? = null
    private var mIsUserClick = false
    private var job: kotlinx.coroutines.Job? = null

    var mRecordAndShotLL: ViewGroup? = null
        private set

    private val workScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * 正在保存录制视频
     */
    @Volatile
    private var savingRecording: Boolean = false

    /**
     * 60 * 1000 = 60,000 ms; the delay after which changeUIToPlaying runs startBtnTask.
     */
    var START_SHOW_SPAN: Long = 60 * 1000
        private set
    // 状态变量
    var mIsSplit: Boolean = false
        protected set

    /**
     * 网络提示框
     */
    var mNetWorkDialog: CommonCornerDialog? = null
        private set

    /**
     * errorUI，底下的提示
     */
    private var bottomTvErrorTips: TextView? = null

    /**
     * Passed as the error code to updateStateAndUI after the ignore-OTA request succeeds.
     */
    var currentOpt = 0
        private set
    /**
     * device bean
     */
    var dataSourceBean: DeviceBean? = null
        /**
         * Written by init and through deviceBean's setter; everything else reads it.
         */
        private set

    /**
     * 是否全屏
     */
    val mIsFullScreen: Boolean get() = isFullScreen
    val mVideoCallBack: ErrorClickListener? get() = mErrorClickListener

    //布局涉及变量
    open lateinit var mAddxVideoContentView: View

    /**
     * elapsedRealtime at startInternal. onDownloadSpeedUpdate uses it to keep only the first
     * minute of speed samples, and onPrepared uses it to compute playTimeRecordSpan.
     */
    @Volatile
    var liveStartTime = 0L
        private set
    //需要往外暴露的变量
    var playBeginTimeRecord = 0L//计时开始的时间
        private set
    /**
     * Wall-clock time at which the loading or controls display began; onPrepared and the
     * render-view tap both restart it.
     */
    var mShowStartTimeSpan = 0L//每次加载图标显示的时长
        private set
    /**
     * Source bitmap for setThumbImageInternal. It comes from the server cover file, the local
     * cache, the default resource, or the latest screenshot saved by saveScreenShot.
     */
    var mBitmap: Bitmap? = null
        private set
    //停止播放的原因
    var mStopType: String? = null

    var errorCodeWhenUserClickForCountly = 0
        private set

    var mChangeThumbImgToServiceImgRunnable: Runnable? = null

    /**
     * Passed to createRtcConnection in preApplyConnectWhenB; it only logs the peer connection
     * state.
     */
    private var mRtcConnectionCreateCallback: PeerConnectionWrapper.PeerStateObserver =
        object : PeerConnectionWrapper.PeerStateObserver {
            override fun onState(state: PeerConnection.PeerConnectionState?) {
                LogUtils.d(logTag, "RtcConnectionStateObserver, state:$state")
            }

        }

    /**
     * Set at every startPlay. reportLiveErrorToS3 uploads at most once per start and then clears
     * it.
     */
    var mIsNeedUploadFailLog = false

    /**
     * Comma-separated K/s samples from the first minute of a session. startInternal clears it, and
     * it is reported as download_speeds.
     */
    private var downloadStringBuilder = StringBuilder()

    /**
     * Holds the wake request from wakeDevice; onDetachedFromWindow clears it.
     */
    open val mSubscription = CompositeSubscription()

    /**
     * Exposes the same hideControlsRunnable instance, so outside code can post or remove exactly
     * the callback this view schedules.
     */
    val mFadeOut: Runnable get() = hideControlsRunnable

    /**
     * eventPlayerName
     */
    open var eventPlayerName = ""

    /**
     * When null, initThumbImageSource decodes no default cover. init switches it to the 4:3 cover
     * for doorbells only if a value is already set.
     */
    open var defaultThumbRid: Int? = null

    /**
     * Reset to -1 by onError and stopPlay. setBrokeVoice stores the active value here, and
     * getBrokeVoiceType returns it.
     */
    var mCurrentBrokeVoice = 0

    /**
     * Both layout trees are created on first access and kept for the view's lifetime.
     */
    private val fullLayoutViewGroupLazy: Lazy<View> = lazy(FullLayoutViewGroup(this))
    private val normalLayoutViewGroupLazy: Lazy<View> = lazy(NormalLayoutViewGroup(this))

    /**
     * Milliseconds from startInternal to onPrepared, for example 12,500 - 10,000 = 2,500.
     * startInternal and onError reset it to 0.
     */
    private var playTimeRecordSpan = 0L
    @Volatile
    var isSavingRecording: Boolean = false
        private set

    /**
     * init sets it to true only when magic pix is shown and support is not weak.
     */
    var isMagicPixEnable: Boolean = false
        protected set
    var isWeakSupportMagicPix: Boolean = false
        private set
    var isSupportAutoSwitch: Boolean = false
        private set
    var isShowAutoTips: Boolean = false
        private set
    var isShowMagicPix: Boolean = false
        private set
    @Volatile
    var isChanggingRatio: Boolean = false
        private set
    private var mErrorClickListener: ErrorClickListener? = null
    /**
     * Toggled by the checkbox in showMagicPixDialog; the dialog buttons store its negation as the
     * weak-support pop-up preference.
     */
    var isReminder: Boolean = false
        private set

    /**
     * The one-second recording timer started in onRecordState state 0. It is replaced on each new
     * recording and unsubscribed in onResetRecordUi.
     */
    private var recordTimeSubscription: Subscription? = null
    private val coroutineScope: CoroutineScope = MainScope()
    @Volatile
    private var liveStopCanRetry = false

    //当前还在切换清晰度的状态
    @Volatile
    var changgingRatio = false

    var isThumbIsAnim = false

    /**
     * url prefix
     */
    protected var downloadUrlPrefix = ""

    /**
     *  设备相关
     */
    @JvmField
    protected var recordDensity: Long = 100
    protected var recordOrientation = 0

    /**
     * view binding
     */
    @JvmField
    protected var viewBinding: ViewBinding? = null
    /**
     * The same listener as mErrorClickListener, under the name startFullScreen uses.
     */
    private val videoViewListener: ErrorClickListener? get() = mErrorClickListener

    private var errorCodeForCountly = 0

    /**
     * Reset to false at every startPlayWithNetToastandRecord call.
     */
    var autoSwitchTipShown = false

    private var muted = false

    private val headerCallback: Long = 600000L

    private var pagerId = ""

    /**
     * All three constructors call initAttrs from the base constructor body. That runs before a
     * subclass's property initializers, so an override of initAttrs must not rely on subclass
     * fields being set.
     */
    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(context, attrs)
    }

    // keeps the current stream protocol when the bean is refreshed
    internal fun copyBean(bean: DeviceBean) {
        // If deviceBean is null, nothing is copied, and the saved protocol is null as well.
        val streamProtocol = deviceBean?.deviceModel?.streamProtocol
        deviceBean?.copy(bean)
        deviceBean?.deviceModel?.streamProtocol = streamProtocol
    }

    /**
     * Moves to state 1 but keeps the current errorCode, so a previous error code survives into the
     * connecting state.
     */
    private fun onPreparingOnMain() {
        LogUtils.d(logTag, "AppUtils.handler.post-onPreparing----name:" + deviceBean?.deviceName)
        updateStateAndUI(1, errorCode)
    }

    private fun performUnderlineErrorButtonClick() {
        onClickUnderlineErrorButton(tvUnderLineErrorBtn)
    }

    /**
     * Threshold 1,048,576 bytes per second. Example: 1,572,864 B/s shows "1.5M/s", and 512,000 B/s
     * shows "500.0K/s" (512,000 / 1024).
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

    /**
     * The state argument picks the UI, while the listener notifications read the stored
     * currentState and lastPlayState. Play-state changes are reported only outside full screen,
     * and onStopPlay fires for stored states 0, 3 and 5. Example: updateStateAndUI(3, 0) from
     * onPlayStopOnMain shows the idle UI, whereas 3 with a non-zero errorCode shows that error.
     */
    private fun refreshStateUI(state: Int, code: Int) {
        if (!isFullScreen) {
            fullScreenListener?.onPlayStateChanged(currentState, lastPlayState)
        }
        if (currentState == 0 || currentState == 3 || currentState == 5) {
            fullScreenListener?.onStopPlay()
        }
        hideNavKey()
        when (state) {
            0 -> changeUIToIdle()
            1 -> changeUIToConnecting()
            2 -> changeUIToPlaying()
            3 -> if (errorCode == 0) {
                changeUIToIdle()
            } else {
                changeUIToError(errorCode)
            }
            5 -> changeUIToError(code)
        }
    }

    /**
     * Cross-fades from the current start image to the new bitmap over 500 ms and posts
     * onThumbTransitionEnd on AppUtils.handler once the same 500 ms have passed.
     */
    private fun startThumbTransition(localBitmap: Bitmap?) {
        LogUtils.d(logTag, "changeThumbImgToServiceImgAnimtor----name:" + deviceBean?.deviceName)
        val drawables = arrayOf<Drawable>(BitmapDrawable(mThumbBitmap), BitmapDrawable(localBitmap))
        val transitionDrawable = TransitionDrawable(drawables)
        thumbImage?.setImageDrawable(transitionDrawable)
        transitionDrawable.startTransition(500)
        removeCallbacks(thumbAnimRunnable)
        val runnable = Runnable { onThumbTransitionEnd(localBitmap) }
        thumbAnimRunnable = runnable
        AppUtils.handler.postDelayed(runnable, 500L)
    }

    /**
     * activity is forced non-null. This clears the keep-screen-on flag that startInternal added,
     * then moves to state 3 with code 0, which refreshStateUI shows as idle.
     */
    private fun onPlayStopOnMain() {
        activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        updateStateAndUI(3, 0)
    }

    /**
     * Processing is on only when the switch is enabled and not paused; for example, enabled plus
     * paused sends false.
     */
    private fun applyMagicPix() {
        iAddxPlayer?.magicPixEnable(magicPixEnable && !magicPixPaused)
    }

    private fun performErrorIconClick() {
        onClickErrorIcon(errorCode)
    }

    /**
     * After the fade, the new bitmap becomes the start image for the next fade, and the
     * shown-image time takes the server time.
     */
    private fun onThumbTransitionEnd(localBitmap: Bitmap?) {
        LogUtils.d(logTag, "changeThumbImgToServiceImgAnimtor--animtor end")
        mThumbBitmap = localBitmap
        mThumbImgTime = mServerThumbTime
        setLiveTopLeftTipOnSurface()
    }

    private fun openVoiceSetting() {
        ActivityJumper.deviceVoiceSettingActivity(activity, deviceBean, true)
    }

    /**
     * -120000 (player state 13) is not shown as an error. It shows the viewer-limit toast and goes
     * back to idle, carrying the code. Every other code moves to state 5 with that code.
     */
    private fun onPlayError(code: Int) {
        setBrokeVoice(brokeVoice)
        if (code == -120000) {
            ToastUtils.showShort(R.string.live_viewers_limit)
            updateStateAndUI(0, code)
        } else {
            errorCode = code
            updateStateAndUI(5, code)
        }
    }

    private fun onRecordPermissionResult(step: PageStep, result: PageStep.PageStepResult) {
        // Any result other than Failed counts as granted.
        if (result != PageStep.PageStepResult.Failed) {
            if (!isScreenShotAction) {
                // The player is forced non-null here, unlike the screenshot branch below.
                iAddxPlayer!!.startRecord(BaseLiveHelper.getRecordPath())
            } else {
                iAddxPlayer?.screenShot(0.5, SaveShotCallback(this))
            }
        }
    }

    private fun restorePlayback() {
        // Restores the playing UI only when the player itself reports that it is playing. It also
        // re-applies the mute setting to the player's audio.
        if (iAddxPlayer != null && iAddxPlayer?.isPlaying!!) {
            updateStateAndUI(2, 0)
            iAddxPlayer?.audioEnable(!mute)
            fullScreenListener?.onStartPlay()
        }
    }

    private fun onMicPermissionResult(step: PageStep, result: PageStep.PageStepResult) {
        LogUtils.df(this@AddxBaseVideoView.logTag, "permission state %s", result.name)
        hideNavKey()
        // Only Success notifies the listener and the subclass hook; other results just hide the
        // navigation keys.
        if (result == PageStep.PageStepResult.Success) {
            fullScreenListener?.onGetMicPremissionSuccess()
            onMicPremissionSuccess()
        }
    }

    private fun updateThumbImage() {
        updateThumbByPlayState()
    }

    /**
     * For -10010, changeAutoResolution runs before the restart. The report is a reconnect event
     * when the underline button currently reads the reconnect string; otherwise it is a click
     * event carrying that error's message.
     */
    private fun onRetryClick() {
        if (errorCode == -10010) {
            changeAutoResolution()
        }
        startPlayWithNetToastandRecord("retry_btn_clickid_")
        if (activity?.getString(R.string.reconnect) == tvUnderLineErrorBtn?.text) {
            reportLiveReconnectClickEvent()
        } else {
            reportLiveClickEvent(ErrorMessages.getErrorMsg(errorCode))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun reloadLayout() {
        // Every view field is rebound from whichever tree is now attached, so the fields always
        // point into the active layout. The render view is not re-added here; startFullScreen and
        // backToNormal do that after this returns.
        this.removeAllViews()
        LogUtils.d(logTag, "reloadLayout---------------mIsFullScreen:$isFullScreen")
        mAddxVideoContentView = if (isFullScreen) {
            fullLayoutViewGroup
        } else {
            normalLayoutViewGroup
        }
        addView(mAddxVideoContentView)
        reloadErrorLayout()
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
        // In full screen the sound button comes from the full layout. In normal mode soundBtn
        // takes normalSoundBtn, so updateSoundIcon and the click handling follow the active
        // layout.
        if (isFullScreen) {
            soundBtn = mAddxVideoContentView.findViewById(R.id.iv_sound)
            soundBtn?.setOnClickListener(this)
            setFullScreenRatio()
            setFullScreenListener()
        } else {
            soundBtn = normalSoundBtn
            setNormalVideoRatio()
            setNormalListener()
        }
        // The state and icon replays come after the fields are bound, because the changeUITo*
        // methods write to the fields found above.
        onInitOrReloadUi()
        updateStateAndUI(currentState, errorCode)
        updateSoundIcon(mute)
        updateThumbByPlayState()
        val tvDebug = this.findViewById<TextView>(R.id.tv_debug)
        // The debug text is hidden only when the preference is off; otherwise it keeps whatever
        // visibility the layout gives it.
        if (tvDebug != null) {
            if (!AppPreferences.getInstance(context).liveDebugStatus) {
                tvDebug.visibility = GONE
            }
        }
    }

    /**
     * Reports one screenshot attempt, with the screen mode, the result, the VPN state and, when
     * given, the error text.
     */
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
                code?.let { put("error_msg", code) }
            }
        BackEndTracking.get().reportEvent(uploadMap)
    }

    /**
     * Does nothing unless playing. A non-empty trigger is tracked as click_reminder. The countdown
     * loop calls this with null after a tap, so those resets are tracked as click_other_area.
     */
    private fun resetCountdown(triggerAction: String?) {
        if (!isPlaying()) return
        countdownReset = false
        coroutineJob?.cancel()
        startCountdown()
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

    /**
     * The cover is blurred only in the error state, except for -10011, which player state 18
     * produces when needShowDarkStatusUI allows it.
     */
    internal fun updateThumbByPlayState() {
        LogUtils.d(
            logTag, "setThumbImageByPlayState---currentState:" +
                    "$currentState---name:${deviceBean?.deviceName}"
        )
        setThumbImageInternal(currentState == 5 && errorCode != -10011)
    }

    // Counts down the live session of 4G devices and stops the live stream when the time is up.
    private fun startCountdown() {
        // Returns only when a bean exists and is not 4G; with a null bean the countdown still
        // starts.
        if (deviceBean != null && deviceBean?.is4GDevice() == false) {
            return
        }
        coroutineJob?.cancel()
        coroutineJob = scope.launch {
            var remainingTime = countdownDuration
            val interval = 1000L
            // Runs at most 600 one-second ticks. It ends early without stopping the live stream
            // when playback has stopped or the coroutine is cancelled.
            while (remainingTime > 0 && isActive) {
                if (!isPlaying()) return@launch
                val durationInSeconds = remainingTime / 1000
                val minutes = durationInSeconds / 60
                val seconds = durationInSeconds % 60
                LogUtils.d("TTTTTT", "longLiveDurationTimer =$minutes:$seconds")
                if (countdownReset) {
                    resetCountdown(null)
                    return@launch
                }
                // The time falls by exactly 1,000 from 600,000, so it reaches 10,000 (0:10) on
                // exactly one tick and the tip is shown once.
                if (minutes.toInt() == 0 && seconds.toInt() == 10) {
                    showLongLiveTipLayout()
                }
                delay(interval)
                remainingTime -= interval
            }
            // A cancelled countdown returns here and never reaches the auto-stop below.
            if (!isActive) return@launch
            hideLongLiveTipLayout()
            LogUtils.i("TTTTTT", "longLiveDurationTimer =stopLive")
            val currentTime = System.currentTimeMillis()
            val duration = currentTime - liveRenderStartTime
            val screenOrientation =
                if (ScreenUtils.isLandscape(MyApp.getInstance())) "landscape" else "portrait"
            liveSelfTrack(
                "live_auto_stopped",
                "total_streaming_duration" to duration.toString(),
                "activate_screen" to screenOrientation
            )
            // Calls the player directly instead of stopPlay, so the cover screenshot and the
            // start-button handling in stopPlay are not run by the auto-stop.
            iAddxPlayer?.stopLive()
        }
    }

    /**
     * Shown to admins from the sound button when the device's live audio toggle is off.
     */
    fun adminShowToOpenReceiveVoiceDialog() {
        CommonCornerDialog(activity!!).setTitleText(R.string.unmute_failed_title)
            .setMessage(R.string.unmute_failed_content)
            .setLeftText(R.string.cancel)
            .setRightText(R.string.go_open)
            .setRightClickListener { }
            .show()
    }

    /**
     * The decoded bitmap goes through MagicPixUtil with showMagicPix, and the callback then puts
     * the decoded bitmap on the thumbnail. There is no fade, and mBitmap stays unchanged.
     */
    open fun changeThumbImgToServiceImgAnimtor(path: String) {
        var localBitmap = BitmapBlurUtil.getBitmap(path)
        localBitmap?.let {
            MagicPixUtil.getMagicPixBitmap(showMagicPix, it) {
                thumbImage?.setImageBitmap(localBitmap)
            }
        }
    }

    /**
     * 切换模式
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Synchronized
    open fun backToNormal() {
        // Synchronized together with startFullScreen, so the two layout moves cannot interleave.
        // Recording is stopped before anything moves.
        LogUtils.d(logTag, "backToNormal---name:${deviceBean?.deviceName}")
        backToNormalClosePopu()

        // check state
        if (!isFullScreen) {
            LogUtils.e(
                logTag,
                "backToNormal------not reset backToNormal mIsFullScreen:$isFullScreen"
            )
            return
        }
        stopRecordVideo()
        // restore the navigation keys, action bar and portrait orientation
        ActivityUiUtil.showNavKey(activity, mSystemUiVisibility)
        ActivityUiUtil.showSupportActionBar(activity, true, true)

        ActivityUiUtil.scanForActivity(activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The listener hears about the change while isFullScreen is still true.
        fullScreenListener?.onFullScreenStateChange(false, deviceBean!!)
        isFullScreen = false
        fromNotify = false
        changingRatio = false

        // startFullScreen hid every child of the activity content; they are made visible again
        // before this view is taken out.
        val viewGroup = activity!!.findViewById<View>(android.R.id.content) as ViewGroup
        if (viewGroup.childCount > 0) {
            for (i in 0 until viewGroup.childCount) {
                val view = viewGroup.getChildAt(i)
                view?.visibility = VISIBLE
            }
        }
        viewGroup.removeView(this)
        // The render view must leave the full-screen container before reloadLayout rebinds
        // surfaceContainer. Otherwise it would still have a parent, and adding it to the normal
        // container would throw.
        surfaceContainer?.removeView(renderView)


        reloadLayout()
        // Re-attaches to the parent saved by startFullScreen unless the view is already there.
        if (this@AddxBaseVideoView.parent != mThisVideoViewParentInNormalLayout) {
            mThisVideoViewParentInNormalLayout?.addView(this@AddxBaseVideoView)
        }
        renderView?.run {
            surfaceContainer?.addView(
                this,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        //nav
        if (mShowing) {
            removeCallbacks(hideControlsRunnable)
            mShowing = false
            onHideNavKeyDelayed(DEFAULT_SHOW_TIME)
        }
    }

    /**
     * The bean is forced non-null. A sleeping device blocks playback when needShowSleepState is
     * true; otherwise it falls through to the checks below. Playback is also blocked during a
     * firmware update, a forced OTA, a low-power shutdown or a key shutdown.
     */
    fun canTryPlay(): Boolean {
        if (deviceBean!!.isDeviceSleep()) {
            if (needShowSleepState()) {
                return false
            }else if (!deviceBean!!.isDeviceSleep())
                return false
        }
        return !deviceBean!!.isFirmwareUpdateing
                && !deviceBean!!.needForceOta()
                && !deviceBean!!.isShutDownLowPower
                && !deviceBean!!.isShutDownPressKey
    }

    // 连接状态下
    open fun changeUIToConnecting() {
        // Hides the start button, overlay and error layer, and shows the loading spinner over the
        // thumbnail.
        LogUtils.d(
            logTag,
            "-----changeUIToConnecting, mIsFullScreen= $isFullScreen---name:${deviceBean?.deviceName}"
        )
        startBtn?.visibility = INVISIBLE
        overlayLayout?.visibility = INVISIBLE
        errorLayout?.visibility = INVISIBLE

        loadingLayout?.visibility = VISIBLE
        thumbImage?.visibility = VISIBLE
        LogUtils.d(
            logTag,
            "-----changeUIToConnecting, startBtn= $startBtn" + "---thumbImage:$thumbImage"
        )
    }

    /**
     * The free-license view is only ever made visible here, never hidden. The start button appears
     * in normal mode, or in full screen only when currentState is 0, so a stopped state 3 in full
     * screen keeps it hidden.
     */
    open fun changeUIToIdle() {
        LogUtils.d(
            logTag,
            "-----changeUIToIdle, mIsFullScreen= $isFullScreen--name:${deviceBean?.deviceName}"
        )

        thumbImage?.visibility = VISIBLE

        errorLayout?.visibility = INVISIBLE
        loadingLayout?.visibility = INVISIBLE
        if (deviceBean?.supportFreeLicense() == true) {
            freeLicenseLimitView?.visibility = VISIBLE
        }

        if ((isFullScreen && currentState == 0) || !isFullScreen) {
            startBtn?.visibility = VISIBLE
            removeCallbacks(startBtnAction)
        }
        AppUtils.mainHandler.post {
            thumbImage?.isEnabled = true
        }
    }

    /**
     * A new click id is built only while idle, so clicks during a running or connecting session
     * keep the session's id. Example: prefix "start_btn_clickid_" followed by the current
     * milliseconds.
     */
    fun createRecordClick(clickType: String) {
        if (!isPlaying && !isPrepareing) {
            mClickId = LogFormatter.buildPrefix(clickType)
                .append(System.currentTimeMillis())
                .toString()
        }
        mIsUserClick = true
    }

    /**
     * init some attrs
     */
    protected open fun initAttrs(context: Context, attrs: AttributeSet?) {

    }

    /**
     * 清晰度选择
     */
    protected fun initVideoRatio() {
        // parseRatio fills mDeviceRatioList, and its callback stores auto-switch support and
        // forwards it to the player. A saved value that is empty or not in the list falls back to
        // the entry with key 0. Example: list {0: A, 1: B} with saved C gives A. An empty result
        // becomes auto.
        mVideoRatio =
            VideoSharePreManager.getInstance().getLiveRatio(deviceBean!!)
        BaseLiveHelper.parseRatio(mDeviceRatioList, deviceBean!!) { supNewMask: Boolean ->
            LogUtils.d(
                logTag,
                "是否支持自动挡切换------->$supNewMask"
            )
            supportAutoSwitch = supNewMask
            iAddxPlayer?.autoResolutionSwitchEnable(supNewMask)
            return@parseRatio
        }
        if (mDeviceRatioList.isNotEmpty()) {
            if (TextUtils.isEmpty(mVideoRatio)
                || !mDeviceRatioList.containsValue(mVideoRatio)
            ) {
                // Throws if the list has no key 0.
                mVideoRatio = mDeviceRatioList[0]!!
            }
        }
        if (TextUtils.isEmpty(mVideoRatio)) {
            mVideoRatio = VideoResolution.VIDEO_SIZE_AUTO.value
        }
    }

    /**
     * Full screen hides the start button and the record/screenshot row, while normal mode shows
     * them. In both modes startBtnTask runs after START_SHOW_SPAN.
     */
    protected open fun changeUIToPlaying() {
        LogUtils.d(
            logTag,
            "changeUIToPlaying, mIsFullScreen= $isFullScreen" + "-----name:" + deviceBean?.deviceName
        )

        thumbImage?.visibility = View.INVISIBLE
        loadingLayout?.visibility = View.INVISIBLE
        errorLayout?.visibility = View.INVISIBLE
        freeLicenseLimitView?.visibility = View.GONE

        if (!isFullScreen) {
            var imgStartVideo = startBtn
            imgStartVideo?.visibility = View.VISIBLE
            mRecordAndShotLL?.visibility = View.VISIBLE
        } else {
            var imgStartVideo = startBtn
            imgStartVideo?.visibility = View.INVISIBLE
            mRecordAndShotLL?.visibility = View.INVISIBLE
        }
        removeCallbacks(startBtnAction)
        AppUtils.httpClient.postDelayed(startBtnTask, START_SHOW_SPAN)
    }

    protected fun isRecordingVideo(): Boolean {
        return isRecording
    }

    /**
     * getErrorView inflates this layout, so the error controls differ between the two modes.
     */
    protected open fun getErrorLayoutId(): Int {
        return if (isFullScreen) {
            R.layout.live_plager_full_error_page
        } else {
            R.layout.live_plager_no_full_error_default_page
        }
    }

    open fun onHideNavKey() {
        hideNavKey()
    }

    /**
     * The base version ignores the delay and hides the navigation keys at once.
     */
    protected open fun onHideNavKeyDelayed(delayMillis: Long) {
        hideNavKey()
    }

    /**
     * Description 停止录制
     * */
    protected fun stopRecordVideo() {
        // The record icon is disabled while a save is pending, so a second call returns at that
        // check. The first call only asks the player to stop. The flags are cleared when
        // onRecordState reports state 2 or 3.
        if (isRecording) {
            if (recordIcon?.isEnabled == false) {
                LogUtils.d("stopRecordVideo------------没有正在录制或者保存还没有完成")
                return
            }
            // 防止重复点
            if (!savingRecording) {
                savingRecording = true
                recordIcon?.isEnabled = false
                recordTimeText?.visibility = View.INVISIBLE
                iAddxPlayer?.stopRecord()
                return
            }
        }
        LogUtils.d("stopRecordVideo------------没有正在录制或者保存还没有完成")
    }

    protected open fun changeUIToError(opt: Int?) {
        // Unknown codes hit the empty else branch and keep whatever texts the error layer last
        // had, but the layer is still shown below.
        LogUtils.d(logTag, "AddxWebRtc------changeUIToError-opt is:$opt")

        when (opt) {
            -40002 -> {
                setErrorInfo(
                    errorMsg = R.string.camera_not_activated,
                    mErrorDrawable = R.mipmap.live_error_unactivated
                )
            }

            -40004 -> {
                setErrorInfo(
                    R.string.camera_sleep, R.mipmap.ic_sleep_main_live, true, R.string.camera_wake_up,
                    deviceBean?.isAdmin ?: false, null, false
                )
                // bean.isAdmin is forced non-null. Admins see the sleeping text alone, while other
                // users see it followed by a blank line and the hint that an admin can wake the
                // camera.
                activity!!.getString(R.string.sleeping).let {
                    if (it.isNotEmpty() && (deviceBean?.isAdmin)!!) {
                        tvErrorTips?.text = it
                    } else {
                        tvErrorTips?.text =
                            it + "\n\n" + GlobalSwap.instance.resConfig(R.string.admin_wakeup_camera).configDevice()
                    }
                }
            }

            -40001 -> {
                setErrorInfo(
                    R.string.error_2002, R.mipmap.live_error__no_access, null, null, null, R.string.refresh
                )

            }

            -40005 -> {
                if (deviceBean?.isShutDownPressKey == true) {
                    setErrorInfo(R.string.turned_off, R.mipmap.shutdown)
                } else {
                    setErrorInfo(R.string.low_power, R.mipmap.lowpowershutdown)
                }
            }

            -40007 -> {
                setErrorInfo(R.string.camera_off_solar, R.mipmap.lowpowershutdown)
            }

            -40005 -> {
                setErrorInfo(R.string.turned_off, R.mipmap.shutdown)
            }

            -40000 -> {
                setErrorInfo(
                    R.string.camera_poor_network, R.mipmap.live_offline, null, R.string.help, true, null, false,
                    null, R.string.reconnect, true,
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.video_error_step_bg,
                        null
                    ),
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.bg_fill_02_white_corners_8,
                        null
                    )
                )
            }
            -40020 -> {
                // isAdmin is true only when the bean's adminId is non-null and equals the
                // signed-in user id. The result is one of four screens: admin or shared user, each
                // with or without a forced OTA. needForceOta is forced non-null, so this code
                // needs a bean.
                val needForceOta = deviceBean?.needForceOta()
                val isAdminUser = deviceBean?.let {
                    val adminId = it.adminId
                    val userId = AccountManager.getInstance().userId
                    adminId != null && adminId == userId
                } ?: false
                if (isAdminUser) {
                    if (!needForceOta!!) {
                        if (deviceBean?.needBuySim4gPlan() == true) {
                            setErrorInfo(
                                R.string.cam_no_data_plan_admin_user, null, false, null, null, null, false, null,
                                R.string.subscribe_btn, true,
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.video_error_step_bg,
                                    null
                                )
                            )
                            // Returning here skips the visibility changes and the posted
                            // navigation hide at the end of the method, as does the other return
                            // in this branch.
                            return
                        } else {
                            setErrorInfo(
                                R.string.fireware_need_update_tips, R.mipmap.ic_video_device_upgrade, null, R.string.update, true,
                                R.string.firmware_update_skip, true, R.color.theme_color, null, true
                            )
                        }
                    } else {
                        setErrorInfo(
                            R.string.fireware_need_update_tips, R.mipmap.ic_video_device_upgrade, null, R.string.update, true,
                            null, false
                        )
                    }
                } else {
                    if (!needForceOta!!) {
                        if (deviceBean?.needBuySim4gPlan() == true) {
                            setErrorInfo(
                                R.string.cam_no_data_plan_shared_user, null, false, null, null, null, false, null,
                                R.string.reconnect, true,
                                ResourcesCompat.getDrawable(
                                    resources,
                                    R.drawable.video_error_step_bg,
                                    null
                                )
                            )
                            return
                        } else {
                            setErrorInfo(
                                R.string.forck_update_share, R.mipmap.ic_video_device_upgrade, null, R.string.update, false,
                                R.string.firmware_update_skip, false, R.color.theme_color, null, true
                            )
                        }
                    } else {
                        setErrorInfo(
                            R.string.forck_update_share, R.mipmap.ic_video_device_upgrade, null, null, null, null, false
                        )
                    }
                }
            }
            -10010 -> {
                // Offers the auto-resolution retry, whose click runs changeAutoResolution inside
                // onRetryClick.
                setErrorInfo(
                    R.string.live_failure_auto_guidance, R.mipmap.ic_video_img_error, null,
                    R.string.live_failure_auto_try_btn, true, R.string.live_failure_auto_thanks, true,
                    R.color.theme_color
                )
            }
            -40021 -> {
                setErrorInfo(
                    R.string.device_is_updating, R.mipmap.ic_video_device_upgrade, null, null, null, null, false
                )

            }
            -20001 -> {
                setErrorInfo(
                    errorMsg = R.string.failed_to_get_information_and_try
                )
            }
            -10003 -> {
                setErrorInfo(
                    errorMsg = R.string.live_stream_timeout,
                    mErrorDrawable = R.mipmap.live_timeout
                )
            }
            -120 -> {
                setErrorInfo(
                    errorMsg = R.string.network_error_our_server,
                    mErrorDrawable = R.mipmap.live_timeout
                )
            }
            -10007, -111 -> {
                setErrorInfo(
                    errorMsg = R.string.server_error,
                    mErrorDrawable = R.mipmap.live_exception
                )
            }
            -120000 -> {
                LogUtils.d(logTag, "AddxWebRtc------setErrorInfo-----------ERROR_DEVICE_MAX_CONNECT_LIMIT-------name:" + deviceBean?.deviceName)
                setErrorInfo(
                    errorMsg = R.string.server_error,
                    mErrorDrawable = R.mipmap.live_exception
                )
            }
            -40022 -> {
                LogUtils.d(logTag, "AddxWebRtc------setErrorInfo-----------ERROR_PHONE_NO_AP_CONNECT-------name:" + deviceBean?.deviceName)
                setErrorInfo(
                    R.string.home_notconnect_hotspot, R.mipmap.live_exception, false, null, null,
                    R.string.home_viewdevice
                )
            }
            else -> {}
        }

        // Reached for every code except the -40020 SIM-plan returns above.
        loadingLayout?.visibility = View.INVISIBLE
        errorLayout?.visibility = View.VISIBLE


        AppUtils.httpClient.post {
            onHideNavKey()
        }
    }

    val activityContext: Activity?
        get() = activity

    override fun getAddxPlayer(): AddxPlayer? {
        return iAddxPlayer
    }

    override fun getBrokeVoiceType(): Int {
        return mCurrentBrokeVoice
    }

    override fun getMagicPixEnableStatus(): Boolean {
        return magicPixEnable
    }

    override fun getPlayState(): Int {
        return currentState
    }

    /**
     * SetupResultCallback receives the loading dialog opened by wakeDevice together with this
     * view.
     */
    fun fetchDeviceInfo(sn: String, loadingDialog: LoadingDialog) {
        DeviceManageCore.getInstance()
            .querySingleDeviceInfo(sn, SetupResultCallback(loadingDialog, this))
    }

    /**
     * 读取本地缓存的缩略图，并记录本地缓存时间
     */
    open fun getCacheThumbImg(sn: String): Bitmap? {
        // The local time is read for the current bean's serial number, while the bitmap is looked
        // up by the sn argument, and the bean is forced non-null.
        mLocalThumbTime = VideoSharePreManager.getInstance()
            .getThumbImgLastLocalFreshTime(dataSourceBean!!.serialNumber)
        return LocalDrawableUtills.instance.getLocalCoverBitmap(sn)
    }

    /**
     * 设置错误的UI信息
     */
    open fun getErrorView(): View {
        // A new error view is inflated on every call, and all error fields are rebound to it. Each
        // VideoViewClickListener carries its own index, which selects the action that runs on
        // click.
        val view = inflate(activity, getErrorLayoutId(), null)
        tvErrorTips = view.findViewById(R.id.tv_error_tips)
        bottomTvErrorTips = view.findViewById(R.id.tv_error_tips_bottom)
        bufferIcon = view.findViewById(R.id.iv_error_exit)
        val ivErrorSetting = view.findViewById<ImageView>(R.id.iv_error_setting)
        ivErrorFlag = view.findViewById(R.id.iv_error_flag)
        tvErrorButton = view.findViewById(R.id.tv_error_btn)
        tvErrorButtonCenter = view.findViewById(R.id.tv_btn_center)
        tvErrorButtonLeft = view.findViewById(R.id.tv_error_btn_left)
        tvUnderLineErrorBtn = view.findViewById(R.id.tv_underline_error_btn)
        ivErrorThumb = view.findViewById(R.id.iv_error_thumb)
        bufferIcon?.setOnClickListener(VideoViewClickListener(this, 2))
        tvErrorButton?.setOnClickListener(
            VideoViewClickListener(
                this,
                3
            )
        )
        tvErrorButtonLeft?.setOnClickListener(
            VideoViewClickListener(
                this,
                4
            )
        )
        tvErrorTips?.setOnClickListener(
            VideoViewClickListener(
                this,
                5
            )
        )
        tvUnderLineErrorBtn?.setOnClickListener(
            VideoViewClickListener(
                this,
                6
            )
        )
        ivErrorFlag?.setOnClickListener(
            VideoViewClickListener(
                this,
                0
            )
        )
        return view
    }

    /**
     * endWay is set first; the common fields are then written into the same entry.
     */
    fun getNewLiveInterruptWhenLoaddingReportData(reportInfo: ReportListener.ReportPayload?): ReporLiveInterruptEntry {
        val entry = ReporLiveInterruptEntry()
        entry.endWay = mStopType
        getNewLiveReportData(false, entry, reportInfo)
        return entry
    }

    /**
     * 填充直播上报数据，entry 为空时新建
     */
    fun getNewLiveReportData(
        live_result: Boolean,
        entry: ReporLiveCommonEntry?,
        reportInfo: ReportListener.ReportPayload?
    ): ReporLiveCommonEntry {
        // A given entry is filled in place, so subtype fields set before the call, such as
        // sessionid, are kept. Network type 1 maps to wifi, 2 to 4g, anything else to none. The
        // player type is full, otherwise quad in split mode, otherwise half. elapse is 0 when a
        // payload exists, otherwise null.
        val reportEntry = entry ?: ReporLiveCommonEntry()
        val bean = dataSourceBean
        reportEntry.serialNumber = bean?.serialNumber
        reportEntry.liveId = reportInfo?.reportTarget
        reportEntry.connect_device_version = bean?.firmwareId
        reportEntry.connect_device_model = if (TextUtils.isEmpty(dataSourceBean?.displayModelNo)) {
            dataSourceBean?.modelNo
        } else {
            dataSourceBean?.displayModelNo
        }
        reportEntry.connect_device = dataSourceBean?.serialNumber
        reportEntry.user_id = AccountManager.getInstance().userId.toString()
        reportEntry.country = AppContextHolder.getInstance().countryNo
        // A fixed tag in parentheses is appended to the app version name.
        reportEntry.version_name =
            AppInfoUtils.getAppVersionName(AppContextHolder.getInstance().getmContext()) + "(ef02d0)"
        reportEntry.version_code =
            AppInfoUtils.getAppVersionCode(AppContextHolder.getInstance().getmContext()).toString()
        val simpleNetworkType = NetworkUtils.getSimpleNetworkType(AppContextHolder.getInstance().getmContext())
        // 1 为 wifi，2 为移动网络
        reportEntry.network = when (simpleNetworkType) {
            1 -> "wifi"
            2 -> "4g"
            else -> "none"
        }
        reportEntry.device_name = DeviceUtils.getSystemModel()
        reportEntry.error_msg = reportInfo?.reportMessage
        reportEntry.stream_protocol = dataSourceBean?.deviceModel?.streamProtocol
        reportEntry.p2p_connection_type = reportInfo?.reportCode
        reportEntry.live_result = if (live_result) 1 else 0
        reportEntry.property_isClick = reportInfo?.reportSuccess?.toString() ?: "false"
        reportEntry.clickid = mClickId
        reportEntry.live_player_type = if (mIsFullScreen) "full" else if (mIsSplit) "quad" else "half"
        reportEntry.wait_time = reportInfo?.reportTime
        reportEntry.download_speeds = downloadStringBuilder.toString()
        reportEntry.current_is_fullscreen = mIsFullScreen.toString()
        reportEntry.connectLog = reportInfo?.reportAction
        reportEntry.connect_device_state = reportInfo?.reportTag
        reportEntry.cmd = reportInfo?.reportModule
        reportEntry.elapse = if (reportInfo != null) 0L else null
        reportEntry.videoCodec = reportInfo?.reportExtra
        reportEntry.is_open_vpn = NetworkUtils.isVPNConnect(Utils.getApp()).toString()
        reportEntry.isLive = "false"
        reportEntry.isCheck4GVipMode = "true"
        return reportEntry
    }

    override fun isFullScreen(): Boolean {
        return isFullScreen
    }

    override fun isPlaying(): Boolean {
        return currentState == PLAYING
    }

    override fun isPrepareing(): Boolean {
        return currentState == PREPAREING
    }

    /**
     * Acts only in full screen, so callers may call it in any mode.
     */
    fun hideNavKey() {
        if (isFullScreen) {
            ActivityUiUtil.hideNavKey(activity)
        }
    }

    /**
     * Base fields are written first and the params after, so a param with the same key replaces
     * the base value. Tracker receives a new throwaway View.
     */
    open fun liveViewTrack(spmType: SpmEventType, vararg params: Pair<String, Any>) {
        val segmentation: MutableMap<String, Any> = LinkedHashMap()
        withLiveTrackBase(segmentation)
        segmentation.putAll(mapOf(*params))
        Tracker.postTrack(View(MyApp.getInstance()), spmType, segmentation)
    }

    /**
     * Same merge order as liveViewTrack, sent to EventTracker instead.
     */
    open fun liveSelfTrack(eventKey: String, vararg params: Pair<String, Any>) {
        val segmentation: MutableMap<String, Any> = LinkedHashMap()
        withLiveTrackBase(segmentation)
        segmentation.putAll(mapOf(*params))
        EventTracker.shared.track(eventKey, segmentation)
    }

    open fun init(
        context: Context,
        bean: DeviceBean,
        iAddxViewCallback: ErrorClickListener
    ) {
        // Order matters. The bean and the player come first, then mute, then the ratio
        // (reloadLayout sizes views from the bean), then the layout, the state reset, the listener
        // and the thumbnails.
        LogUtils.d(logTag, "setDeviceBean-------" + bean.serialNumber)

        val isSupportMagicPix =
            bean.getDeviceSupport()?.getSupportMagicPix() == true && VideoRecordsUtil.getInstance().isShowVideoMagicPix()
        this.isShowMagicPix = isSupportMagicPix
        this.isWeakSupportMagicPix = VideoRecordsUtil.getInstance().isWeakSuportVideoMagicPix()
        // Example: shown and not weak gives enabled; weak support always starts disabled.
        this.isMagicPixEnable = !this.isWeakSupportMagicPix && this.isShowMagicPix
        activity = ActivityUiUtil.getActivityContext(context)
        this.dataSourceBean = bean
        if (bean.doorbellDevice() && defaultThumbRid != null) {
            defaultThumbRid = R.mipmap.live_default_cover_4_3
        }
        iAddxPlayer = LiveManagerInstance.getInstance().getPlayer(this.dataSourceBean)
        if (iAddxPlayer is WebrtcPlayerWrap) {
            //是否由SDK打点
            (iAddxPlayer as WebrtcPlayerWrap).liveTrackInSdk = false
        }
        //初始化View
        this.setOnClickListener(this)
        this.mute = PlayerPrefs.getMuteState(this.dataSourceBean?.serialNumber)

        this.initVideoRatio()
        this.reloadLayout()
        this.resetStateAndUI()

        this.mErrorClickListener = iAddxViewCallback

        this.initThumbImageSource()
        this.refreshThumbImgFromService()
    }

    fun getStartBtnAction(): (() -> Unit)? {
        return startBtnAction
    }

    /**
     * Non-AP devices always pass. An AP device passes only when the local websocket client is
     * logged in for its userSn; the player is then set up with the device IP, the user id and the
     * current token. The player is cast to WebrtcPlayerWrap, so AP devices need that player type.
     */
    fun initApDeviceSdkBeforeStart(): Boolean {
        LogUtils.d(logTag, "initApDeviceSdkBeforeStart---")
        if (this.dataSourceBean?.mApType == true) {
            LogUtils.d(
                logTag,
                "initApDeviceSdkBeforeStart---is ap--usersn:" + this.dataSourceBean?.userSn
            )
            val ins = LocalWebSocketClient.INSTANCE
            val isAPDeviceLogin = ins.isLogined(dataSourceBean?.userSn)
            if (isAPDeviceLogin) {
                (iAddxPlayer as WebrtcPlayerWrap).initAPMode(
                    this.dataSourceBean?.getMIp()!!,
                    AccountManager.getInstance().getUserId().toString()
                )
                val token = LocalWebSocketClient.INSTANCE.mCurrentToken
                (iAddxPlayer as WebrtcPlayerWrap).setAPToken(token)
                LogUtils.d(
                    logTag, "initApDeviceSdkBeforeStart---islogined" +
                            "---mIp:" + this.dataSourceBean?.getMIp() +
                            "---userId:" + AccountManager.getInstance().getUserId()
                )
            }
            return isAPDeviceLogin
        } else {
            return true
        }
    }

    /**
     * Tries the server file first, but only when the server time is newer and the file decodes.
     * Then it tries the local cache, then the default resource with time 0. Example: server 200,
     * local 100, file missing gives the cache. An existing mBitmap is kept when the server step
     * fails.
     */
    open fun initThumbImageSource() {
        mLocalThumbTime =
            VideoSharePreManager.getInstance().getThumbImgLastLocalFreshTime(
                dataSourceBean!!.serialNumber
            ).toLong()
        mServerThumbTime =
            VideoSharePreManager.getInstance().getThumbImgLastServerFreshTime(
                dataSourceBean!!.serialNumber
            ).toLong()
        if (mServerThumbTime > mLocalThumbTime) {
            val thumbPath =
                ThumbImgUtils.getThumbImgDir(activity) + Md5Utils.md5(this.dataSourceBean?.serialNumber) + ".jpg"
            val bitmap = BitmapBlurUtil.getBitmap(thumbPath)
            if (null != bitmap) {
                mBitmap = bitmap
                mThumbImgTime = mServerThumbTime
                return
            }
        }
        if (mBitmap == null) {
            mBitmap = getCacheThumbImg(this.dataSourceBean?.serialNumber ?: "")
            mThumbImgTime = mLocalThumbTime
            if (mBitmap == null) {

                if (null != defaultThumbRid) {
                    mBitmap = BitmapFactory.decodeResource(resources, defaultThumbRid!!)
                }
                mThumbImgTime = 0
            }
        }
    }

    internal open fun isSupportGuide() {
        mErrorClickListener?.isSupportGuide()
    }

    /**
     * Final, so subclasses cannot hook attach; only the framework behaviour runs.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun getScreenShotPicture(callBack: BitmapCallback) {
        iAddxPlayer?.screenShot(0.5, callBack)
    }

    /**
     * Each successful prepare saves a fresh frame as the cover. Failed or empty screenshots are
     * ignored.
     */
    open fun needScreenShotPrepared() {
        iAddxPlayer?.screenShot(0.5, object : BitmapCallback {
            override fun onSuccess(i: Int, bitmap: Bitmap?) {
                if (bitmap != null) {
                    LogUtils.d(
                        logTag,
                        "onPrepared--screenShot to apply thumbimg----name:" + dataSourceBean?.deviceName
                    )
                    saveScreenShot(bitmap)
                }
            }

            override fun onError(i: Int, s: String?) {

            }
        })
    }

    /**
     * Returns false only when the shared map holds true for this serial number.
     */
    fun needShowOtaUpdateUI(): Boolean {
        if (deviceAlertMap.get(dataSourceBean?.serialNumber) != null && java.lang.Boolean.TRUE == deviceAlertMap.get(
                dataSourceBean?.serialNumber
            )
        ) {
            return false
        }
        return true
    }

    open fun magicPixStatus(state: Int) {
        LogUtils.df(logTag, LogFormatter.format(state, "magicPixStatus--------->"))

    }

    open fun getThumbPath(sn: String): String {
        return DirManager.getInstance().getCoverPath(sn)
    }

    override fun onClick(v: View?) {
        // The bean is forced non-null, so any click on a view without a bean throws here.
        LogUtils.d(logTag, "onClick-------" + deviceBean!!.serialNumber)
        when (v?.id) {
            R.id.start -> {
                iAddxPlayer?.addListener(this)
                LogUtils.d(logTag, "onClick------start------name:${deviceBean?.deviceName}")
                // An AP device without a local login goes to the connect flow before the listener
                // is asked.
                if (deviceBean?.mApType == true && !LocalWebSocketClient.INSTANCE.isLogined(deviceBean?.userSn!!)) {
                    fullScreenListener?.toConnectApDevice(deviceBean?.userSn!!)
                    return
                }
                // onClickStart is asked even when the click will stop playback; its answer only
                // gates starting. A connecting view is not playing, so it takes the start branch
                // again.
                val startAllowed = fullScreenListener?.onClickStart(v, deviceBean!!)
                if (isPlaying) { // 当视频播放时，点击播放按钮，应该停止视频
                    mStopType = "endButton"
                    LogUtils.d(logTag, "LocalDrawableUtills----stopPlay--------name:${deviceBean?.deviceName}")
                    stopPlay()
                    if (needRefreshDataAfterStopped()) {
                        iAddxPlayer?.refreshDataSource()  // 获取需要重新播放的视频数据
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
                // A null toggle counts as on, matching the alpha handling in updateSoundIcon.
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
                    PermissionUtils.requestStorageePermission(
                        activity,
                        R.string.andriod_storage_perm_recording,
                        PageStepResultListener(this, 1)
                    )
                } else {
                    ToastUtils.showShort(R.string.live_not_start)
                }
            }

            R.id.iv_screen_shot -> {
                LogUtils.d(logTag, "onClick------iv_screen_shot---name:${deviceBean!!.deviceName}")
                // Screenshots are refused while recording or while a recording save is pending.
                // The record icon is forced non-null.
                if (isRecording || !recordIcon?.isEnabled!!) {
                    ToastUtils.showShort(R.string.cannot_take_screenshot)
                    reportLiveScreenshotEvent("recording can not shot", false)
                    return
                } else {
                    PermissionUtils.requestStorageePermission(
                        activity,
                        R.string.android_storage_perm_screenshot,
                        PageStepResultListener(this, 0)
                    )
                }
            }
        }
    }

    open fun onClickErrorRetry(view: View) {
        LogUtils.d(logTag, "onClickErrorRetry----------name:${deviceBean?.deviceName}")
        // The main button opens the update page for -40020 and wakes the device for -40004 (admins
        // only). For -40001 it shows a toast, and for -40000 it opens a help article whose id
        // depends on the brand flag. Any other code retries.
        when (view.id) {
            R.id.tv_error_btn -> {
                when (errorCode) {
                    -40020 -> {
                        ActivityJumper.toUpdate(activity, deviceBean!!)
                    }
                    -40004 -> {
                        deviceBean?.run {
                            if (isAdmin()) {
                                wakeDevice(deviceBean?.serialNumber ?: "")
                            }
                        }
                    }
                    -40001 -> {
                        ToastUtils.showShort(GlobalSwap.resConfig(R.string.device_no_access).configWith(DeviceUtil.getDeviceCategray(deviceBean)))
                    }
                    -40000 -> {
                        WebViewManager.getInstance().showArticles(activity, if (AppFuntionHelper.isKIWIBIT()) 30305397373339 else 360058598833)
                    }
                    else ->
                        onRetryClick()
                }
            }
            // The checks run in this order. Codes -40020 with a needed SIM plan and -40031 go to
            // the plan page for admins and retry for other users; -40000 retries unless an admin
            // needs a plan. Any other code marks the device in deviceAlertMap and goes back to
            // idle, which hides error buttons for that device in every view from then on.
            R.id.tv_error_btn_left -> {
                // 管理员购买4G套餐
                if (errorCode == -40020 && deviceBean?.needBuySim4gPlan() == true && deviceBean?.isAdmin() == true) {
                    val trackView = View(activity)
                    // A throwaway View carries the click tracking node into Tracker and into the
                    // plan page.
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
                        deviceAlertMap[deviceBean?.serialNumber!!] = true
                        updateStateAndUI(0, errorCode)
                    }
                }
            }
        }
    }

    // Maps player events to the error codes shown by the view
    override fun onPlayerState(state: Int, message: String?) {
        // State 1 and unknown states are ignored. States 3 and 4 both give -40005, and 8 and 9
        // both give -40020. States 6, 9 and 18 only act when needShowSleepState,
        // needShowOtaUpdateUI or needShowDarkStatusUI return true. Example: 6 with
        // needShowSleepState false changes nothing.
        when (state) {
            0 -> {
                onPreparing(iAddxPlayer)
            }
            2 -> {
                onError(-40000)
            }
            3 -> {
                onError(-40005)
            }
            4 -> {
                onError(-40005)
            }
            5 -> {
                onError(-40007)
            }
            6 -> {//ipc 休眠状态
                if (needShowSleepState()) {
                    onError(-40004)
                }
            }
            7 -> {
                onError(-40021)
            }
            8 -> {
                onError(-40020)
            }
            9 -> {//正在ota升级
                if (needShowOtaUpdateUI()) {
                    onError(-40020)
                }
            }
            10 -> {
                onPrepared(iAddxPlayer)
            }
            11 -> {
                onVideoPause(iAddxPlayer)
            }
            12 -> {
                onError(-10003)
            }
            13 -> {
                onError(-120000)
            }
            14 -> {
                onError(-10010)
            }
            15 -> {
                onError(-40022)
            }
            16 -> {
                onError(-40001)
            }
            17 -> {
                onError(-40031)
            }
            18 -> {
                if (needShowDarkStatusUI()) {
                    onError(-10011)
                }
            }
        }
    }

    /**
     * Only message type 1 is handled; it opens the auto-switch layout.
     */
    override fun onDeviceMsgPush(type: Int, value: Any?) {
        when (type) {
            1 -> {
                showAutoSwitchLayout()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onDebug(detail: Map<String, String>) {
        val view: View? = findViewById<TextView>(R.id.tv_debug)
        // The debug details are posted to the main thread only while the preference is on;
        // otherwise the view is hidden.
        if (view != null && AppPreferences.getInstance(context).liveDebugStatus) {
            AppUtils.mainHandler.post(androidx.camera.core.impl.utils.TaskDispatcher(12, detail, view))
            return
        }
        view?.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() unsubscribes pending requests but leaves the CompositeSubscription usable, so
        // later wake requests still run after the view is attached again.
        otaSubscription?.unsubscribe()
        mSubscription.clear()
    }

    /**
     * 记录开播后一分钟内的下载速度
     */
    @SuppressLint("SetTextI18n")
    override fun onDownloadSpeedUpdate(speed: Long) {
        // Samples are kept only within 60,000 ms of liveStartTime. Integer division gives, for
        // example, 204,800 B/s as "200K/s". The display update is posted for every sample.
        if ((SystemClock.elapsedRealtime() - liveStartTime) <= 60 * 1000L) {
            if (downloadStringBuilder.isNotEmpty()) {
                downloadStringBuilder.append(",")
            }
            downloadStringBuilder.append("${(speed) / 1024}K/s")
        }
        AppUtils.mainHandler.post(DownloadSpeedRunnable(speed, this, 0))
    }

    override fun onRecordState(state: Int, videoFilePath: String?) {
        when (state) {
            0 -> {
                recordTimeSubscription?.unsubscribe()
                // interval(0, 1, SECONDS) emits 0 at once and then once per second, delivered on
                // the main thread. The previous timer is unsubscribed first so only one ticks.
                recordTimeSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .onBackpressureBuffer()
                    .take(Integer.MAX_VALUE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RecordTimeObserver(this))
                setRecordingUi()
                recordTimeText?.visibility = View.VISIBLE
                isRecording = true
                onHideNavKey()
            }
            2 -> {
                LogUtils.d(logTag, "stopRecordVideo------------completed")
                // An empty path returns before the recording flags are cleared.
                if (TextUtils.isEmpty(videoFilePath)) return
                try {
                    isRecording = false
                    savingRecording = false
                    // The path is known to be non-empty here. A failed album sync shows the
                    // failure toast, and action 2 is still posted below.
                    FileUtils.syncVideoToAlbum(AppContextHolder.getInstance().getmContext(), videoFilePath!!, Date().time)
                    ToastUtils.showShort(R.string.video_saved_to_ablum)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort(R.string.record_failed)
                }
                AppUtils.mainHandler.post(ViewActionRunnable(this, 2))
            }
            // A failed recording clears both flags so the record and screenshot buttons work
            // again.
            3 -> {
                isRecording = false
                savingRecording = false
                AppUtils.mainHandler.post(ViewActionRunnable(this, 2))
                ToastUtils.showShort(R.string.record_failed)
            }
            1 -> {
                LogUtils.e(logTag, "startRecording-------------- error---name:${deviceBean?.deviceName}")
            }
        }
    }

    /**
     * The base version only records a click id; subclasses add the actual action.
     */
    open fun onClickErrorTips(textView: TextView?) {
        LogUtils.d(logTag, "onClickErrorTips base----------name:${deviceBean?.deviceName}")
        createRecordClick("clicktip_btn_clickid_")
    }

    open fun onClickUnderlineErrorButton(textView: TextView?) {
        LogUtils.d(logTag, "onClickUnderlineErrorButton----------name:${deviceBean?.deviceName}")
        // -40020 sends the ignore-OTA request when an OTA is suggested. On success it marks the
        // device and goes back to idle, and it returns before any click report. -40004 also
        // returns. -40003 and -40001 do nothing here but are still reported.
        when (errorCode) {
            -40020 -> { //有新固件
                if (deviceBean?.suggestOta() == true) {
                    otaSubscription?.unsubscribe()
                    val serialNumber = SerialNoEntry(deviceBean!!.serialNumber)
                    otaSubscription = ApiClient.getInstance().ignoreOta(serialNumber)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : subscriber.ActionSubscriber<BaseResponse>() {
                            override fun doOnError(e: Throwable) {
                                LogUtils.d(logTag, "ignoreOta--fail net error")
                            }

                            override fun doOnNext(jsonListResult: BaseResponse) {
                                // A negative result counts as failure.
                                if (jsonListResult.result < 0) {
                                    LogUtils.d(logTag, "ignoreOta--fail")
                                } else {
                                    //标记点击过忽略，下次不要显示有新固件
                                    mIsClickedNoNeedOtaUpdateMap[dataSourceBean?.serialNumber!!] = true
                                    LogUtils.d(logTag, "ignoreOta--success")
                                    updateStateAndUI(0, currentOpt)
                                }
                            }
                        })
                }
                return
            }
            -40004 -> {
                return
            }
            -40003,
            -40001,
            -> {
            }
            else -> {
                // AP devices restart only with a local login; without one the connect flow starts.
                // Other devices restart when the listener allows it, and for -10010 the restart
                // disables auto resolution switching.
                if (deviceBean?.mApType == true) {//如果是ap模式的离线
                    if (LocalWebSocketClient.INSTANCE.isLogined(deviceBean?.userSn)) {
                        LogUtils.e(logTag, "isLogined---")
                        if (fullScreenListener?.onClickUnderline(textView, deviceBean!!) == true) {
                            startPlayWithNetToastandRecord("underline_retry_btn_clickid_")
                        }
                    } else {
                        LogUtils.e(logTag, "isLogined------not isLogined")
                        fullScreenListener?.toConnectApDevice(deviceBean?.userSn!!)
                    }
                } else {
                    if (fullScreenListener?.onClickUnderline(textView, deviceBean!!) == true) {
                        startPlayWithNetToastandRecord("underline_retry_btn_clickid_", errorCode == -10010)
                    }
                }
            }
        }
        // The listener is forced non-null for the refresh text.
        if (tvUnderLineErrorBtn?.text == activity?.getString(R.string.reconnect)) {
            reportLiveReconnectClickEvent()
        } else if (tvUnderLineErrorBtn?.text == activity?.getString(R.string.refresh)) {
            fullScreenListener!!.onClickRefresh(textView)
        } else {
            reportLiveClickEvent(ErrorMessages.getErrorMsg(errorCode))
        }

    }

    override fun onMagicPixProcessState(iWindowid: Int, iProcessStatus: String?) {
        magicPixStatus(iWindowid)
    }

    open fun onError(errCode: Int) {
        // playTimeRecordSpan and the broken-voice value are reset at once. The UI change is posted
        // to the main thread because player callbacks can come from other threads.
        coroutineScope.cancel()
        LogUtils.d(logTag, "----------onError-------name:${deviceBean?.deviceName}")
        playTimeRecordSpan = 0L
        mCurrentBrokeVoice = -1
        AppUtils.mainHandler.post { onPlayError(errCode) }
    }

    open fun onPreparing(player: AddxPlayer?) {
        LogUtils.d(logTag, "-onPreparing----name:${deviceBean?.deviceName}")
        AppUtils.mainHandler.post(ViewActionRunnable(this, 4))
    }

    open fun onPrepared(player: AddxPlayer?) {
        // Example: started at 10,000 and prepared at 12,500 elapsed ms gives playTimeRecordSpan
        // 2,500. The 4G countdown starts only here, at first frame.
        liveRenderStartTime = System.currentTimeMillis()
        LogUtils.d(logTag, "onPrepared-------name:${deviceBean?.deviceName}")
        needScreenShotPrepared()

        playTimeRecordSpan = SystemClock.elapsedRealtime() - liveStartTime
        mShowStartTimeSpan = System.currentTimeMillis()

        AppUtils.mainHandler.post(ViewActionRunnable(this, 5))
        if (deviceBean?.is4GDevice() == true) {
            LogUtils.d("TTTTTT", "startLongLiveDurationTimer" + System.currentTimeMillis())
            startCountdown()

            liveSelfTrack("live_countdown_reset",
                "reset_method" to "start_live",
                "activate_screen" to if (ScreenUtils.isLandscape(MyApp.getInstance())) "landscape" else "portrait")
        }
    }

    override fun onRenderView(surfaceView: SurfaceView) {
        LogUtils.e(logTag,"onRenderView--------------surfaceView:$surfaceView")
        // The surface is cast to A4xVideoViewRender, so players must supply that type. It gets a
        // fresh id so onTouch can match it, and it draws on top only in full screen.
        renderView = surfaceView
        AppUtils.mainHandler.postDelayed(ViewActionRunnable(this, 3), 1500)
        (renderView as A4xVideoViewRender).setDisableCropFrame(true)
        if(isFullScreen){
            renderView?.setZOrderOnTop(true)
            renderView?.setZOrderMediaOverlay(true)
        } else {
            renderView?.setZOrderOnTop(false)
            renderView?.setZOrderMediaOverlay(false)
        }
        renderView?.id = generateViewId()
        renderView?.setOnTouchListener(this)

        surfaceContainer?.addView(
            surfaceView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun onReport(action: String?, oo: ReportListener.ReportPayload?) {
        // The click id is replaced from the payload on every report. A failed report clears
        // mIsUserClick.
        mClickId = oo?.reportApp.toString()
        if (oo?.reportSuccess == false) {
            mIsUserClick = false
        }
        when (action) {
            "liveStart" -> {

                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveStart(getNewLiveReportData(false,null,oo))
            }
            "liveFail" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveFail(getNewLiveReportData(false,null,oo))
            }
            "liveSuccess" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveSuccess(getNewLiveReportData(true,null,oo))
            }
            "livep2pConnected" -> {
                // sessionid is set before the common fields are filled into the same entry, so
                // both end up in the report.
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLivep2pConnected(ReporLiveP2pConnectEntry().also { it.sessionid = oo?.reportUser; getNewLiveReportData(false,it,oo) })
            }
            "liveSendOffer" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveSendOffer(ReporLiveP2pConnectEntry().also { it.sessionid = oo?.reportUser; getNewLiveReportData(false,it,oo) })
            }
            "liveWebsocketStart" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveWebsocketStart(getNewLiveReportData(false,null,oo))
            }
            "liveWebsocketConnected" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveWebsocketConnected(getNewLiveReportData(false,null,oo))
            }
            "dataChannelSend" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveDatachannelStart(getNewLiveReportData(true,null,oo).also { it?.cmd = oo?.reportModule })
            }
            "dataChannelSuccess" -> {
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveDatachannelSuccess(getNewLiveReportData(true,null,oo).also { it?.cmd = oo?.reportModule })
            }
            "getWebRtcTicket" ->{
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveGetWebRtcTicket(deviceBean?.serialNumber,oo?.reportTarget,true)
            }
            "liveStop" ->{
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveStop(getNewLiveReportData(false,null,oo))
            }
            "liveInterrupt" ->{
                AnalyticsFacade.BackEndTracking.backEndTrackManager.reportLiveInterrupt(getNewLiveInterruptWhenLoaddingReportData(oo).also { it.endWay = mStopType })
            }
        }
    }

    @SuppressLint("SetTextI18n")
    open fun onResetRecordUi() {
        // Both layout trees are reset whichever one is attached, since a recording could have
        // started in either.
        normalLayoutViewGroup.findViewById<ImageView>(R.id.iv_record)?.setImageResource(R.mipmap.live_last_record)
        normalLayoutViewGroup.findViewById<ImageView>(R.id.iv_record)?.setBackgroundResource(0)
        fullLayoutViewGroup.findViewById<ImageView>(R.id.iv_record)?.setImageResource(R.mipmap.live_last_record)
        normalLayoutViewGroup.findViewById<TextView>(R.id.tv_record_time)?.visibility = View.INVISIBLE
        normalLayoutViewGroup.findViewById<TextView>(R.id.tv_record_time)?.text =  "00:00"
        fullLayoutViewGroup.findViewById<TextView>(R.id.tv_record_time)?.visibility = View.INVISIBLE
        fullLayoutViewGroup.findViewById<TextView>(R.id.tv_record_time)?.text =  "00:00"
        recordTimeSubscription?.unsubscribe()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Navigation keys are hidden on every touch. Only the render view in state 2 consumes
        // events: DOWN is consumed so UP arrives, and UP toggles the controls and flags a
        // countdown reset. Everything else returns false and passes through.
        hideNavKey()
        when (v?.id) {
            renderView?.id -> {
                //仅在状态为2时处理单击
                if (currentState == 2) {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            return true
                        }
                        MotionEvent.ACTION_UP -> {
                            if (mShowing) {
                                onHideNavKey()
                            } else {
                                mShowStartTimeSpan = System.currentTimeMillis()
                                onHideNavKeyDelayed(DEFAULT_SHOW_TIME)
                            }
                            countdownReset = true
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    open fun onVideoPause(player: AddxPlayer?) {
        // The UI change is posted to the main thread, and the listener hears of the stop at once.
        coroutineScope.cancel()
        LogUtils.d(logTag,"${deviceBean?.serialNumber}----------onVideoPause-------name:${deviceBean?.deviceName}")
        AppUtils.mainHandler.post(ViewActionRunnable(this, 1))
        fullScreenListener?.onStopPlay()
    }

    override fun onVideoSizeChanged(player: AddxPlayer, sizeInfo: String?) {
        LogUtils.d(logTag,"${deviceBean?.serialNumber}----onVideoSizeChanged success")
    }

    open fun preApplyConnectWhenB(time:Int) {
        // Pre-connects only for the WebRTC player and only for devices that are mains-powered, not
        // AP, online, awake, not updating and not under forced OTA. Unlike startReally, the
        // dormancy plan check is off. A null bean fails the first check before any forced access.
        if (iAddxPlayer is WebrtcPlayerWrap) {
            if (deviceBean?.isSupportBattery() == false
                && deviceBean?.mApType == false
                && !deviceBean!!.isDeviceOffline()
                && !deviceBean!!.isDeviceSleep()
                && !deviceBean!!.isFirmwareUpdateing()
                && !deviceBean!!.needForceOta()) {
                (iAddxPlayer as WebrtcPlayerWrap).setKeepAlive()
                (iAddxPlayer as WebrtcPlayerWrap).createRtcConnection(CustomParam().also {
                    it.verifyDormancyPlan = false
                    it.isAPMode = deviceBean?.mApType == true
                }, mRtcConnectionCreateCallback)
            }
        }
    }

    /**
     * 清空渲染容器，ijk播放器时重新创建并添加渲染view
     */
    fun recreateRenderView(){
        // The container is emptied for every player, but only the ijk player gets a new GL surface
        // here. Other players add theirs through onRenderView.
        surfaceContainer?.removeAllViews()
        if (iAddxPlayer is IjkPlayer) {
            val ijkSurface = AddxGLSurfaceView(AppContextHolder.instance.mContext)
            ijkSurface.id = generateViewId()
            renderView = ijkSurface
            ijkSurface.setOnTouchListener(this)
            surfaceContainer?.addView(
                ijkSurface,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * 刷新封面图
     */
    open fun refreshThumbImgFromService() {

        // Needs both a time and a url. The cover is skipped unless it is newer than both in-memory
        // times. Example: bean 300, server 200, local 250; stored 300 with the file present loads
        // the file, and stored 280 downloads it. Download failures are ignored.
        val thumbImgTime = deviceBean?.thumbImgTime
        val thumbImgUrl = deviceBean?.thumbImgUrl


        if (thumbImgTime == null || TextUtils.isEmpty(thumbImgUrl)) {
            LogUtils.d(logTag, "refreshThumbImgFromService---return")
            return
        }

        val lastFreshTimeByServer =
            VideoSharePreManager.getInstance()
                .getThumbImgLastServerFreshTime(deviceBean?.serialNumber)

        //不能小于内存中的封面
        if (thumbImgTime <= mServerThumbTime || thumbImgTime <= mLocalThumbTime) {
            return
        }

        val thumbImgPath: String

        thumbImgPath =
            ThumbImgUtils.getThumbImgDir(activity) + Md5Utils.md5(deviceBean?.serialNumber) + ".jpg"

        //配置中的服务器封面就是最新的封面，直接加载本地
        if (thumbImgTime == lastFreshTimeByServer && FileUtils.isFileExists(thumbImgPath)) {
            LogUtils.d(logTag, "refreshThumbImgFromService---load cache thumb img")
            mServerThumbTime = thumbImgTime
            changeThumbImgToServiceImgAnimtor(thumbImgPath)

        } else {
            LogUtils.d(
                logTag,
                "refreshThumbImgFromService---to download thumb img:$thumbImgUrl"
            )
            FileUtils.createOrExistsDir(ThumbImgUtils.getThumbImgDir(activity))
            ThumbImgUtils.downloadImg(
                thumbImgUrl,
                thumbImgPath,
                object : ThumbImgUtils.ImgDownloadCallback {
                    override fun success(url: String, path: String) {
                        LogUtils.d(
                            logTag,
                            "refreshThumbImgFromService--- download thumb img complete"
                        )

                        // The stored time and url are updated only after the file is saved, so a
                        // failed download leaves the old values in place.
                        VideoSharePreManager.getInstance().setThumbImgServerLastFresh(
                            dataSourceBean?.serialNumber,
                            thumbImgTime,
                            thumbImgUrl
                        )

                        mServerThumbTime = thumbImgTime

                        changeThumbImgToServiceImgAnimtor(thumbImgPath)

                    }

                    override fun fail(error: String) {}
                })
        }
    }

    /**
     * 在不播放的时候刷新VideoView数据
     */
    open fun refreshVideoViewWhenNotPlayingAndPrepareing(bean: DeviceBean) {
        LogUtils.d(logTag, "refreshVideoViewWhenNotPlayingAndPrepareing-------")
        // Skipped while playing or connecting, so an active session keeps its bean and player.
        if (isPlaying() || isPrepareing()) {
            LogUtils.w(
                logTag,
                "refreshVideoViewWhenNotPlayingAndPrepareing-------warning---isPlaying() || isPrepareing()"
            )
            return
        }
        if (bean.mApType == true) {
            iAddxPlayer?.setDataSource(bean)
        }

        // The stream protocol is saved before copying, and initVideoRatio runs on the copied data
        // before the protocol is restored.
        val streamProtocol = deviceBean?.deviceModel?.streamProtocol
        deviceBean?.copyDeviceBeanAllData(bean)
        initVideoRatio()
        deviceBean?.deviceModel?.streamProtocol = streamProtocol

        iAddxPlayer = LiveManagerInstance.getInstance().getPlayer(deviceBean)

        if (iAddxPlayer is WebrtcPlayerWrap) {
            (iAddxPlayer as WebrtcPlayerWrap).liveTrackInSdk = false
        }


        // The player and bean are swapped first; this then re-registers the listener and returns
        // to idle.
        resetStateAndUI()

        onInitOrReloadUi()

        // 4G设备按当前状态再更新一次UI
        if (deviceBean?.is4GDevice() == true) {
            updateStateAndUI(currentState, errorCode)
        }
        refreshThumbImgFromService()

        updateSoundIcon(mute)
    }

    /**
     * 重新加载ErrorLayout
     */
    open fun reloadErrorLayout() {
        // The error container is looked up in the active tree and refilled with a fresh view from
        // getErrorView. AP devices show the live flag with a red dot and status text; others hide
        // it.
        errorLayout = mAddxVideoContentView.findViewById<View>(R.id.layout_error) as ViewGroup?
        errorLayout?.removeAllViews()
        errorLayout?.addView(getErrorView())
        val errorContainer: View? = errorLayout
        val liveFlag: LinearLayout? =
            errorContainer?.findViewById<View>(R.id.ll_living_flag) as LinearLayout?
        if (deviceBean?.mApType == true) {
            if (liveFlag != null) {
                liveFlag.visibility = View.VISIBLE
            }
            val lottieAnimationView =
                liveFlag?.findViewById<View>(R.id.living_icon) as LottieAnimationView?
            val liveAniTextView =
                liveFlag?.findViewById<View>(R.id.tv_live_ani_text) as TextView?
            lottieAnimationView?.setImageResource(R.drawable.bg_circle_fill_red)
            liveAniTextView?.setText(R.string.set_info_status1)

        } else {
            if (liveFlag != null) {
                liveFlag.visibility = View.GONE
            }
        }
    }

    open fun reportLiveClickEvent(type: String?) {
        LogUtils.d(logTag, "reportLiveClickEvent======---name:" + deviceBean?.deviceName)
        val paramsMap: MutableMap<String, Any?> = HashMap()
        paramsMap["live_id"] = ""
        paramsMap["connect_device"] = deviceBean?.serialNumber
        paramsMap["button_type"] = type
        paramsMap["is_open_vpn"] = NetworkUtils.isVPNConnect(Utils.getApp())
        val backEndTracking = AnalyticsFacade.BackEndTracking.get()
        val segmentation =
            backEndTracking.getSegmentation(AnalyticsFacade.BackEndTracking.ReportEventType.LIVE_CLICK)
        segmentation.putAll(paramsMap)
        backEndTracking.reportEvent(segmentation)
    }

    /**
     * Runs at most once per start, since startPlay sets the flag and this clears it.
     */
    fun reportLiveErrorToS3() {
        if (mIsNeedUploadFailLog) {
            AddxExecutors.backgroundExecutor.execute(AppTask(6))
        }
        mIsNeedUploadFailLog = false
    }

    open fun reportLiveReconnectClickEvent() {
        LogUtils.d(
            logTag,
            "reportLiveReconnectClickEvent======---name:" + deviceBean?.deviceName
        )
        val paramsMap: MutableMap<String, Any?> = HashMap()
        paramsMap["live_id"] = ""
        paramsMap["connect_device"] = deviceBean?.serialNumber
        paramsMap["property_error_code"] = errorCode.toString()
        paramsMap["error_msg"] = ErrorMessages.getErrorMsg(errorCode)
        paramsMap["is_open_vpn"] = NetworkUtils.isVPNConnect(Utils.getApp())
        val backEndTracking = AnalyticsFacade.BackEndTracking.get()
        val segmentation =
            backEndTracking
                .getSegmentation(AnalyticsFacade.BackEndTracking.ReportEventType.LIVE_RECONNECT_CLICK)
        segmentation.putAll(paramsMap)
        backEndTracking.reportEvent(segmentation)
    }

    fun requestMicPermission() {
        // Both callback arguments are ignored; playback stops whatever the result.
        PermissionUtils.requestMicPermission(activity!!) { _, _ ->
            stopPlay()
        }
    }

    /**
     * G0设备，使用720P分辨率来播放
     */
    internal open fun resetResolutionForG0() {
        // Only the saved preference changes. This start still uses mVideoRatio as already loaded,
        // and initVideoRatio reads the new value next time.
        if (deviceBean?.deviceModel?.isG0() == true) {
            VideoSharePreManager.getInstance().setLiveRatio(
                deviceBean,
                VideoResolution.VIDEO_SIZE_1280x720.value
            )
        }
    }

    /**
     * 重置状态和UI
     */
    fun resetStateAndUI() {
        // Registers this view with the current player before forcing state 0 with code 0.
        iAddxPlayer?.addListener(this)
        updateStateAndUI(0, 0)
    }

    fun saveMuteState(mute: Boolean) {
        // Mute is stored on the DeviceManager record; without a record nothing is saved.
        val localDevice = DeviceManager.getInstance().get(deviceBean!!.serialNumber)

        localDevice?.let {
            it.needMute = mute
            DeviceManager.getInstance().update(it)
        }
    }

    fun savePlayState() {
        mSavePlayState = currentState
    }

    /**
     * True for a saved 1 (preparing) or 2 (playing), the states worth resuming.
     */
    fun savePlayStatePlayingOrPrepareing(): Boolean {
        return mSavePlayState == 2
                || mSavePlayState == 1
    }

    /**
     * 静默刷新封面截图
     */
    open fun saveScreenShot(frame: Bitmap) {
        // setCacheThumbImg updates mLocalThumbTime, so it must run before that time is copied into
        // mThumbImgTime.
        setCacheThumbImg(frame)
        mThumbImgTime = mLocalThumbTime
        mBitmap = frame
    }

    fun setActivityContext(activity: Activity?) {
        this.activity = activity
    }

    fun setAnimShotView(animShotView: LinearLayout?) {
        this.animShotView = animShotView
    }

    protected fun setBottomTvErrorTips(bottomErrorTips: TextView?) {
        this.bottomErrorTips = bottomErrorTips
    }

    /**
     * Stores the value and forwards it to the player.
     */
    open fun setBrokeVoice(currentBrokeVoice: Int) {
        mCurrentBrokeVoice = currentBrokeVoice
        iAddxPlayer?.changeVoice(mCurrentBrokeVoice)
    }

    /**
     * 保存截图到本地
     */
    open fun setCacheThumbImg(frame: Bitmap) {
        //更新本地封面缓存图的时间
        mLocalThumbTime = TimeUtils.getUTCTime() / 1000
        // Local cover times are stored in seconds (UTC milliseconds / 1000).
        LogUtils.d(logTag, "setCacheThumbImg--mLocalThumbTime:$mLocalThumbTime")
        VideoSharePreManager.getInstance()
            .setThumbImgLocalLastFresh(deviceBean!!.serialNumber, mLocalThumbTime)
        LocalDrawableUtills.instance
            .putLocalCoverBitmap(deviceBean?.serialNumber ?: "", frame)
    }

    /**
     * Writes errorCode, not currentOpt, and does not refresh the UI.
     */
    fun setCurrentOpt(errorCode: Int) {
        this.errorCode = errorCode
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setFullScreenBtn(fullScreenBtn: View?) {
        this.fullScreenBtn = fullScreenBtn
    }

    /** Marks the next full screen as opened from a notification; leaving full screen clears it. */
    fun setFromNotify(fromNotify: Boolean) {
        this.fromNotify = fromNotify
    }

    fun setErrorLayout(errorLayout: ViewGroup?) {
        this.errorLayout = errorLayout
    }

    /**************************tips view *******     */
    fun initErrorOrStopLayout() {
        // Inflates a second error layout, adds it hidden and rebinds the error fields to it.
        // Whichever of this and getErrorView ran last owns those fields. Clicks go to this view's
        // onClick.
        if (activity == null) {
            return
        }
        val layoutInflater = activity!!.window.decorView.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val childView = layoutInflater.inflate(R.layout.layout_video_play_error_stop, this, false)
        errorLayout = childView as ViewGroup
        val errorParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        errorLayout?.layoutParams = errorParams
        addView(errorLayout)
        errorLayout?.visibility = GONE
        tvErrorTips = errorLayout?.findViewById(R.id.tv_error_tips)
        bottomErrorTips = errorLayout?.findViewById(R.id.bottom_error_tips)
        tvErrorButton = errorLayout?.findViewById(R.id.tv_error_button)
        tvErrorButtonLeft = errorLayout?.findViewById(R.id.tv_error_button_left)
        tvErrorButtonCenter = errorLayout?.findViewById(R.id.tv_error_button_center)
        tvUnderLineErrorBtn = errorLayout?.findViewById(R.id.tv_underline_error_button)
        ivErrorFlag = errorLayout?.findViewById(R.id.iv_error_flag)
        tvErrorButton?.setOnClickListener(this)
        tvErrorButtonLeft?.setOnClickListener(this)
        tvUnderLineErrorBtn?.setOnClickListener(this)
    }

    /**
     * @param errorMsg           提示文字
     * @param buttonVisible      是否显示按钮
     * @param buttonText         button text
     * @param underlineBtnText   按钮text
     * @param underlineBtnOpen   下划线按钮是否打开
     * @param leftBtnText        左边按钮文字
     * @param leftBtnOpen        左边按钮是否打开
     * @param leftBtnBg          左边按钮 背景 drawable
     * @param btnBg              按键背景
     * @param useBottomTips      使用底部提示
     * @param forceShowCenterBtn 为错误图标着色
     */
    fun setErrorInfo(
        errorMsg: Int, mErrorDrawable: Int?, iconVisible: Boolean? = null, buttonText: Int? = null,
        buttonVisible: Boolean? = null, underlineBtnText: Int? = null, underlineBtnOpen: Boolean? = null, textColor: Int? = null,
        leftBtnText: Int? = null, leftBtnOpen: Boolean? = null, leftBtnBg: Drawable? = null, btnBg: Drawable? = null,
        useBottomTips: Boolean = false, forceShowCenterBtn: Boolean = false, @DrawableRes iconBg: Int? = null
    ) {
        // Null arguments leave the matching view unchanged, so each call alters only what it
        // passes. Button visibility reads the errorCode field, which updateStateAndUI has already
        // set when changeUIToError calls this.
        if (mErrorDrawable != null) {
            ivErrorFlag?.setImageDrawable(ResourcesCompat.getDrawable(resources, mErrorDrawable, null)?.also {
                if (forceShowCenterBtn) {
                    DrawableCompat.setTint(it, ResourcesCompat.getColor(resources, R.color.theme_color, null))
                }
            })
        }
        if (iconBg != null) {
            ivErrorFlag?.setBackgroundResource(iconBg)
        }
        if (iconVisible != null) {
            ivErrorFlag?.visibility = if (iconVisible) VISIBLE else GONE
        }

        // Firmware and share-update texts insert the newest firmware id. The forced-share text
        // adds an unavailable-before-upgrade note when an OTA is forced.
        val errorMessage: String = (
            if (errorMsg == R.string.fireware_need_update_tips) {
                activity!!.getString(errorMsg, dataSourceBean?.newestFirmwareId)
            } else if (errorMsg == R.string.forck_update_share) {
                if (dataSourceBean?.needForceOta()!!) {
                    activity!!.getString(errorMsg, dataSourceBean?.newestFirmwareId) +
                            GlobalSwap.instance.resConfig(R.string.unavailable_before_upgrade)
                            .configWith(DeviceUtil.Companion.getDeviceCategray(dataSourceBean))
                } else {
                    activity!!.getString(errorMsg, dataSourceBean?.newestFirmwareId)
                }
            } else if (errorMsg == R.string.low_power || errorMsg == R.string.turned_off) {

                LogUtils.d(logTag,
                    "dataSourceBean?.getOfflineTime()-----errorMsg == R.string.low_power:${errorMsg == R.string.low_power}----getOfflineTime：${dataSourceBean?.offlineTime_2}")
                // offlineTime_2 is multiplied by 1000 before formatting; a null offline time
                // leaves that part empty.
                GlobalSwap.instance.resConfig(errorMsg)
                    .configWith(DeviceUtil.Companion.getDeviceCategray(dataSourceBean)) +
                        '\n' +
                        activity?.getString(R.string.off_time,
                            if (dataSourceBean?.offlineTime_2 == null)
                                ""
                            else TimeUtils
                                .formatYearSecondFriendly(dataSourceBean?.offlineTime_2!!.toLong() * 1000))
            } else if (errorMsg == R.string.camera_sleep || errorMsg == R.string.camera_poor_network_short) {
                GlobalSwap.instance.resConfig(errorMsg)
                    .configWith(DeviceUtil.Companion.getDeviceCategray(dataSourceBean))
            } else if (errorMsg == R.string.camera_poor_network) {
                val d = GlobalSwap.instance.resConfig(errorMsg)
                    .append(DeviceUtil.Companion.getDeviceCategray(dataSourceBean))
                    .configWith(DeviceUtil.Companion.getDeviceCategray(dataSourceBean))
                d
            } else {
                 GlobalSwap.instance.string(errorMsg, activity!!)
            })!!

        if (useBottomTips) {
            bottomErrorTips?.text = errorMessage
            bottomErrorTips?.visibility = VISIBLE
            tvErrorTips?.visibility = GONE
        } else {
            tvErrorTips?.text = errorMessage
            tvErrorTips?.visibility = VISIBLE
            bottomErrorTips?.visibility = GONE
        }

        // For -10010 and -40004 the main button follows buttonVisible alone. For other codes it is
        // also hidden once the device is in deviceAlertMap with true.
        if (errorCode == -10010
            || errorCode == -40004) {
            if (buttonVisible != null) {
                tvErrorButton?.visibility = if (buttonVisible) VISIBLE else GONE
            }
        } else {
            if (buttonVisible != null && tvErrorButton != null) {
                tvErrorButton?.visibility =
                    if (buttonVisible) (if (deviceAlertMap.get(dataSourceBean?.serialNumber)
                        == true) GONE else VISIBLE) else GONE
            }
        }
        if (buttonText != null) {
            tvErrorButton?.setText(buttonText)
        }
        if (leftBtnText != null) {
            tvErrorButtonLeft?.setText(leftBtnText)
        }
        if (btnBg != null) {
            tvErrorButton?.background = btnBg
        }
        if (leftBtnBg != null) {
            tvErrorButtonLeft?.background = leftBtnBg
        }
        // The left button is GONE unless leftBtnOpen is true and the device is not alerted, so
        // callers passing null hide it.
        tvErrorButtonLeft?.visibility = if (leftBtnOpen == true)
            if (deviceAlertMap.get(dataSourceBean?.serialNumber) == true) GONE else VISIBLE else GONE

        if (AppFuntionHelper.isKIWIBIT()) {
            // On KIWIBIT the center divider shows only when neither button is GONE.
            tvErrorButtonCenter?.visibility = if (tvErrorButton?.visibility == GONE || tvErrorButtonLeft?.visibility == GONE) GONE else VISIBLE
        }
        if (underlineBtnText != null) {
            tvUnderLineErrorBtn?.setText(underlineBtnText)
        }
        // The firmware-skip link is hidden when it is closed, when the device is in the alert map
        // with any value, when the user ignored OTA, or when the user is not the admin.
        if (underlineBtnText != null && underlineBtnText == R.string.firmware_update_skip) {
            tvUnderLineErrorBtn?.run {
                visibility =
                    (if (underlineBtnOpen == false || deviceAlertMap.containsKey(dataSourceBean?.serialNumber) || dataSourceBean?.userIgnoreOta() == true
                        ||
                        !(dataSourceBean?.adminId != null && dataSourceBean?.adminId!!.equals(AccountManager.getInstance()
                            .getUserId()))
                    ) GONE
                            else VISIBLE)
            }
        } else {
            if (underlineBtnOpen != null) {
                tvUnderLineErrorBtn?.visibility = if (underlineBtnOpen) VISIBLE else GONE
            }
        }
        if (textColor != null) {
            tvUnderLineErrorBtn?.setTextColor(resources.getColor(textColor))
        }
        // Every error screen hides the full-screen button.
        fullScreenBtn?.visibility = INVISIBLE
    }

    fun setFreeLicenseLimitView(freeLicenseLimitView: View?) {
        this.freeLicenseLimitView = freeLicenseLimitView
    }

    fun setErrorInfo(errorMsg: Int) {
        setErrorInfo(errorMsg, null)
    }

    open fun setDefaultErrorInfo() {
        setErrorInfo(R.string.live_stream_error, R.mipmap.live_exception as Int?)
    }

    /**
     * Only errorMsg, mErrorDrawable and isShowBtn are forwarded; the icon is always made visible.
     */
    @JvmOverloads
    open fun setErrorInfo(errorMsg: Int, mErrorDrawable: Int, isShowTip: Boolean = true,
                          isShowBtn: Boolean = true, buttonText: String? = null, action: String? = null) {
        setErrorInfo(errorMsg = errorMsg, mErrorDrawable = mErrorDrawable, iconVisible = true, buttonVisible = isShowBtn)
    }

    @JvmOverloads
    fun setErrorInfo(
        errorMsg: Int, icon: Int?, iconVisible: Boolean?, buttonText: Int?,
        buttonVisible: Boolean? = null, tipButtonText: Int?, underlineBtnOpen: Boolean?, textColor: Int? = null
    ) {
        // Left button values are passed as null, so every error shown through this overload hides
        // the left button.
        setErrorInfo(textColor = textColor, errorMsg = errorMsg, mErrorDrawable = icon,
            iconVisible = iconVisible, buttonVisible = buttonVisible, buttonText = buttonText,
            underlineBtnText = tipButtonText, underlineBtnOpen = underlineBtnOpen, leftBtnText = null, leftBtnOpen = null, leftBtnBg = null, btnBg = null, useBottomTips = false,
            forceShowCenterBtn = false, iconBg = null
        )
    }

    protected open fun hideAllTips() {
        errorLayout?.visibility = GONE
    }

    protected open fun hideBottomErrorTips() {
        bottomErrorTips?.visibility = GONE
    }

    protected fun showTips(bottomTip: Boolean) {
        if (bottomTip) {
            if (bottomErrorTips != null && bottomErrorTips?.visibility != VISIBLE) {
                bottomErrorTips?.visibility = VISIBLE
            }
        } else {
            if (tvErrorTips != null && tvErrorTips?.visibility != VISIBLE) {
                tvErrorTips?.visibility = VISIBLE
            }
        }
    }

    fun getTvErrorButton(): TextView? {
        return tvErrorButton
    }

    fun getTvErrorButtonLeft(): TextView? {
        return tvErrorButtonLeft
    }

    fun getTvErrorButtonCenter(): View? {
        return tvErrorButtonCenter
    }

    /**
     * Sizes the video container and the thumbnail to the device screen ratio inside their shared
     * parent, which must be a ConstraintLayout. It is skipped when the container has no parent.
     */
    open fun setFullScreenRatio() {
        //按设备屏幕比例设置视频容器和缩略图的比例
        var surfaceContainer = this.surfaceContainer
        if (surfaceContainer?.parent != null) {
            var deviceScreenRatio = DeviceUtil.getDeviceScreenRatio(deviceBean!!)
            ConstraintRatioHelper.setConstraintDimensionRatio(
                surfaceContainer.parent as ConstraintLayout,
                R.id.surface_container,
                deviceScreenRatio
            )
            ConstraintRatioHelper.setConstraintDimensionRatio(
                surfaceContainer.parent as ConstraintLayout,
                R.id.thumbImage,
                deviceScreenRatio
            )


        }
    }

    fun setNormalVideoRatio() {
        //竖屏外面的容器 竖屏时设置固定比例
        val deviceScreenRatio = DeviceUtil.getDeviceScreenRatio(deviceBean!!)
        surfaceContainer?.let { surfaceContainer ->
            if (surfaceContainer.parent != null) {
                ConstraintRatioHelper.setConstraintDimensionRatio(
                    surfaceContainer.parent as ConstraintLayout,
                    R.id.surface_container,
                    deviceScreenRatio
                )

            }
        }

        // thumbImage's parent is cast without a null check, so the normal layout must contain a
        // thumbnail inside a ConstraintLayout.
        ConstraintRatioHelper.setConstraintDimensionRatio(
            thumbImage?.parent as ConstraintLayout,
            R.id.thumbImage,
            deviceScreenRatio
        )


        // In split mode the card and normal layout keep the sizes the layout gives them.
        if (!mIsSplit) {
            ConstraintRatioHelper.setConstraintDimensionRatio(
                this.mAddxVideoContentView.findViewById<CardView>(R.id.cv_videoview_ratio)
                    .parent as ConstraintLayout,
                R.id.cv_videoview_ratio, deviceScreenRatio
            )
            ConstraintRatioHelper.setConstraintDimensionRatio(
                this.normalLayout?.parent as ConstraintLayout,
                R.id.normal_layout, deviceScreenRatio
            )
        }
    }

    /**
     * 静音处理
     */
    fun setMuteState(mute: Boolean) {
        this.mute = mute
        // The player gets the inverse flag: mute true disables audio. The click is then reported
        // and saved, and the icon updated.
        iAddxPlayer?.audioEnable(!mute)
        AnalyticsFacade.BackEndTracking.get().reportEvent(
            AnalyticsFacade.BackEndTracking.get().getSegmentation(AnalyticsFacade.BackEndTracking.ReportEventType.LIVE_MUTE_SWITCH_CLICK)
                .apply {
                    put(
                        "live_player_way",
                        if (mIsFullScreen) "fullscreen" else "halfscreen"
                    );
                    //关闭还是开启
                    put("switch_status", if (mute) "close" else "open");
                    put("is_open_vpn", NetworkUtils.isVPNConnect(Utils.getApp()))
                }
        )
        saveMuteState(mute)
        updateSoundIcon(mute)
    }

    open fun setRecordingUi() {
        recordIcon?.run {
            setImageResource(R.mipmap.video_recording)
            //不是全屏 不是KIWIBIT 显示白色边框
            if (!mIsFullScreen && !AppFuntionHelper.isKIWIBIT()) {
                setBackgroundResource(R.drawable.bg_circle_stoke_white)
            }
        }

    }

    open fun setThumbImageInternal(needBlur:Boolean){

        LogUtils.d(logTag, "setThumbImageInternal---mBitmap:${mBitmap==null}--name:${deviceBean?.deviceName}" +
                "-----needBlur=${needBlur}")

        // The sleep background takes priority. Blur needs a FragmentActivity that is not destroyed
        // and a non-null bitmap; otherwise nothing changes. The plain branch sets mBitmap even
        // when it is null.
        if(deviceBean?.isDeviceSleep()==true&&needShowSleepState()){
            thumbImage?.setImageResource(com.ai.addxvideo.R.drawable.live_sleep_bg)
            ivErrorThumb?.setImageResource(com.ai.addxvideo.R.drawable.live_sleep_bg)
            LogUtils.d(logTag, "live_sleep_bg show")
        }else if(needBlur){
            var activity:FragmentActivity?=null
           if(this.activity is FragmentActivity){
               activity= this.activity as FragmentActivity?
           }
            if(activity!=null&&!activity!!.isDestroyed){
                val source = mBitmap
                if (source != null) {
                    val bitmap = BitmapBlurUtil.blurBitmap(activity!!, source, 16F, 2)
                    LogUtils.d(logTag, "setImageBitmap show blur")
                    thumbImage?.setImageBitmap(bitmap)
                    ivErrorThumb?.setImageBitmap(bitmap)
                }
            }

        }else{
            LogUtils.d(logTag, "setImageBitmap show ------------》")
            thumbImage?.setImageBitmap(mBitmap)
            ivErrorThumb?.setImageBitmap(mBitmap)
        }
    }

    open fun showMagicPixDialog() {
        if(activity==null){
            return
        }
        // The dialog is built once and reused. Both buttons store the negated reminder flag; only
        // the right button runs confirmSupportWeak.
        if(dialog==null){
            dialog=CustomLayoutDialog
                .Builder(activity!!)
                .layout(com.ai.addxbase.R.layout.dialog_common_reminder_tips)
                .textColor(
                    com.ai.addxvideo.R.id.right,
                    ContextCompat.getColor(context, com.ai.addxvideo.R.color.theme_color)
                )
                .click(com.ai.addxvideo.R.id.right) { _, dialog ->
                    dialog.dismiss()
                    AppPreferences.getInstance(context).setMagicPixWeakSupportPop(!isReminder)
                    confirmSupportWeak()
                }
                .click(
                    com.ai.addxvideo.R.id.left
                ) { _, dialog ->
                    AppPreferences.getInstance(context).setMagicPixWeakSupportPop(!isReminder)
                    dialog.dismiss()
                }
                .click(
                    com.ai.addxvideo.R.id.ll_checkbox
                ) { v, _ ->
                    isReminder = !isReminder
                    val iv_checkbox = v.findViewById<ImageView>(com.ai.addxvideo.R.id.iv_checkbox)
                    iv_checkbox.setImageResource(
                        if (isReminder) {
                            com.base.resmodule.R.mipmap.library_item_checked
                        } else {
                            com.base.resmodule.R.mipmap.library_item_unchecked
                        },
                    )
                }
                .show()
        }
        dialog?.show()

    }

    fun showNetWorkToast() {
        // Shown only on mobile data without Wi-Fi, and only while the preference is on. The
        // preference is switched off right after, so the toast appears once.
        if(NetworkUtil.isMobileData(AppContextHolder.getInstance().mContext)&&
            !NetworkUtils.isWifiConnected(AppContextHolder.getInstance().mContext)){
            if(AppPreferences.getInstance(activity).showNetworkDialog()){
                ToastUtils.showShort(com.ai.addxvideo.R.string.pay_attention_data)
                AppPreferences.getInstance(activity).setShowNetworkDialog(false)
            }
        }
    }

    fun showToOpenReceiveVoiceDialog() {
        CommonCornerDialog(activity!!)
            .setMessage(com.ai.addxvideo.R.string.unmute_failed_content_guest)
            .setLeftTextInVisable()
            .setRightText(com.ai.addxvideo.R.string.ok)
            .show()
    }

    // 切换到全屏：把本View从原父布局移到Activity的content下并横屏
    @Synchronized
    open fun startFullScreen(reverseLandscape: Boolean) {
        // Synchronized with backToNormal. It does nothing without an activity or when already full
        // screen, and only logs.
        LogUtils.d(logTag, "startFullScreen---name:${deviceBean?.deviceName}")
        if (!isFullScreen && activity != null) {
            videoViewListener?.onFullScreenStateChange(true, deviceBean!!)
            isFullScreen = true
            mSystemUiVisibility = activity!!.window.decorView.systemUiVisibility
            // hideNavKey acts only when isFullScreen is true, so the flag has to be set before
            // this call.
            hideNavKey()
            ActivityUiUtil.hideSupportActionBar(activity, true, true)
            hideNavKey()
            if (reverseLandscape) {
                ActivityUiUtil.scanForActivity(activity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            } else {
                ActivityUiUtil.scanForActivity(activity).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            if (parent != null) {
                // The normal parent is kept so backToNormal can put the view back.
                mThisVideoViewParentInNormalLayout = parent as ViewGroup
                mThisVideoViewParentInNormalLayout?.removeView(this)
            }
            // The render view is detached and re-added to the container of the full-screen
            // layout, which reloadLayout loads in between.
            surfaceContainer?.removeView(renderView)
            reloadLayout()
            renderView?.let {
                surfaceContainer?.addView(
                    it,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
            val content = activity!!.findViewById<View>(android.R.id.content) as ViewGroup
            // Every content child is made invisible so only this view shows; backToNormal makes
            // them visible again.
            if (content.childCount > 0) {
                val childCount = content.childCount
                for (i in 0 until childCount) {
                    content.getChildAt(i)?.visibility = View.INVISIBLE
                }
            }
            content.addView(
                this,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            if (mShowing) {
                removeCallbacks(hideControlsRunnable)
                mShowing = false
                onHideNavKeyDelayed(DEFAULT_SHOW_TIME)
            }
            // An idle view that may play starts by clicking the start button, which goes through
            // onClick and the listener's onClickStart.
            if (!isPlaying() && !isPrepareing() && canTryPlay()) {
                startBtn?.callOnClick()
            }
            return
        }
        LogUtils.e(
            logTag,
            "startFullScreen------not reset startFullScreen mIsFullScreen:" + isFullScreen +
                    ", activityContext:" + activity
        )
    }

    @JvmOverloads
    fun startPlayWithNetToastandRecord(from: String, supportAutoSwitch: Boolean = false) {
        this.createRecordClick(from)
        this.showNetWorkToast()
        // A true flag disables auto switching for this start; otherwise it follows showAutoTips.
        // Example: an underline retry for -10010 passes true, so false is sent.
        this.iAddxPlayer?.autoResolutionSwitchEnable(if (supportAutoSwitch) false else showAutoTips)
        this.autoSwitchTipShown = false
        this.startPlay()
    }

    @CallSuper
    open fun startInternal() {
        // activity is forced non-null. The screen stays on until onPlayStopOnMain clears the flag.
        // The last error code is kept for reporting only when restarting from state 5.
        LogUtils.d(logTag, "startLive------name:${deviceBean?.deviceName}")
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

        // The ijk player needs its source and a new surface before startReally; other players
        // supply their surface later through onRenderView.
        when (iAddxPlayer) {
            is IjkPlayer -> {
                iAddxPlayer?.setDataSource(deviceBean)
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
        // The dormancy plan is checked here, and the resolution comes from mVideoRatio.
        iAddxPlayer?.startLive(CustomParam().also {
            it.verifyDormancyPlan = true
            it.isAPMode = deviceBean?.mApType == true
            it.resolution = mVideoRatio
            it.needCheck4GVIPMode = needCheck4GVIP
        })
    }

    /**
     * A non-null event is tracked as click_reminder in resetCountdown.
     */
    fun stayLiveAndResetCountdown(event: String?) {
        if(!isPlaying()) return
        hideLongLiveTipLayout()
        resetCountdown(event)
    }

    @CallSuper
    open fun stopInternal() {
        iAddxPlayer?.stopLive()
    }

    override fun stopPlay() {
        // A cover screenshot is taken only while playing, then the start button is shown, the
        // 60-second task is cancelled and the player is stopped.
        LogUtils.d(logTag, *arrayOf<Any>("stopPlay------begintime:${System.currentTimeMillis()}----name:${deviceBean?.deviceName}"))
        mCurrentBrokeVoice = -1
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
        AppUtils.httpClient.removeCallbacks(startBtnTask)

        stopInternal()
        LogUtils.d(logTag, "stopPlay------endtime:${System.currentTimeMillis()}----name:${deviceBean?.deviceName}")
    }

    fun wakeDevice(sn: String) {
        // AP devices are not woken this way. The request is held in mSubscription, which is
        // cleared when the view is detached. A code other than 0 or an error toasts and closes the
        // dialog; on success the dialog is handed on to fetchDeviceInfo.
        if (deviceBean?.mApType == true) return
        val loadingDialog = LoadingDialog(this.activity!!)
        loadingDialog.show()
        mSubscription.add(DeviceSleepPlanCore.getInstance()
            .setSleep(sn, false, object : ResultCallback3<BaseResponse> {
                override fun onSuccess(code: Int, msg: String, response: BaseResponse?) {
                    if (code == 0) {
                        fetchDeviceInfo(sn, loadingDialog)
                    } else {
                        ToastUtils.showShort(R.string.open_fail_retry)
                        loadingDialog.dismiss()
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    ToastUtils.showShort(R.string.open_fail_retry)
                    loadingDialog.dismiss()
                }
            }))
    }

    override fun startPlay() {
        // The player is fetched again for the current bean before every start.
        if (!canTryPlay()) {
            LogUtils.df(logTag, "start-----fail-----canTryPlay = false")
            return
        }
        this.iAddxPlayer = LiveManagerInstance.getInstance()
            .getPlayer(this.deviceBean)
        if (this.iAddxPlayer is WebrtcPlayerWrap) {
            (iAddxPlayer as WebrtcPlayerWrap).liveTrackInSdk = false
        }

        // Set before the AP check, so a refused AP start still leaves it set.
        mIsNeedUploadFailLog = true
        if (!initApDeviceSdkBeforeStart()) {
            ToastUtils.showShort("ap live not be logined")
            return
        }
        startInternal()
    }

    open fun updateSoundIcon(mute: Boolean) {
        LogUtils.d(logTag, "updateSoundIcon--dataSourceBean?.liveAudioToggleOn：${deviceBean?.liveAudioToggleOn}--${soundBtn==null}--$mute---name:${deviceBean?.deviceName}")
        // Full screen uses the sound icons for both buttons. Normal mode uses the voice icons,
        // with a green talk icon on the normal button for HomeGuard.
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
        // Only an explicit false dims the buttons to 30%; null stays fully opaque.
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
        updateSoundIcon(mute)
    }

    /**
     * Old state and old code are saved first (the old code into retryCount), then the new ones are
     * set. isPlaying reflects the new state before the posted UI task runs. Example: from 2 to (5,
     * -10003) gives lastPlayState 2 and errorCode -10003.
     */
    open fun updateStateAndUI(state: Int, code: Int) {
        lastPlayState = currentState
        retryCount = this.errorCode
        this.errorCode = code
        currentState = state
        LogUtils.d(
            logTag,
            *arrayOf<Any>("updateStateAndUI--oldState=${lastPlayState}  currentState=${state} oldOpt===${retryCount} currentOpt===${code}---name:${deviceBean?.deviceName}")
        )
        // the UI update for the new state runs as a posted task
        ThreadUtils.post(androidx.camera.core.processing.TwoIntRunnable(state, code, 2, this))
    }

    abstract fun getNormalLayoutRes(): Int

    abstract fun getFullLayoutRes(): Int

    internal open fun startImgAnimAfterShotScreen(bitmap: Bitmap, isSucceed: Int) {

    }

    override fun hideNav() {

    }

    open fun onClickErrorIcon(nowIndex: Int) {

    }

    override fun isRinging(): Boolean {

        return false
    }

    override fun onMicFrame(frameData: ByteArray?) {

    }

    override fun getSportTrackOpen(): Boolean {
        return false
    }

    open fun onMicPremissionSuccess() {
    }

    override fun getWhiteLightOn(): Boolean {
        return false
    }

    open fun confirmSupportWeak() {
    }

    /**
     * Called by reloadLayout after the views are bound, and after a refresh when not playing.
     */
    internal open fun onInitOrReloadUi() {
    }

    open fun setNormalListener() {
    }

    open fun changeAutoResolution() {
    }

    /**
     * 显示自动切换Layout
     */
    open fun showAutoSwitchLayout() {

    }

    /**
     * isAdmin is cast to Boolean, so a null bean throws. is_official_sim is added only for 4G
     * devices: true when simThirdParty is 0.
     */
    open fun withLiveTrackBase(segmentation: MutableMap<String, Any>): MutableMap<String, Any> {
        segmentation["device_type"] = deviceBean?.deviceNetType.toString()
        segmentation["device_model"] = deviceBean?.deviceModel?.modelName.toString()
        segmentation["display_model"] = deviceBean?.displayModelNo.toString()
        segmentation["serial_number"] = deviceBean?.serialNumber.toString()
        segmentation["firmware"] = deviceBean?.firmwareId.toString()
        segmentation["is_admin"] = deviceBean?.isAdmin as Boolean
        segmentation["live_click_id"] = mClickId ?: ""
        segmentation["device_type"] = deviceBean?.deviceNetType.toString()
        segmentation["device_model"] = deviceBean?.deviceModel?.modelName.toString()
        segmentation["display_model"] = deviceBean?.displayModelNo.toString()
        segmentation["serial_number"] = deviceBean?.serialNumber.toString()
        segmentation["firmware"] = deviceBean?.firmwareId.toString()
        segmentation["is_admin"] = deviceBean?.isAdmin as Boolean
        if (deviceBean?.is4GDevice == true) {
            segmentation["is_official_sim"] = deviceBean?.simThirdParty?.toInt() == 0
        }
        return segmentation
    }

    open fun showLongLiveTipLayout() {

    }

    open fun setFullScreenListener() {

    }

    open fun hideLongLiveTipLayout() {

    }

    open fun setLiveTopLeftTipOnSurface() {

    }

    /**
     * The base returns false, so player state 18 is ignored unless a subclass overrides this.
     */
    open fun needShowDarkStatusUI(): Boolean {
        return false
    }

    open fun backToNormalClosePopu() {
    }

    /**
     * When true, stopping from the start button also asks the player to refresh its data source.
     */
    open fun needRefreshDataAfterStopped(): Boolean {
        return false
    }

    /**
     * Defaults to true, so sleeping devices show the sleep screen and block playback.
     */
    open fun needShowSleepState(): Boolean = true
}
