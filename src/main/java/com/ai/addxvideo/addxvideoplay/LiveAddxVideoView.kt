package com.ai.addxvideo.addxvideoplay

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.DispatchRunnable
import androidx.core.content.ContextCompat
import com.a4x.player.A4xVideoViewRender
import com.a4x.player.ResultCallback
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.cacheConfig
import com.ai.addxbase.getCacheConfig
import com.ai.addxbase.isSportTrackOpen
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.view.AutoSwitchLayout
import com.ai.addxvideo.addxvideoplay.view.BaseRockerView
import com.ai.addxvideo.addxvideoplay.view.FloodLightFullView
import com.ai.addxvideo.addxvideoplay.view.FloodLightView
import com.ai.addxvideo.addxvideoplay.view.SplitFloodLightView
import com.ai.addxvideo.addxvideoplay.view.VisualizedView
import com.belvovia.common.utils.LogUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lorvirio.AlarmTipLayout
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.util.Locale

/**
 * The live view of one camera on the home list: on top of the base player it offers talk-back
 * (hold to speak), the voice changer, the white light, the siren, motion tracking, pan-tilt,
 * resolution, MagicPix, the library badge and the alarm tip of a notification. The click
 * listeners (LiveViewClickListener) and posted updates (LiveViewUpdateRunnable) call back here.
 */
open class LiveAddxVideoView : AddxBaseVideoView, LightListeners {

    companion object {
        private const val TAG = "LiveAddxVideoView"

        /** How long the siren button stays in the ringing state before it recovers. */
        private const val RING_RECOVER_DELAY = 5000L

        /** How long the "hold to speak" tip stays after the finger is lifted. */
        private const val MIC_TIP_SHOW_TIME = 2000L

        /** The voice bars appear only when the press lasts longer than this. */
        private const val MIC_VISUALIZED_DELAY = 300L

        /** The white light state last reported by a camera of the home list. */
        @JvmStatic
        var flag = false

        // Entry points of the click listeners and posted runnables.
        @JvmStatic fun refreshLiveTime(view: LiveAddxVideoView) = view.refreshLiveTime()
        @JvmStatic fun doSetResolution(view: LiveAddxVideoView) = view.doSetResolution()
        @JvmStatic fun toggleSurface(view: LiveAddxVideoView) = view.toggleSurface()
        @JvmStatic fun toggleRecording(view: LiveAddxVideoView) = view.toggleRecording()
        @JvmStatic fun onStartClick(view: LiveAddxVideoView) = view.onClick(view.startBtn)
        @JvmStatic fun toggleFullScreen(view: LiveAddxVideoView) = view.toggleFullScreen()
        @JvmStatic fun autoTrack(view: LiveAddxVideoView) = view.autoTrack()
        @JvmStatic fun chooseVoiceNormal(view: LiveAddxVideoView) = view.chooseVoice(0)
        @JvmStatic fun chooseVoiceUncle(view: LiveAddxVideoView) = view.chooseVoice(1)
        @JvmStatic fun chooseVoiceAnimor(view: LiveAddxVideoView) = view.chooseVoice(2)
        @JvmStatic fun chooseVoiceGirl(view: LiveAddxVideoView) = view.chooseVoice(3)
        @JvmStatic fun closeChangeVoice(view: LiveAddxVideoView) = view.closeChangeVoice()
        @JvmStatic fun onSportAutoTrackChanged(view: LiveAddxVideoView) = view.refreshSportTrackUI()

        /** Shrinks the expanded tip container back after it has been shown for a while. */
        @JvmStatic
        fun animateLayout(
            view: LiveAddxVideoView,
            container: LinearLayout,
            changeBounds: ChangeBounds,
            layoutParams: RelativeLayout.LayoutParams
        ) {
            val parent = container.parent as? ViewGroup ?: return
            TransitionManager.beginDelayedTransition(parent, changeBounds)
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.marginStart = view.resources.getDimension(R.dimen.dp_16).toInt()
            container.layoutParams = layoutParams
        }

        /** The sleep button: puts the camera to sleep, the icon shows the request in progress. */
        @JvmStatic
        fun bindDevice(view: LiveAddxVideoView, sleepIcon: SimpleDraweeView, bean: DeviceBean) {
            val sn = bean.serialNumber ?: return
            view.setSleepIcon(sleepIcon, true)
            view.mSubscription.add(
                com.ai.settingcore.DeviceSleepPlanCore.getInstance()
                    .setSleep(sn, true, LiveStateCallback(view, sleepIcon))
            )
        }

        /** The wake-up button of a sleeping camera. */
        @JvmStatic
        fun bindDevice(view: LiveAddxVideoView, bean: DeviceBean) {
            val sn = bean.serialNumber ?: return
            view.wakeDevice(sn)
        }

        /** Shows the camera's last picture (the cover file) in the given image view. */
        @JvmStatic
        fun loadThumbnail(view: LiveAddxVideoView, image: SimpleDraweeView) {
            val sn = view.dataSourceBean?.serialNumber ?: return
            val path = getThumbImagePath(view.context, sn) ?: view.getThumbPath(sn)
            if (File(path).exists()) {
                image.setImageURI(Uri.fromFile(File(path)), null)
            }
        }

        /** The siren confirmation dialog: starts the siren and closes the dialog. */
        @JvmStatic
        fun handleVideoAction(
            view: LiveAddxVideoView,
            item: LightListeners.VideoActionItem,
            dialog: CommonCornerDialog
        ) {
            dialog.dismiss()
            view.ring(item)
        }

        /** Preset list: the add button takes a snapshot and saves the current position. */
        @JvmStatic
        fun onAddPreLocationClick(view: LiveAddxVideoView, adapter: PreLocationAdapter) {
            view.stayLiveAndResetCountdown()
            val bean = view.dataSourceBean ?: return
            adapter.startAddPreLocation(view, bean)
        }

        /** Preset list: the edit button switches the delete mode on and off. */
        @JvmStatic
        fun onEditPreLocationClick(view: LiveAddxVideoView, adapter: PreLocationAdapter) {
            view.stayLiveAndResetCountdown()
            adapter.setPreDeletePositionMode(!adapter.getPreDeletePositionMode())
            adapter.notifyDataSetChanged()
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** The resolution being switched to; it becomes mVideoRatio once the camera accepts it. */
    var targetVideoRatio: String = ""

    /** The resolution label (full screen). */
    var resolutionText: TextView? = null

    /** Told the result of the last white light switch. */
    var mSetWhiteLightListener: LightListeners.ToggleStateListener? = null
    private var whiteLightOn = false
    var ivLight: ImageView? = null

    var micTipView: View? = null
    var micVisualizedView: VisualizedView? = null

    /** Set when the talk button is released, so a pending show of the voice bars is skipped. */
    var micVisualizedHidden = true

    /** Pan-tilt joystick: moves the camera through the rocker manager. */
    var mOnRockerPositionChangeListener: BaseRockerView.RockerListener? = object : BaseRockerView.RockerListener {
        override fun onRockerPositionChange(vectorX: Float, vectorY: Float) {
            val sn = dataSourceBean?.serialNumber ?: return
            RockerControlManager.instance.onPositionChange(vectorX, vectorY, sn, this@LiveAddxVideoView)
        }

        override fun onRockerStartTouch(canTransferNow: Boolean) {
            stayLiveAndResetCountdown()
            RockerControlManager.instance.onRockerStartTouch(this@LiveAddxVideoView)
        }

        override fun onRockerEndTouch() {
        }
    }

    private var ringing = false
    private var sportTrackOpen = false
    private var showPir = false
    private var brokeVoiceWindow: LiveFullScreenBrokeVoicePopupWindow? = null
    private var ratioPopup: FullscreenRatioPopup? = null
    private val liveTimeRunnable = LiveViewUpdateRunnable(this, 0)
    private val ringRecoverRunnable = Runnable { refreshRingUI(false, false) }
    private val micTipFadeOut: () -> Unit = MicTipFadeOutRunnable(this)
    private val micVisualizedShow: () -> Unit = MicVisualizedViewShowRunnable(this)
    private val micTipFadeOutTask = Runnable { micTipFadeOut() }

    override fun getFullLayoutRes(): Int = R.layout.layout_webrtc_player_full

    override fun getNormalLayoutRes(): Int = R.layout.layout_webrtc_player_normal

    override fun init(context: Context, bean: DeviceBean, iAddxViewCallback: ErrorClickListener) {
        super.init(context, bean, iAddxViewCallback)
        sportTrackOpen = bean.serialNumber?.let { getCacheConfig(it).isSportTrackOpen() } ?: false
        refreshVideoViewLibraryStatusOnHeaderUI()
    }

    /** Looks up this view's controls in the layout just loaded and binds their clicks. */
    override fun onInitOrReloadUi() {
        super.onInitOrReloadUi()
        val content = mAddxVideoContentView
        // The card's header names the camera and its location
        content.findViewById<TextView>(R.id.tv_device_name)?.text = dataSourceBean?.deviceName
        content.findViewById<TextView>(R.id.tv_device_location)?.text = dataSourceBean?.locationName
        resolutionText = content.findViewById(R.id.tv_ratio)
        resolutionText?.let {
            it.text = ResolutionType.getShowTextByResolutionStr(context, mVideoRatio)
            // Full screen lists the camera's resolutions to pick from; the card steps to the next one
            it.setOnClickListener { if (mIsFullScreen) showRatioPopup() else switchToNextResolution() }
        }
        ivLight = content.findViewById(R.id.iv_light)
        micTipView = content.findViewById(R.id.tv_voice_tip)
        micVisualizedView = content.findViewById(R.id.visualized_view)
        bind(R.id.iv_magicpix, if (mIsFullScreen) 16 else 0)
        bind(R.id.iv_broke_voice, 1)
        bind(R.id.iv_record, 3)
        bind(R.id.ll_long_live_tips, 4)
        bind(R.id.iv_library, 6)
        bind(R.id.iv_playback, 8)
        // In full screen the base view's own sound button handling stays.
        if (!mIsFullScreen) bind(R.id.iv_sound, 10)
        bind(R.id.iv_sport_track, 12)
        bind(R.id.iv_light, 13)
        bind(R.id.iv_share, 14)
        bind(R.id.iv_change_voice, 15)
        bind(R.id.iv_setting, 22) // ids past 21 open the settings
        content.findViewById<View>(R.id.iv_mic)?.setOnTouchListener(VoiceTouchListener(this))
        // The pan-tilt joystick of a camera that has the head
        content.findViewById<BaseRockerView>(R.id.rocker_view)?.let {
            it.visibility = if (dataSourceBean?.isSupportRocker() == true) View.VISIBLE else View.GONE
            it.setOnPositionChangeListener(mOnRockerPositionChangeListener)
        }
        // The snapshot button is handled by the base view
        content.findViewById<View>(R.id.iv_screen_shot)?.setOnClickListener(this)
        content.findViewById<View>(R.id.back)?.setOnClickListener(this)
        // The card's floodlight row (in the grid its switch in the action bar), or the full screen's floodlight
        when (val light = content.findViewById<View>(R.id.flood_light_view)) {
            is FloodLightView -> showFloodLight(light)
            is FloodLightFullView -> showFloodLight(light)
        }
        content.findViewById<SplitFloodLightView>(R.id.split_flood_light_view)?.let { showFloodLight(it) }
        content.findViewById<View>(R.id.more)?.setOnClickListener { showMoreMenu() }
        content.findViewById<View>(R.id.fullscreen_more)?.setOnClickListener { showMoreMenu() }
        refreshLightUI(whiteLightOn)
        refreshSportTrackUI()
        refreshMagicPixIcon()
    }

    private fun bind(id: Int, action: Int) {
        mAddxVideoContentView.findViewById<View>(id)?.setOnClickListener(LiveViewClickListener(this, action))
    }

    override fun changeUIToPlaying() {
        super.changeUIToPlaying()
        removeCallbacks(liveTimeRunnable)
        post(liveTimeRunnable)
    }

    override fun changeUIToIdle() {
        super.changeUIToIdle()
        removeCallbacks(liveTimeRunnable)
        findViewById<View>(R.id.tv_live_time)?.visibility = View.GONE
    }

    override fun changeUIToError(opt: Int?) {
        super.changeUIToError(opt)
        removeCallbacks(liveTimeRunnable)
        findViewById<View>(R.id.tv_live_time)?.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(liveTimeRunnable)
        removeCallbacks(ringRecoverRunnable)
        brokeVoiceWindow?.dismiss()
        super.onDetachedFromWindow()
    }

    override fun isRinging(): Boolean = ringing

    override fun getWhiteLightOn(): Boolean = whiteLightOn

    override fun getSportTrackOpen(): Boolean = sportTrackOpen

    override fun showLongLiveTipLayout() {
        findViewById<View>(R.id.ll_long_live_tips)?.visibility = View.VISIBLE
    }

    override fun hideLongLiveTipLayout() {
        findViewById<View>(R.id.ll_long_live_tips)?.visibility = View.GONE
    }

    /** The weak-support MagicPix dialog was confirmed: switch MagicPix on. */
    override fun confirmSupportWeak() {
        updateMagicPixIcon()
    }

    /** A tap anywhere else on the live view also keeps the live session going. */
    fun stayLiveAndResetCountdown() {
        stayLiveAndResetCountdown(null)
    }

    // ---- live time ----

    private fun refreshLiveTime() {
        val timeText = findViewById<TextView>(R.id.tv_live_time) ?: return
        if (!isPlaying()) {
            timeText.visibility = View.GONE
            return
        }
        val seconds = (android.os.SystemClock.elapsedRealtime() - liveStartTime) / 1000
        timeText.text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        timeText.visibility = View.VISIBLE
        postDelayed(liveTimeRunnable, 1000)
    }

    // ---- resolution ----

    /** Picks the next resolution the camera offers and switches to it. */
    private fun switchToNextResolution() {
        stayLiveAndResetCountdown()
        val bean = dataSourceBean ?: return
        val ratios = HashMap<Int, String>()
        BaseLiveHelper.parseRatio(ratios, bean) { }
        if (ratios.isEmpty()) return
        val values = ratios.toSortedMap().values.toList()
        val next = values[(values.indexOf(mVideoRatio) + 1) % values.size]
        changeResolution(next)
    }

    /** Switches the live stream to ratio; the label follows once the camera accepts it. */
    fun changeResolution(ratio: String) {
        if (ratio == mVideoRatio) return
        targetVideoRatio = ratio
        post(LiveViewUpdateRunnable(this, 2))
    }

    /** The full screen's resolution list; the current one is marked, the auto row explains itself. */
    private fun showRatioPopup() {
        stayLiveAndResetCountdown()
        val popup = FullscreenRatioPopup(mDeviceRatioList, activityContext ?: context, View.OnClickListener { v ->
            if (v.id == R.id.iv_tips) {
                showAutoResolutionTips()
            } else {
                ratioPopup?.dismiss()
                mDeviceRatioList[v.tag as Int]?.let { changeResolution(it) }
            }
        })
        popup.setCheck(mDeviceRatioList.values.indexOf(mVideoRatio))
        ratioPopup = popup
        popup.showAtLocation(this, Gravity.END, 0, 0)
    }

    private fun showAutoResolutionTips() {
        var tips: ResolutionPopup? = null
        tips = ResolutionPopup(activityContext ?: context, mDeviceRatioList, View.OnClickListener { tips?.dismiss() })
        tips.showAtLocation(this, Gravity.CENTER, 0, 0)
    }

    /** The player finds the network too slow for the chosen resolution: once a session, suggest a lower one. */
    override fun showAutoSwitchLayout() {
        val tips = findViewById<AutoSwitchLayout>(R.id.layout_auto_tips) ?: return
        if (autoSwitchTipShown) return
        autoSwitchTipShown = true
        tips.showAutoTips(mVideoRatio, mDeviceRatioList)
        tips.setOnClick(object : AutoSwitchLayout.SelectListener {
            override fun onSelect(ratio: String) = changeResolution(ratio)
        })
        tips.visibility = View.VISIBLE
    }

    override fun backToNormalClosePopu() {
        ratioPopup?.dismiss()
        brokeVoiceWindow?.dismiss()
    }

    private fun doSetResolution() {
        val player = iAddxPlayer ?: return
        player.setResolution(targetVideoRatio, object : ResultCallback {
            override fun onSuccess(id: Int, messageId: String?) {
                post(LiveViewUpdateRunnable(this@LiveAddxVideoView, 3))
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                LogUtils.d(TAG, "setResolution failed $errorCode $errorMessage")
                post { ToastUtils.showShort(R.string.open_fail_retry) }
            }
        })
    }

    // ---- render surface, recording, full screen ----

    /** Switches the picture between cropped to the view and shown whole. */
    private fun toggleSurface() {
        stayLiveAndResetCountdown()
        disableCropFrame = !disableCropFrame
        (renderView as? A4xVideoViewRender)?.setDisableCropFrame(disableCropFrame)
    }

    private fun toggleRecording() {
        stayLiveAndResetCountdown()
        // A recording stops and is saved; otherwise the base view's record button asks for storage and starts one.
        if (isRecordingVideo()) {
            stopRecordVideo()
            return
        }
        val recordBtn = mAddxVideoContentView.findViewById<View>(R.id.iv_record) ?: return
        super.onClick(recordBtn)
    }

    private fun toggleFullScreen() {
        if (mIsFullScreen) {
            backToNormal()
        } else {
            onClick(fullScreenBtn)
        }
    }

    // ---- MagicPix ----

    /** Switches MagicPix on or off and shows the new state on its icon. */
    fun updateMagicPixIcon() {
        isMagicPixEnable = !isMagicPixEnable
        iAddxPlayer?.magicPixEnable(isMagicPixEnable)
        refreshMagicPixIcon()
    }

    private fun refreshMagicPixIcon() {
        val icon = mAddxVideoContentView.findViewById<ImageView>(R.id.iv_magicpix) ?: return
        icon.visibility = if (isShowMagicPix) View.VISIBLE else View.GONE
        icon.isSelected = isMagicPixEnable
    }

    /** The more button: the menu of the camera's live actions (light, siren, presets, settings). */
    private fun showMoreMenu() {
        stayLiveAndResetCountdown()
        val bean = dataSourceBean ?: return
        LiveFullScreenMenuPopupWindow(this, bean, activityContext ?: context, this, isShowMagicPix)
            .showAtLocation(this, Gravity.END, 0, 0)
    }

    // ---- voice changer ----

    /** The full-screen voice changer list. */
    fun showBrokeVoiceWindow() {
        stayLiveAndResetCountdown()
        val bean = dataSourceBean ?: return
        val window = LiveFullScreenBrokeVoicePopupWindow(this, bean, activityContext ?: context, this)
        brokeVoiceWindow = window
        window.showAtLocation(this, Gravity.END, 0, 0)
    }

    override fun brokeVoice(callback: LightListeners.BrokeVoiceCallback, type: Int, index: Int) {
        stayLiveAndResetCountdown()
        iAddxPlayer?.changeVoice(type)
        setBrokeVoice(type)
        callback.selected(type)
        brokeVoiceWindow?.refreshUI()
    }

    private fun chooseVoice(type: Int) {
        stayLiveAndResetCountdown()
        iAddxPlayer?.changeVoice(type)
        setBrokeVoice(type)
        val items = intArrayOf(
            R.id.change_voice_normal,
            R.id.change_voice_uncle,
            R.id.change_voice_animor,
            R.id.change_voice_girl
        )
        for (i in items.indices) {
            findViewById<View>(items[i])?.isSelected = i == type
        }
    }

    /** Closes the voice changer panel and brings back the talk and option bars. */
    private fun closeChangeVoice() {
        findViewById<View>(R.id.cl_change_voice_container)?.visibility = View.GONE
        findViewById<View>(R.id.rl_rocker_and_mic_container)?.visibility = View.VISIBLE
        findViewById<View>(R.id.other_opt)?.visibility = View.VISIBLE
        findViewById<View>(R.id.more)?.visibility = View.VISIBLE
    }

    // ---- talk-back ----

    /** Hold to speak: the mic is open while the talk button is pressed. */
    fun handleTouch(v: View?, event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                stayLiveAndResetCountdown()
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    requestMicPermission()
                    return
                }
                iAddxPlayer?.speakEnable(true)
                micVisualizedHidden = false
                removeCallbacks(micTipFadeOutTask)
                micTipView?.visibility = View.VISIBLE
                postDelayed(micVisualizedShow, MIC_VISUALIZED_DELAY)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                iAddxPlayer?.speakEnable(false)
                micVisualizedHidden = true
                removeCallbacks(micVisualizedShow)
                micVisualizedView?.visibility = View.GONE
                postDelayed(micTipFadeOutTask, MIC_TIP_SHOW_TIME)
            }
        }
    }

    override fun onMicFrame(frameData: ByteArray?) {
        super.onMicFrame(frameData)
        mVideoCallBack?.onMicFrame(frameData)
    }

    // ---- white light ----

    override fun light(listener: LightListeners.ToggleStateListener) {
        stayLiveAndResetCountdown()
        mSetWhiteLightListener = listener
        val player = iAddxPlayer ?: return
        val target = !whiteLightOn
        player.setWhiteLight(target, object : ResultCallback {
            override fun onSuccess(id: Int, messageId: String?) {
                whiteLightOn = target
                flag = target
                post(LiveViewUpdateRunnable(this@LiveAddxVideoView, 5))
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                LogUtils.d(TAG, "setWhiteLight failed $errorCode $errorMessage")
                post(LiveViewUpdateRunnable(this@LiveAddxVideoView, 4))
            }
        })
    }

    /** The light button of the live bar, told through a plain toggle listener. */
    fun light(listener: LightListeners.ToggleListener) {
        light(LightListeners.ToggleStateListener { result, isOn -> listener.callback(result, isOn) })
    }

    /** A camera with a floodlight shows its switch and brightness as the cloud last had them. */
    private fun showFloodLight(view: FloodLightFullView) {
        val bean = dataSourceBean ?: return
        val support = bean.getDeviceSupport()?.getSupportManualFloodlightSwitch() == true
        view.visibility = if (support) View.VISIBLE else View.GONE
        if (support) view.setBloodLightVisible(bean.manualFloodlightSwitch, bean, bean.manualFloodlightLuminance)
    }

    /** The card's floodlight row: the same, with the player it belongs to; its settings button opens the camera's settings. */
    private fun showFloodLight(view: FloodLightView) {
        val bean = dataSourceBean ?: return
        val support = bean.getDeviceSupport()?.getSupportManualFloodlightSwitch() == true && !mIsSplit
        view.visibility = if (support) View.VISIBLE else View.GONE
        if (!support) return
        view.setBloodLightVisible(iAddxPlayer, bean.manualFloodlightSwitch, bean, bean.manualFloodlightLuminance)
        view.setBloodLightOptListener(object : FloodLightView.OnJumpSettingListener {
            override fun onJumpSetting() = setting()
        })
    }

    /** A grid card's floodlight switch. */
    private fun showFloodLight(view: SplitFloodLightView) {
        val bean = dataSourceBean ?: return
        val support = bean.getDeviceSupport()?.getSupportManualFloodlightSwitch() == true && mIsSplit
        view.visibility = if (support) View.VISIBLE else View.GONE
        if (support) view.setBloodLightVisible(bean.manualFloodlightSwitch, bean)
    }

    fun refreshLightUI(isOn: Boolean) {
        ivLight?.isSelected = isOn
    }

    // ---- motion tracking ----

    override fun sport(listener: LightListeners.SportAutoTrackListener) {
        stayLiveAndResetCountdown()
        val sn = dataSourceBean?.serialNumber ?: return
        val config = getCacheConfig(sn)
        val open = !config.isSportTrackOpen()
        config.motionTrack = if (open) 1 else 0
        mSubscription.add(
            ApiClient.getInstance().updateUserConfig(config)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val ok = response != null && response.result == 0
                    if (ok) {
                        cacheConfig(config)
                        sportTrackOpen = open
                    }
                    RockerControlManager.instance.reportSportTrackStateEvent(
                        this, open, ok, response?.msg, config.motionTrackMode != 1
                    )
                    listener.callback(ok, sportTrackOpen)
                }, { error ->
                    RockerControlManager.instance.reportSportTrackStateEvent(
                        this, open, false, error.message, config.motionTrackMode != 1
                    )
                    listener.callback(false, sportTrackOpen)
                })
        )
    }

    private fun autoTrack() {
        stayLiveAndResetCountdown()
        sport(SportAutoTrackCallback(this, 0))
    }

    private fun refreshSportTrackUI() {
        mAddxVideoContentView.findViewById<View>(R.id.iv_sport_track)?.isSelected = sportTrackOpen
    }

    // ---- siren ----

    override fun ring(item: LightListeners.VideoActionItem) {
        stayLiveAndResetCountdown()
        val player = iAddxPlayer ?: return
        player.setAlarm(object : ResultCallback {
            override fun onSuccess(id: Int, messageId: String?) {
                post { item.callback(true, true) }
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                LogUtils.d(TAG, "setAlarm failed $errorCode $errorMessage")
                post { item.callback(false, false) }
            }
        })
    }

    fun refreshRingUI(ret: Boolean, isOpen: Boolean) {
        ringing = ret && isOpen
        findViewById<View>(R.id.iv_alarm)?.isSelected = ringing
        findViewById<View>(R.id.layout_tip_ring)?.visibility = if (ringing) View.VISIBLE else View.GONE
    }

    /** The siren stops by itself on the camera; its button recovers after a while. */
    fun delayRecoverRing() {
        removeCallbacks(ringRecoverRunnable)
        postDelayed(ringRecoverRunnable, RING_RECOVER_DELAY)
    }

    // ---- settings, sleep ----

    override fun setting() {
        val bean = dataSourceBean ?: return
        if (mIsFullScreen) {
            backToNormal()
        }
        mVideoCallBack?.onToSetting(bean)
    }

    /** While the sleep request runs the icon is dimmed and can't be tapped again. */
    fun setSleepIcon(icon: SimpleDraweeView, loading: Boolean) {
        icon.isEnabled = !loading
        icon.alpha = if (loading) 0.5f else 1f
    }

    // ---- home list ----

    /** Split (quad) rows use the small layout. */
    fun setUiSplit(split: Boolean) {
        mIsSplit = split
    }

    /** Shows today's count of new library events on the header, until the user opened it. */
    fun refreshVideoViewLibraryStatusOnHeaderUI() {
        val sn = dataSourceBean?.serialNumber ?: return
        val count = VideoSharePreManager.getInstance().getLiveHeaderLibraryStatusTodayCount(sn)
        val clicked: Boolean? = VideoSharePreManager.getInstance().getLiveHeaderLibraryStatusClickFlag(sn)
        post(DispatchRunnable(clicked as Any?, count, this, 4))
    }

    /** Opened from a motion notification: the full screen shows the PIR hint. */
    fun setShowPir() {
        showPir = true
        findViewById<View>(R.id.pir_toast)?.visibility = View.VISIBLE
    }

    /** Opened from an alarm notification: the full screen shows the alarm tip with its countdown. */
    fun setAlarmData(
        alarmType: Int,
        alarmTime: Long,
        alarmEndTime: Long,
        alarmId: String?,
        alarmTag: String,
        listener: AlarmTipLayout.AlarmEventListener?
    ) {
        val tip = findViewById<AlarmTipLayout>(R.id.alarm_tip_layout) ?: return
        tip.setAlarmClickListener(AlarmCallbackForwarder(listener))
        tip.filterAlarmType(
            alarmType, alarmTime, alarmEndTime - alarmTime,
            dataSourceBean?.deviceName, alarmId, alarmTag
        )
    }
}
