package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.player.PeerConnectionWrapper
import com.a4x.player.report.LiveReportInfo
import com.belvovia.common.utils.AppInfoUtils
import com.belvovia.common.utils.DeviceUtils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.ReporLiveCommonEntry
import com.ai.addx.model.request.ReporLiveInterruptEntry
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.util.LocalDrawableUtills
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import com.ai.settingcore.DeviceManageCore
import com.base.resmodule.view.LoadingDialog
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import rx.subscriptions.CompositeSubscription

/***
 * desc :播放器封装
 */
abstract class AddxBaseVideoView : FrameLayout, AddxVideoCallback, PlayerEventListener,
    View.OnClickListener, View.OnTouchListener {

    var mLocalThumbTime: Long = 0//本地缓存时间
        private set

    var mServerThumbTime: Long = 0//服务器缩略图时间
        private set

    var mThumbImgTime: Long = 0//获取thumb接口经过的时间
        private set

    // 状态变量
    var mIsSplit: Boolean = false
        private set

    /**
     * 网络提示框
     */
    var mNetWorkDialog: CommonCornerDialog? = null
        private set

    /**
     * errorUI，底下的提示
     */
    protected var bottomTvErrorTips: TextView? = null

    private var magicPixEnable = false

    var currentOpt = 0
        private set
    open var iAddxPlayer: AddxPlayer? = null
    var dataSourceBean: DeviceBean? = null
        private set

    /**
     * 是否全屏
     */
    @Volatile
    var mIsFullScreen = false
        private set
    var currentState = 0//播放器的状态
        private set
    private var activity: Activity? = null

    var mSystemUiVisibility = 0
        private set

    open var mShowing = false
    var mVideoCallBack: FullScreenStateListener? = null
        private set

    //布局涉及变量
    open lateinit var mAddxVideoContentView: View

    /**
     * Volatile for the same cross-thread visibility as mIsFullScreen.
     */
    @Volatile
    var liveStartTime = 0L
        private set
    var fullScreenBtn: View? = null
        private set
    private var bufferIcon: ImageView? = null
    var ivErrorFlag: ImageView? = null
        private set
    private var tvErrorTips: TextView? = null

    private var tvUnderLineErrorBtn: TextView? = null
    var mThisVideoViewParentInNormalLayout: ViewGroup? = null
        private set
    var errorLayout: ViewGroup? = null
        private set
    var normalLayout: ViewGroup? = null
        private set

    var loadingLayout: LinearLayout? = null
        private set
    var freeLicenseLimitView: View? = null
        private set

    //错误缩略图
    var ivErrorThumb: ImageView? = null
        private set
    var animShotView: LinearLayout? = null
        private set
    var mIvScreenShot: ImageView? = null
        private set
    var normalSoundBtn: ImageView? = null
        private set

    var mRecordAndShotLL: ViewGroup? = null
        private set


    //需要往外暴露的变量
    var playBeginTimeRecord = 0L//计时开始的时间
        private set
    var mShowStartTimeSpan = 0L//每次加载图标显示的时长
        private set
    var mIsUserClick = false//标记是否是用户触发的停止
        private set
    var mBitmap: Bitmap? = null
        private set
    var mStopType: String? = null//结束方式
        private set
    var mClickId: String? = null
        private set
    var errorCodeWhenUserClickForCountly = 0
        private set

    var mChangeThumbImgToServiceImgRunnable: Runnable? = null

    var mRtcConnectionCreateCallback: PeerConnectionWrapper.PeerStateObserver? = null

    var mIsNeedUploadFailLog = false

    var downloadStringBuilder: StringBuilder
        private set
    open val DEFAULT_SHOW_TIME = 0L

    open var needCheck4GVIP = true

    var dialog: CustomLayoutDialog? = null
        private set

    /**
     * 保存当前播放状态，进入后台前是否成功播放
     */
    var mSavePlayState = 0
        private set

    open var liveClickId: String = ""

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; all of them run
     * on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    open var liveRenderStartTime = 0L

    open val mSubscription: CompositeSubscription

    /**
     * 是否静音
     */
    var mute = false
        private set
    open var disableCropFrame = false
    open var mVideoRatio: String? = null
    open var mDeviceRatioList: HashMap<Int, String>? = null

    val mFadeOut: Runnable

    open var eventPlayerName: String? = null

    open var defaultThumbRid: Int? = null

    var mCurrentBrokeVoice = 0//破音类型，是否需要显示提示框
        private set

    private val fullLayoutViewGroupLazy: Lazy<View>
    private val normalLayoutViewGroupLazy: Lazy<View>

    /**
     * The full-screen layout is inflated on first read only, and later reads return the same view.
     */
    val fullLayoutViewGroup: View
        get() = fullLayoutViewGroupLazy.value

    val normalLayoutViewGroup: View
        get() = normalLayoutViewGroupLazy.value


    fun getActivityContext(): Activity? {
        return activity
    }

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

    fun fetchDeviceInfo(sn: String, loadingDialog: LoadingDialog) {
        // The callback keeps both the loading dialog and this view until the query answers.
        DeviceManageCore.getInstance()
            .querySingleDeviceInfo(sn, SetupResultCallback(loadingDialog, this))
    }

    /**
     * 读取本地缓存的缩略图，并记录本地缓存时间
     */
    open fun getCacheThumbImg(sn: String): Bitmap? {
        // dataSourceBean must already be set, or the !! throws; the time is keyed by its serial
        // number while the bitmap is keyed by the sn argument.
        mLocalThumbTime = VideoSharePreManager.getInstance()
            .getThumbImgLastLocalFreshTime(dataSourceBean!!.serialNumber)
        return LocalDrawableUtills.getInstance().getLocalCoverBitmap(sn)
    }

    /**
     * 设置错误的UI信息
     */
    open fun getErrorView(): View {
        // Inflated with no parent, so the caller is responsible for attaching the returned view.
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
        // Every error control shares VideoViewClickListener and is told apart only by the number
        // passed; the numbers here must stay distinct.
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

    fun getNewLiveInterruptWhenLoaddingReportData(reportInfo: LiveReportInfo?): ReporLiveInterruptEntry {
        // The stop type is set before the shared fields are filled, and the result is always
        // reported as a failed live (live_result 0).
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
        reportInfo: LiveReportInfo?
    ): ReporLiveCommonEntry {
        // A caller-supplied entry is filled in place and returned, so fields it set beforehand
        // (such as endWay on an interrupt entry) survive; only when it is null is a new common
        // entry built.
        val reportEntry = entry ?: ReporLiveCommonEntry()
        val bean = dataSourceBean
        reportEntry.serialNumber = bean?.serialNumber
        reportEntry.liveId = reportInfo?.liveId
        reportEntry.connect_device_version = bean?.firmwareId
        // TextUtils.isEmpty is true for null as well as "", so a missing or blank display model
        // falls back to modelNo.
        reportEntry.connect_device_model = if (TextUtils.isEmpty(dataSourceBean?.displayModelNo)) {
            dataSourceBean?.modelNo
        } else {
            dataSourceBean?.displayModelNo
        }
        reportEntry.connect_device = dataSourceBean?.serialNumber
        reportEntry.user_id = AccountManager.getInstance().userId.toString()
        reportEntry.country = AppContextHolder.getInstance().countryNo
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
        reportEntry.error_msg = reportInfo?.errorMsg
        reportEntry.stream_protocol = dataSourceBean?.deviceModel?.streamProtocol
        reportEntry.p2p_connection_type = reportInfo?.p2pConnectionType
        reportEntry.live_result = if (live_result) 1 else 0
        // A missing isClick is sent as the text "false", so this field is never null.
        reportEntry.property_isClick = reportInfo?.isClick?.toString() ?: "false"
        reportEntry.clickid = mClickId
        // Full screen wins over split: with both flags true the type is "full"; "quad" appears
        // only when not full screen.
        reportEntry.live_player_type = if (mIsFullScreen) "full" else if (mIsSplit) "quad" else "half"
        reportEntry.wait_time = reportInfo?.waitTime
        // The whole accumulated speed text is sent; the builder is not cleared here, so a later
        // report repeats earlier entries unless it is reset elsewhere.
        reportEntry.download_speeds = downloadStringBuilder.toString()
        reportEntry.current_is_fullscreen = mIsFullScreen.toString()
        reportEntry.connectLog = reportInfo?.connectLog
        reportEntry.connect_device_state = reportInfo?.connectDeviceState
        reportEntry.cmd = reportInfo?.cmd
        // elapse is 0 whenever a report info is given and null when it is absent; it never carries
        // a measured value here.
        reportEntry.elapse = if (reportInfo != null) 0L else null
        reportEntry.videoCodec = reportInfo?.videoCodec
        reportEntry.is_open_vpn = NetworkUtils.isVPNConnect(Utils.getApp()).toString()
        reportEntry.isLive = "false"
        reportEntry.isCheck4GVipMode = "true"
        return reportEntry
    }
}
