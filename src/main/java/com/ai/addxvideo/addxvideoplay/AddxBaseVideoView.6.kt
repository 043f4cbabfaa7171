package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.a4x.player.BitmapCallback
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.EventTracker
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.BitmapBlurUtil
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Md5Utils
import com.belvovia.common.utils.ThumbImgUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.DirManager
import com.ai.addxbase.VideoRecordsUtil
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import java.util.HashMap
import java.util.LinkedHashMap
import unnamed.LogFormatter

abstract class AddxBaseVideoView : FrameLayout, AddxVideoCallback,
    PlayerEventListener, View.OnClickListener, View.OnTouchListener {

    companion object {
        /**
         * The companion object makes this map shared by every view instance. A null serial is a
         * valid key.
         */
        private val deviceAlertMap = HashMap<String?, Boolean>()
        private const val PLAYING = 2
        private const val PREPAREING = 1
    }

    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    var START_SHOW_SPAN: Long = 60 * 1000
        private set
    private var cornerDialog: CommonCornerDialog? = null
    var playTimeRecordSpan: Long = 0
        private set

    var thumbImage: ImageView? = null
        protected set

    var renderView: SurfaceView? = null
        private set

    open var startBtn: ImageView? = null
        protected set
    private var startBtnAction: (() -> Unit)? = null
    var soundBtn: ImageView? = null
        private set

    protected var tvErrorTips: TextView? = null

    open var tvErrorButtonCenter: View? = null
        protected set

    open var tvErrorButton: TextView? = null
        protected set

    open var tvErrorButtonLeft: TextView? = null
        protected set

    var tvUnderLineErrorBtn: TextView? = null
        private set

    var tvDownloadSpeed: TextView? = null
        private set

    var recordIcon: ImageView? = null
        private set

    var recordTimeText: TextView? = null
        private set

    @Volatile
    var isSavingRecording: Boolean = false
        private set

    private var mLocalThumbTime: Long = 0
    private var mServerThumbTime: Long = 0
    private var mThumbImgTime: Long = 0

    var mute = true

    var isMagicPixEnable: Boolean = false
        private set
    var isWeakSupportMagicPix: Boolean = false
        private set
    var isSupportAutoSwitch: Boolean = false
        private set
    var isShowAutoTips: Boolean = false
        private set
    var isShowMagicPix: Boolean = false
        private set
    open var isFromNotify: Boolean = false
        set
    private var lastPlayState = 0
    private var errorCode = 1
    private var dataSourceBean: DeviceBean? = null
    @Volatile
    private var isFullScreen: Boolean = false
    private var currentState = 0

    @Volatile
    var isChanggingRatio: Boolean = false
        private set
    private var activity: Activity? = null
    private var mErrorClickListener: ErrorClickListener? = null
    private var mBitmap: Bitmap? = null

    var isReminder: Boolean = false
        private set

    internal val logTag: String

    override fun isFullScreen(): Boolean {
        return isFullScreen
    }

    /**
     * currentState is compared against the PLAYING and PREPAREING constants (2 and 1).
     */
    override fun isPlaying(): Boolean {
        return currentState == PLAYING
    }

    override fun isPrepareing(): Boolean {
        return currentState == PREPAREING
    }

    /**
     * Has no effect outside full screen.
     */
    fun hideNavKey() {
        if (isFullScreen) {
            ActivityUiUtil.hideNavKey(activity)
        }
    }

    /**
     * Base fields go in first, so a param with the same key overrides them. With duplicate params,
     * mapOf keeps the last one. LinkedHashMap keeps insertion order.
     */
    open fun liveViewTrack(spmType: SpmEventType, vararg params: Pair<String, Any>) {
        val segmentation: MutableMap<String, Any> = LinkedHashMap()
        withLiveTrackBase(segmentation)
        segmentation.putAll(mapOf(*params))
        Tracker.postTrack(View(MyApp.getInstance()), spmType, segmentation)
    }

    /**
     * Same merge order as liveViewTrack, but the event is sent through EventTracker.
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
        LogUtils.d(logTag, "setDeviceBean-------" + bean.serialNumber)

        val isSupportMagicPix =
            bean.getDeviceSupport()?.getSupportMagicPix() == true && VideoRecordsUtil.getInstance().isShowVideoMagicPix()
        this.isShowMagicPix = isSupportMagicPix
        this.isWeakSupportMagicPix = VideoRecordsUtil.getInstance().isWeakSuportVideoMagicPix()
        // Enabled only when magic pix is shown and weak support is off.
        this.isMagicPixEnable = !this.isWeakSupportMagicPix && this.isShowMagicPix
        activity = ActivityUiUtil.getActivityContext(context)
        this.dataSourceBean = bean
        // Only a default cover that is already set gets replaced with the 4:3 one; none is added
        // where there was none.
        if (bean.doorbellDevice() && getDefaultThumbRid() != null) {
            setDefaultThumbRid(R.mipmap.live_default_cover_4_3)
        }
        setIAddxPlayer(LiveManagerInstance.getInstance().getPlayer(this.dataSourceBean))
        if (getIAddxPlayer() is WebrtcPlayerWrap) {
            //是否由SDK打点
            (getIAddxPlayer() as WebrtcPlayerWrap).setLiveTrackInSdk(false)
        }
        //初始化View
        this.setOnClickListener(this)
        this.mute = PlayerPrefs.getMuteState(this.dataSourceBean?.serialNumber)

        this.initVideoRatio()
        this.reloadLayout()
        this.resetStateAndUI()

        this.mErrorClickListener = iAddxViewCallback

        // This must run after activity and dataSourceBean are set above, because it reads both and
        // dereferences dataSourceBean with !!.
        this.initThumbImageSource()
        this.refreshThumbImgFromService()
    }

    fun getStartBtnAction(): (() -> Unit)? {
        return startBtnAction
    }

    /**
     * Non-AP devices always pass. AP devices pass only when logged in, and only then is the player
     * given the IP and token.
     */
    fun initApDeviceSdkBeforeStart(): Boolean {
        LogUtils.d(logTag, "initApDeviceSdkBeforeStart---")
        if (this.dataSourceBean?.mApType == true) {
            LogUtils.d(
                logTag,
                "initApDeviceSdkBeforeStart---is ap--usersn:" + this.dataSourceBean?.userSn
            )
            val ins = LocalWebSocketClient.getINSTANCE()
            val isAPDeviceLogin = ins.isLogined(dataSourceBean?.userSn)
            // The device IP must be non-null here, or the !! throws.
            if (isAPDeviceLogin) {
                (getIAddxPlayer() as WebrtcPlayerWrap).initAPMode(
                    this.dataSourceBean?.getMIp()!!,
                    AccountManager.getInstance().getUserId().toString()
                )
                val token = LocalWebSocketClient.getINSTANCE().getMCurrentToken()
                (getIAddxPlayer() as WebrtcPlayerWrap).setAPToken(token)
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
     * Thumbnail priority: the server copy, but only if it is newer than the local one and its file
     * decodes; otherwise the cached image; otherwise the default resource.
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
        // Example: server time 1700 and local time 1600 means the server file is tried first; on
        // equal times the cache is used.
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
        // A bitmap kept from an earlier call is left as is, and so is mThumbImgTime.
        if (mBitmap == null) {
            // A null serial is looked up as an empty string.
            mBitmap = getCacheThumbImg(this.dataSourceBean?.serialNumber ?: "")
            mThumbImgTime = mLocalThumbTime
            if (mBitmap == null) {

                if (null != getDefaultThumbRid()) {
                    mBitmap = BitmapFactory.decodeResource(resources, getDefaultThumbRid()!!)
                }
                // Zero marks "no real thumbnail", even when the default resource was decoded.
                mThumbImgTime = 0
            }
        }
    }

    internal open fun isSupportGuide() {
        mErrorClickListener?.isSupportGuide()
    }


    /**
     * Declared final so subclasses cannot override attach handling.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


    override fun getScreenShotPicture(callBack: BitmapCallback) {
        getIAddxPlayer()?.screenShot(0.5, callBack)
    }

    /**
     * A null bitmap and any error are ignored, so nothing is saved in those cases.
     */
    open fun needScreenShotPrepared() {
        getIAddxPlayer()?.screenShot(0.5, object : BitmapCallback {
            override fun onSuccess(i: Int, bitmap: Bitmap?) {
                if (bitmap != null) {
                    LogUtils.d(
                        logTag,
                        "onPrepared--screenShot to apply thumbimg----name:" + getDataSourceBean()?.deviceName
                    )
                    saveScreenShot(bitmap)
                }
            }

            override fun onError(i: Int, s: String?) {

            }
        })
    }

    /**
     * Returns false only when the shared map holds TRUE for this serial; a missing or false entry
     * gives true.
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

}
