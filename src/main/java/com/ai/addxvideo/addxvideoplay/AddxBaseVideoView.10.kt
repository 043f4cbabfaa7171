package com.ai.addxvideo.addxvideoplay

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.a4x.player.A4xCommonEntity.VideoResolution
import com.belvovia.common.utils.AddxExecutors
import com.belvovia.common.utils.FileUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.Md5Utils
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.ThumbImgUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AppTask
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.LocalDrawableUtills
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.ErrorMessages
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import com.airbnb.lottie.LottieAnimationView

abstract class AddxBaseVideoView : FrameLayout, AddxVideoCallback, PlayerEventListener, View.OnClickListener, View.OnTouchListener {

    //直播出错图片提示的View
    protected var errorLayout: ViewGroup? = null

    //直播出错文字提示的View
    protected var bottomErrorTips: TextView? = null

    //直播Loading的View
    private var animShotView: LinearLayout? = null


    //本地封面图的更新时间
    private var mLocalThumbTime: Long = 0L
    //服务器封面图的更新时间
    var mServerThumbTime: Long = 0L
    private var mThumbImgTime: Long = 0L

    private var errorCode = 0
    private var deviceBean: DeviceBean? = null
    private var currentState = 0
    private var mBitmap: Bitmap? = null
    private var activity: Activity? = null

    private val logTag: String


    //当前还在切换清晰度的状态
    @Volatile
    var changgingRatio = false

    /**
     * 刷新封面图
     */
    open fun refreshThumbImgFromService() {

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
            // Returns unless the server cover is newer than both the server cover already loaded
            // and the local screenshot, so a fresher local frame is never replaced by an older
            // server image.
            return
        }

        val thumbImgPath: String

        // One cover file per device: the MD5 of the serial number plus ".jpg". A new download
        // overwrites the cached file in place.
        thumbImgPath =
            ThumbImgUtils.getThumbImgDir(activity) + Md5Utils.md5(deviceBean?.serialNumber) + ".jpg"

        //配置中的服务器封面就是最新的封面，直接加载本地
        if (thumbImgTime == lastFreshTimeByServer && FileUtils.isFileExists(thumbImgPath)) {
            // The stored server time matches and the file exists, so the cached file is shown and
            // no download is made.
            LogUtils.d(logTag, "refreshThumbImgFromService---load cache thumb img")
            mServerThumbTime = thumbImgTime
            changeThumbImgToServiceImgAnimtor(thumbImgPath)

        } else {
            LogUtils.d(
                logTag,
                "refreshThumbImgFromService---to download thumb img:$thumbImgUrl"
            )
            // The directory must exist before the download writes into it.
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

                        // The server time is recorded only after a successful download, so a later
                        // refresh with the same time loads the cached file instead.
                        VideoSharePreManager.getInstance().setThumbImgServerLastFresh(
                            getDataSourceBean()?.serialNumber,
                            thumbImgTime,
                            thumbImgUrl
                        )

                        mServerThumbTime = thumbImgTime

                        changeThumbImgToServiceImgAnimtor(thumbImgPath)

                    }

                    // On failure nothing is recorded and mServerThumbTime stays as it was, so the
                    // next refresh tries the download again.
                    override fun fail(error: String) {}
                })
        }
    }

    /**
     * 在不播放的时候刷新VideoView数据
     */
    open fun refreshVideoViewWhenNotPlayingAndPrepareing(bean: DeviceBean) {
        LogUtils.d(logTag, "refreshVideoViewWhenNotPlayingAndPrepareing-------")
        // The bean and player are not swapped while a stream is live or starting.
        if (isPlaying() || isPrepareing()) {
            LogUtils.w(
                logTag,
                "refreshVideoViewWhenNotPlayingAndPrepareing-------warning---isPlaying() || isPrepareing()"
            )
            return
        }
        // AP-mode beans go to the current player before it is replaced below.
        if (bean.mApType == true) {
            iAddxPlayer?.setDataSource(bean)
        }

        // Copying the incoming bean overwrites every field. The protocol held by this view is put
        // back afterwards, so the incoming bean never changes it. initVideoRatio runs before that
        // restore and sees the incoming protocol.
        val streamProtocol = deviceBean?.deviceModel?.streamProtocol
        deviceBean?.copyDeviceBeanAllData(bean)
        initVideoRatio()
        deviceBean?.deviceModel?.streamProtocol = streamProtocol

        // The player is fetched after the copy so that it matches the updated bean.
        iAddxPlayer = LiveManagerInstance.getInstance().getPlayer(deviceBean)

        if (iAddxPlayer is WebrtcPlayerWrap) {
            (iAddxPlayer as WebrtcPlayerWrap).liveTrackInSdk = false
        }


        // Registers this view as a listener on the new player and resets to state 0 with error 0.
        resetStateAndUI()

        onInitOrReloadUi()

        // 4G设备按当前状态再更新一次UI
        if (deviceBean?.is4GDevice() == true) {
            // Applies the saved currentState and errorCode again after the reset.
            updateStateAndUI(currentState, errorCode)
        }
        refreshThumbImgFromService()

        updateSoundIcon(mute)
    }

    /**
     * 重新加载ErrorLayout
     */
    open fun reloadErrorLayout() {
        // The layout is cleared first, so errorView is its only child.
        errorLayout = mAddxVideoContentView.findViewById<View>(R.id.layout_error) as ViewGroup?
        errorLayout?.removeAllViews()
        errorLayout?.addView(errorView)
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

    private var mIsNeedUploadFailLog = false
    var cornerDialog: CommonCornerDialog? = null

    open fun reportLiveClickEvent(type: String) {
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


    fun reportLiveErrorToS3() {
        if (mIsNeedUploadFailLog) {
            AddxExecutors.backgroundExecutor.execute { AppTask.uploadAppErrorLog() }
        }
        // The flag is cleared in every case, so one failure causes at most one upload.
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
        // setActivityContext must have been called first, or this throws. The callback ends the
        // video.
        PermissionUtils.requestMicPermission(activity!!) {
            finishVideo()
        }
    }

    /**
     * G0设备，使用720P分辨率来播放
     */
    internal open fun resetResolutionForG0() {
        if (deviceBean?.deviceModel?.isG0() == true) {
            // Stores 720P as the live ratio for this device, replacing any earlier choice.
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
        iAddxPlayer?.addListener(this)
        updateStateAndUI(0, 0)
    }

    private var mute = false

    fun saveMuteState(mute: Boolean) {
        // deviceBean must be set. If the device is not found, nothing is saved.
        val localDevice = DeviceManager.getInstance().get(deviceBean!!.serialNumber)

        localDevice?.let {
            it.needMute = mute
            DeviceManager.getInstance().update(it)
        }
    }

    private var mSavePlayState = 0

    fun savePlayState() {
        mSavePlayState = currentState
    }


    /**
     * Only states 1 and 2 count. Any other saved state, including the initial 0, gives false.
     */
    fun savePlayStatePlayingOrPrepareing(): Boolean {
        return mSavePlayState == 2
                || mSavePlayState == 1
    }

    /**
     * 静默刷新封面截图
     */
    open fun saveScreenShot(frame: Bitmap) {
        setCacheThumbImg(frame)
        // Must follow setCacheThumbImg, which sets mLocalThumbTime to the time used here.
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

    private var mCurrentBrokeVoice = 0

    open fun setBrokeVoice(currentBrokeVoice: Int) {
        mCurrentBrokeVoice = currentBrokeVoice
        // The value is kept even when there is no player yet.
        iAddxPlayer?.changeVoice(mCurrentBrokeVoice)
    }

    /**
     * 保存截图到本地
     */
    open fun setCacheThumbImg(frame: Bitmap) {
        //更新本地封面缓存图的时间
        mLocalThumbTime = TimeUtils.getUTCTime() / 1000
        // Seconds, not milliseconds, to match thumbImgTime in the comparison above. For example,
        // 123456789 ms becomes 123456.
        LogUtils.d(logTag, "setCacheThumbImg--mLocalThumbTime:$mLocalThumbTime")
        VideoSharePreManager.getInstance()
            .setThumbImgLocalLastFresh(deviceBean!!.serialNumber, mLocalThumbTime)
        LocalDrawableUtills.getInstance()
            .putLocalCoverBitmap(deviceBean?.serialNumber ?: "", frame)
    }

    fun setCurrentOpt(errorCode: Int) {
        this.errorCode = errorCode
    }

}
