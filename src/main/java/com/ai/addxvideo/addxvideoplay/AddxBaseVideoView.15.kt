package com.ai.addxvideo.addxvideoplay

import ActionHolder
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.a4x.player.A4xCommonEntity.VideoResolution
import com.a4x.player.PeerConnectionWrapper
import com.belvovia.common.utils.FileUtils
import com.belvovia.common.utils.Md5Utils
import com.belvovia.common.utils.ThumbImgUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.util.LocalDrawableUtills
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.webrtc.PeerConnection
import rx.subscriptions.CompositeSubscription

abstract class AddxBaseVideoView : FrameLayout, ActivityViewCallback, PlayerEventListener,
    View.OnClickListener, View.OnTouchListener {


    companion object {

        @JvmStatic
        var mIsClickedNoNeedOtaUpdateMap = HashMap<String, Boolean>()

        @JvmStatic
        fun getThumbImagePath(context: Context, sn: String): String? {

            var localFreshTime =
                VideoSharePreManager.getInstance().getThumbImgLastLocalFreshTime(sn);
            var serverFreshTime =
                VideoSharePreManager.getInstance().getThumbImgLastServerFreshTime(sn);

            // The thumbnail directory copy (MD5 of sn plus ".jpg") is used only when the server
            // refresh time is strictly newer than the local one; equal times go straight to the
            // disk cache. Both times are force-unwrapped, so a missing time for sn throws.
            val filePath = if (serverFreshTime!! > localFreshTime!!) ThumbImgUtils.getThumbImgDir(context) + Md5Utils.md5(sn) + ".jpg" else null

            if (FileUtils.isFileExists(filePath)) {
                return filePath
            }

            // 如果第一优先级获取为空，则尝试获取磁盘缓存中的缩略图
            val path = LocalDrawableUtills.getInstance()
                .getDiskCacheFilePath("${sn}null")
            if (FileUtils.isFileExists(path)) {
                return path
            }
            return null
        }
    }

    protected abstract fun getNormalLayoutRes(): Int

    protected abstract fun getFullLayoutRes(): Int
    private var countdownReset = false;
    private var deviceBean: DeviceBean? = null

    private val headerCallback: Long = 600000L

    private var liveRenderStartTime = 1L

    private val subscriptions = CompositeSubscription()

    /**
     * Work launched here runs on the main thread.
     */
    private val coroutineScope: CoroutineScope = MainScope()
    internal val logTag = "AddxBaseVideoView"
    private var mute = true

    private var disableCropFrame = true
    private val DEFAULT_SHOW_TIME = 3500L

    private var mVideoRatio: String = VideoResolution.VIDEO_SIZE_AUTO.value

    private var mDeviceRatioList: HashMap<Int, String> = HashMap()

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


    private val hideControlsRunnable = ViewActionRunnable(this, 0)

    protected var eventPlayerName = "home_player"

    private var defaultThumbRid: Int? = R.mipmap.live_default_cover

    private var startBtnAction: ActionHolder.ActionCallback<Unit> = StartBtnAction(this)


    private var downloadStringBuilder = StringBuilder()

    private var START_SHOW_SPAN = 3000L

    internal open fun startImgAnimAfterShotScreen(bitmap: Bitmap, isSucceed: Int) {

    }

    override fun hideNav() {

    }

    private var mStopType = ""

    open fun onClickErrorIcon(nowIndex: Int) {

    }

    private var mCurrentBrokeVoice = -1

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

    /**
     * Only logs connection state changes and does not change the view.
     */
    private var mRtcConnectionCreateCallback: PeerConnectionWrapper.PeerStateObserver =
        object : PeerConnectionWrapper.PeerStateObserver {
            override fun onState(state: PeerConnection.PeerConnectionState?) {
                LogUtils.d(logTag, "RtcConnectionStateObserver, state:$state")
            }

        }

    override fun getWhiteLightOn(): Boolean {
        return false
    }

    open fun confirmSupportWeak() {
    }

    internal open fun onInitOrReloadUi() {
    }

    open fun setNormalListener() {
    }


    /**
     * Built on first access and then reused, so a view that never goes full screen never creates
     * this group.
     */
    private val fullLayoutViewGroup: FullLayoutViewGroup by lazy {
        FullLayoutViewGroup(this)
    }
    private val normalLayoutViewGroup: NormalLayoutViewGroup by lazy {
        NormalLayoutViewGroup(this)
    }

    open fun changeAutoResolution() {
    }

    /**
     * 显示自动切换Layout
     */
    open fun showAutoSwitchLayout() {

    }

    /**
     * Writes into the given map and returns that same map. A null deviceBean or isAdmin makes the
     * Boolean cast throw, while the other fields are stored as the text "null" when absent.
     */
    open fun withLiveTrackBase(segmentation: MutableMap<String, Any>): MutableMap<String, Any> {
        segmentation["device_type"] = deviceBean?.deviceNetType.toString()
        segmentation["device_model"] = deviceBean?.deviceModel?.modelName.toString()
        segmentation["display_model"] = deviceBean?.displayModelNo.toString()
        segmentation["serial_number"] = deviceBean?.serialNumber.toString()
        segmentation["firmware"] = deviceBean?.firmwareId.toString()
        segmentation["is_admin"] = deviceBean?.isAdmin as Boolean
        segmentation["live_click_id"] = getLiveClickId()
        segmentation["device_type"] = deviceBean?.deviceNetType.toString()
        segmentation["device_model"] = deviceBean?.deviceModel?.modelName.toString()
        segmentation["display_model"] = deviceBean?.displayModelNo.toString()
        segmentation["serial_number"] = deviceBean?.serialNumber.toString()
        segmentation["firmware"] = deviceBean?.firmwareId.toString()
        segmentation["is_admin"] = deviceBean?.isAdmin as Boolean
        // This key is only added for 4G devices. It is true when simThirdParty converts to 0.
        if (deviceBean?.is4GDevice == true) {
            segmentation["is_official_sim"] = deviceBean?.simThirdParty?.toInt() == 0
        }
        return segmentation
    }

    open fun showLongLiveTipLayout() {

    }

    private var pagerId = ""

    open fun setFullScreenListener() {

    }

    open fun hideLongLiveTipLayout() {

    }

    open fun setLiveTopLeftTipOnSurface() {

    }

    open fun needShowDarkStatusUI(): Boolean {
        return false
    }


    open fun backToNormalClosePopu() {
    }

    open fun needRefreshDataAfterStopped(): Boolean {
        return false
    }

    /**
     * Unlike the other hooks, this one defaults to true, so subclasses must override it to hide
     * the sleep state.
     */
    open fun needShowSleepState(): Boolean = true

}
