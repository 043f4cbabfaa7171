package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.a4x.player.PeerConnectionWrapper
import com.belvovia.common.ui.ConstraintRatioHelper
import com.belvovia.common.utils.NetworkUtils
import com.belvovia.common.utils.Utils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.DeviceUtil
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener

// This file shows part of AddxBaseVideoView, the abstract base video view. This part holds its
// state fields and the code that sizes its layouts to the device aspect ratio and handles muting.
// Members used here and declared in other parts:
//   fun saveMuteState(z: Boolean)
//   fun updateSoundIcon(z: Boolean)
abstract class AddxBaseVideoView : FrameLayout, ActivityViewCallback, PlayerEventListener, View.OnClickListener, View.OnTouchListener {
    constructor(context: Context) : super(context)

    var magicPixEnable = false

    open var iAddxPlayer: AddxPlayer? = null
    var deviceBean: DeviceBean? = null
    var mSystemUiVisibility = 0
    open var mShowing = false
    open lateinit var mAddxVideoContentView: View
    var mVideoCallBack: VideoCallBack? = null

    /**
     * Volatile because the start time is read from threads other than the one that writes it.
     */
    @Volatile
    var liveStartTime = 0L
        get() {
            return field
        }
    open var liveRenderStartTime = 0L

    @Volatile
    var isRecording = false
        /**
         * Only subclasses change the recording flag; outside code can only read it.
         */
        protected set
    var fullScreenBtn: View? = null
    private var thumbImage: ImageView? = null
    private var surfaceContainer: ViewGroup? = null
    var renderView: SurfaceView? = null
    var ivErrorFlag: ImageView? = null
    var mThisVideoViewParentInNormalLayout: ViewGroup? = null
    var normalLayout: ViewGroup? = null
    var loadingLayout: LinearLayout? = null
    var recordIcon: ImageView? = null
    var ivErrorThumb: ImageView? = null
    var recordTimeText: TextView? = null

    var mIvScreenShot: ImageView? = null


    var normalSoundBtn: ImageView? = null
    var mRecordAndShotLL: ViewGroup? = null

    var playBeginTimeRecord: Long = 0
    var playTimeRecordSpan: Long = 0
    var mShowStartTimeSpan: Long = 0
    var mIsUserClick = false
    var START_SHOW_SPAN: Long = 0

    var mLocalThumbTime: Long = 0
    var mServerThumbTime: Long = 0
    var mThumbImgTime: Long = 0

    var mBitmap: Bitmap? = null
    lateinit var mStopType: String
    var mClickId: String? = null
    var mChangeThumbImgToServiceImgRunnable: Runnable? = null

    lateinit var mRtcConnectionCreateCallback: PeerConnectionWrapper.PeerStateObserver


    var mIsNeedUploadFailLog = false
    var reminder = false

    var mSavePlayState = 0
    var mCurrentBrokeVoice = 0

    var mIsSplit = false
    var mute = false

    /**
     * Volatile so player callbacks on other threads see the current screen mode.
     */
    @Volatile
    var mIsFullScreen = false
    var mNetWorkDialog: CommonCornerDialog? = null

    open var needCheck4GVIP = true

    //记录点击直播时的Id
    open var liveClickId: String = ""

    //视频清晰度
    open lateinit var mVideoRatio: String

    //设备支持的分辨率列表
    open lateinit var mDeviceRatioList: HashMap<Int, String>

    open fun setFullScreenRatio() {
        //按设备屏幕比例设置视频容器和缩略图的比例
        var surfaceContainer = this.surfaceContainer
        // Without a parent there is no constraint set to change, so the ratio is skipped and
        // deviceBean is not read.
        if (surfaceContainer?.parent != null) {
            var deviceScreenRatio = DeviceUtil.getDeviceScreenRatio(deviceBean!!)
            ConstraintRatioHelper.setConstraintDimensionRatio(
                surfaceContainer.parent as ConstraintLayout,
                R.id.surface_container,
                deviceScreenRatio
            )
            // The thumbnail is sized through the surface container's parent, so both views must
            // sit in the same ConstraintLayout.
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

        // Throws if thumbImage is null or not inside a ConstraintLayout, so this must run after
        // the views are bound.
        ConstraintRatioHelper.setConstraintDimensionRatio(
            thumbImage?.parent as ConstraintLayout,
            R.id.thumbImage,
            deviceScreenRatio
        )


        // In split mode the card and normal layout keep their own size; only the video and
        // thumbnail follow the device ratio.
        if (!mIsSplit) {
            ConstraintRatioHelper.setConstraintDimensionRatio(
                this.mAddxVideoContentView.findViewById<CardView>(R.id.cv_videoview_ratio)
                    .parent as ConstraintLayout,
                R.id.cv_videoview_ratio, deviceScreenRatio
            )
            // Throws if normalLayout is null or its parent is not a ConstraintLayout.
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
        // The player takes an enable flag, the inverse of mute. With no player yet, the state is
        // still saved and the icon updated.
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
                    // VPN state is reported with each switch, read from the app-level context.
                    put("is_open_vpn", NetworkUtils.isVPNConnect(Utils.getApp()))
                }
        )
        // Saved after the player call so the stored value matches what was just applied.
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


}
