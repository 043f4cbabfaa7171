package com.ai.addxvideo.addxvideoplay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.belvovia.common.utils.FileUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ScreenUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.ErrorMessages
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

abstract class AddxBaseVideoView : FrameLayout, AddxVideoCallback, PlayerEventListener,
    View.OnClickListener, View.OnTouchListener {

    private var recordTimeSubscription: Subscription? = null
    private var playTimeRecordSpan = 0L
    private var errorCode = 0
    @Volatile
    private var liveStartTime = 0L

    /**
     * 正在保存录制视频
     */
    @Volatile
    private var savingRecording = false
    private var mShowStartTimeSpan = 0L

    private var recordTimeText: TextView? = null

    /**
     * 是否正在录制
     */
    @Volatile
    private var isRecording = false

    private val subscriptions = CompositeSubscription()
    private val coroutineScope: CoroutineScope = MainScope()
    val logTag: String = javaClass.simpleName
    private var downloadStringBuilder = StringBuilder()

    // Maps player events to the error codes shown by the view
    override fun onPlayerState(state: Int, message: String?) {
        // Unlisted states are ignored. States 3 and 4 both show -40005, and 8 and 9 both show
        // -40020. States 6, 9 and 18 show nothing unless their needShow check returns true.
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
     * Only push type 1 is handled; other types are ignored.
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
        // The debug text is shown only when live debug is enabled, and hidden otherwise. Nothing
        // happens if the view is absent.
        if (view != null && DebugSettings.getInstance(context).liveDebugStatus) {
            AppUtils.mainHandler.post(androidx.camera.core.impl.utils.dzees_1765941990_00O0o0oOO(12, detail, view))
            return
        }
        view?.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending OTA work and subscriptions are dropped on detach so their callbacks do not reach
        // a detached view.
        otaSubscription?.unsubscribe()
        mSubscription.clear()
    }

    /**
     * 记录开播后一分钟内的下载速度
     */
    @SuppressLint("SetTextI18n")
    override fun onDownloadSpeedUpdate(speed: Long) {
        // Speeds are logged only during the first minute after liveStartTime, comma-separated, in
        // whole KB/s by integer division (204800 gives "200K/s", 1500 gives "1K/s"). The speed is
        // still posted to the UI on every update.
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
                // The previous timer is dropped first so a repeated start never runs two tickers.
                // The first tick comes at once, then one per second, delivered on the main thread.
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
                // With an empty path this returns early: isRecording and savingRecording keep
                // their values and action 2 is not posted.
                if (TextUtils.isEmpty(videoFilePath)) return
                try {
                    isRecording = false
                    savingRecording = false
                    ToastUtils.showShort(R.string.video_saved_to_ablum)
                    // The path is known to be non-empty here. A failed album sync is only printed,
                    // and action 2 is still posted below.
                    FileUtils.syncVideoToAlbum(AppContextHolder.getInstance().getmContext(), videoFilePath!!, Date().time)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppUtils.mainHandler.post(ViewActionRunnable(this, 2))
            }
            3 -> {
                ToastUtils.showShort(R.string.record_failed)
            }
            1 -> {
                LogUtils.e(logTag, "startRecording-------------- error---name:${deviceBean?.deviceName}")
            }
        }
    }


    open fun onClickErrorTips(textView: TextView?) {
        LogUtils.d(logTag, "onClickErrorTips base----------name:${deviceBean?.deviceName}")
        createRecordClick("clicktip_btn_clickid_")
    }

    open fun onClickUnderlineErrorButton(textView: TextView?) {
        LogUtils.d(logTag, "onClickUnderlineErrorButton----------name:${deviceBean?.deviceName}")
        // The -40020 and -40004 cases return early, so they skip the click reporting at the end.
        // -40003 and -40001 do nothing but still report.
        when (errorCode) {
            -40020 -> { //有新固件
                if (deviceBean?.suggestOta() == true) {
                    // Any earlier ignoreOta request is dropped so only one result can update the
                    // UI.
                    otaSubscription?.unsubscribe()
                    val serialNumber = SerialNoEntry(deviceBean!!.serialNumber)
                    otaSubscription = ApiClient.getInstance().ignoreOta(serialNumber)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : RxSubscribers.ActionSubscriber<BaseResponse>() {
                            override fun doOnError(e: Throwable) {
                                LogUtils.d(logTag, "ignoreOta--fail net error")
                            }

                            override fun doOnNext(jsonListResult: BaseResponse) {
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
                // In AP mode the retry needs a logged-in local socket. Without one, the listener
                // is asked to connect to the device instead.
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
                        // The second argument is true only when the current error is -10010.
                        startPlayWithNetToastandRecord("underline_retry_btn_clickid_", errorCode == -10010)
                    }
                }
            }
        }
        // The reported event is chosen by comparing the button text with the localized strings.
        // The refresh branch requires fullScreenListener to be set.
        if (tvUnderLineErrorBtn?.text == activity?.getString(R.string.reconnect)) {
            reportLiveReconnectClickEvent()
        } else if (tvUnderLineErrorBtn?.text == activity?.getString(R.string.refresh)) {
            fullScreenListener!!.onClickRefresh(textView)
        } else {
            reportLiveClickEvent(ErrorMessages.getErrorMsg(errorCode))
        }

    }

    private var activity: Activity? = null
    private var deviceBean: DeviceBean? = null
    private var fullScreenListener: ErrorClickListener? = null
    private var tvUnderLineErrorBtn: TextView? = null
    private var otaSubscription: Subscription? = null
    private var mCurrentBrokeVoice = 0

    override fun onMagicPixProcessState(iWindowid: Int, iProcessStatus: String?) {
        magicPixStatus(iWindowid)
    }

    open fun onError(errCode: Int) {
        // Cancelling MainScope is permanent: coroutines launched from this scope after any error
        // are cancelled immediately.
        coroutineScope.cancel()
        LogUtils.d(logTag, "----------onError-------name:${deviceBean?.deviceName}")
        playTimeRecordSpan = 0L
        mCurrentBrokeVoice = -1
        AppUtils.mainHandler.post(androidx.core.content.res.dzees_1765941990_00O0o0oOO(this, errCode, 1))
    }

    open fun onPreparing(player: AddxPlayer?) {
        LogUtils.d(logTag, "-onPreparing----name:${deviceBean?.deviceName}")
        AppUtils.mainHandler.post(ViewActionRunnable(this, 4))
    }

    @Volatile
    private var liveStopCanRetry = false

    open fun onPrepared(player: AddxPlayer?) {
        // This is wall-clock time, unlike playTimeRecordSpan below.
        liveRenderStartTime = System.currentTimeMillis()
        LogUtils.d(logTag, "onPrepared-------name:${deviceBean?.deviceName}")
        needScreenShotPrepared()

        // This span uses the monotonic clock, so wall-clock changes do not distort it. onError
        // resets it to 0.
        playTimeRecordSpan = SystemClock.elapsedRealtime() - liveStartTime
        mShowStartTimeSpan = System.currentTimeMillis()

        AppUtils.mainHandler.post(ViewActionRunnable(this, 5))
        // Only 4G devices start the countdown. The reset is tracked together with the current
        // screen orientation.
        if (deviceBean?.is4GDevice() == true) {
            LogUtils.d("TTTTTT", "startLongLiveDurationTimer" + System.currentTimeMillis())
            startCountdown()

            liveSelfTrack("live_countdown_reset",
                "reset_method" to "start_live",
                "activate_screen" to if (ScreenUtils.isLandscape(MyApp.getInstance())) "landscape" else "portrait")
        }
    }


}
