package com.ai.addxvideo.addxvideoplay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import magicpix.MagicPixUtil
import com.a4x.player.A4xCommonEntity.VideoResolution
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.BitmapBlurUtil
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import unnamed.LogFormatter

abstract class AddxBaseVideoView : FrameLayout, AddxVideoCallback, PlayerEventListener, View.OnClickListener, View.OnTouchListener {
    private val logTag = ""


    private var activity: Activity? = null


    private var currentState = 0
    @Volatile
    private var changingRatio = false
    private var cornerDialog: CommonCornerDialog? = null
    private var mSystemUiVisibility = 0


    private var showMagicPix = false

    private var mClickId: String? = null


    private val hideControlsRunnable = Runnable { onHideNavKeyDelayed(DEFAULT_SHOW_TIME) }
    private var liveRenderStartTime: Long = 0

    private var layoutState = 0
    private var deviceBean: DeviceBean? = null
    @Volatile
    private var isFullScreen = false
    private var fullScreenListener: OnFullScreenStateChangeListener? = null
    private var thumbImage: ImageView? = null
    private var surfaceContainer: ViewGroup? = null
    private var renderView: SurfaceView? = null
    private var mThisVideoViewParentInNormalLayout: ViewGroup? = null
    private var errorLayout: ViewGroup? = null
    private var loadingLayout: LinearLayout? = null
    private var freeLicenseLimitView: View? = null
    private var overlayLayout: ViewGroup? = null
    private var mIsUserClick = false
    private var startBtnAction: () -> Unit = {}


    fun adminShowToOpenReceiveVoiceDialog() {
        // Requires activity to be set, and the right button has no action.
        CommonCornerDialog(activity!!).setTitleText(R.string.unmute_failed_title)
            .setMessage(R.string.unmute_failed_content)
            .setLeftText(R.string.cancel)
            .setRightText(R.string.go_open)
            .setRightClickListener { }
            .show()
    }

    open fun changeThumbImgToServiceImgAnimtor(path: String) {
        // If no bitmap loads from path, the thumbnail is left unchanged.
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
        // Listeners hear of the change before isFullScreen is cleared, and deviceBean must be set
        // or this throws.
        fullScreenListener?.onFullScreenStateChange(false, deviceBean!!)
        isFullScreen = false
        fromNotify = false
        changingRatio = false

        // Every child of the activity's content root is made visible again.
        val viewGroup = activity!!.findViewById<View>(android.R.id.content) as ViewGroup
        if (viewGroup.childCount > 0) {
            for (i in 0 until viewGroup.childCount) {
                val view = viewGroup.getChildAt(i)
                view?.visibility = VISIBLE
            }
        }
        // Detach from the content root and pull renderView out of surfaceContainer before
        // reloadLayout, so the surface can be added back into the container afterwards with a
        // match-parent size.
        viewGroup.removeView(this)
        surfaceContainer?.removeView(renderView)


        reloadLayout()
        // Re-add only when the parent differs, because ViewGroup.addView throws if this view still
        // has another parent.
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
            // Cancel any pending hide first, so only the one scheduled below stays queued.
            removeCallbacks(hideControlsRunnable)
            mShowing = false
            onHideNavKeyDelayed(DEFAULT_SHOW_TIME)
        }
    }


    fun canTryPlay(): Boolean {
        // Requires deviceBean to be set. It returns false during a firmware update, a forced OTA,
        // or either kind of shutdown.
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

        // In full screen the start button shows only when currentState is 0, and in normal layout
        // it always shows. Any pending startBtnAction is then cancelled.
        if ((isFullScreen && currentState == 0) || !isFullScreen) {
            startBtn?.visibility = VISIBLE
            removeCallbacks(startBtnAction)
        }
        // Posted to the main handler, so the thumbnail is enabled only after the current message
        // finishes.
        AppUtils.mainHandler.post {
            thumbImage?.isEnabled = true
        }
    }

    fun createRecordClick(clickType: String) {
        // A new click id is made only when neither playing nor preparing, for example the prefix
        // for clickType followed by the current millis. The user-click flag is set either way.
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
        mVideoRatio =
            VideoSharePreManager.getInstance().getLiveRatio(deviceBean!!)
        // The callback records whether auto switching is supported and passes that to the player.
        BaseLiveHelper.parseRatio(mDeviceRatioList, deviceBean!!) { supNewMask: Boolean ->
            LogUtils.d(
                logTag,
                "是否支持自动挡切换------->$supNewMask"
            )
            supportAutoSwitch = supNewMask
            iAddxPlayer?.autoResolutionSwitchEnable(supNewMask)
            return@parseRatio
        }
        // The fallback order is the saved ratio, then the entry at key 0 when the saved one is
        // empty or not in the device list, then auto when still empty.
        if (mDeviceRatioList.isNotEmpty()) {
            if (TextUtils.isEmpty(mVideoRatio)
                || !mDeviceRatioList.containsValue(mVideoRatio)
            ) {
                mVideoRatio = mDeviceRatioList[0]!!
            }
        }
        if (TextUtils.isEmpty(mVideoRatio)) {
            mVideoRatio = VideoResolution.VIDEO_SIZE_AUTO.value
        }
    }
}
