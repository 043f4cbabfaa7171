/*
 * Adapts an A4xPlayerManager Player to the AddxPlayer interface: it binds one Player to a device,
 * translates the SDK's state, report and push callbacks into PlayerEventListener calls, and passes
 * playback, audio, PTZ, preset and SD-card requests through to the Player. setDataSource must run
 * first, because it creates the Player and installs the listeners that drive mPlayState and every
 * later callback. Rendering goes either through A4xSurfaceRender objects kept per Surface by
 * setupSurface/releaseSurface, or through a fresh A4xVideoViewRender built by startLive and
 * startSdcard. When the SDK reports a generic failure, refreshDeviceData re-fetches the device
 * from the server and freshLiveState turns its flags into a single player-state code.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import android.graphics.Bitmap
import android.view.Surface
import android.view.SurfaceView
import com.a4x.player.A4xCommonEntity.CustomParam
import com.a4x.player.A4xCommonEntity.ErrorMessage
import com.a4x.player.A4xCommonEntity.VoiceEffects
import com.a4x.player.A4xSurfaceRender
import com.a4x.player.A4xVideoViewRender
import com.a4x.player.AudioListener
import com.a4x.player.A4xPlayerManager
import com.a4x.player.Player
import com.a4x.player.PlayerStateListener
import com.a4x.player.ResultCallback
import com.a4x.player.RecordFileListCallback
import com.a4x.player.RecordDaysCallback
import com.a4x.player.LocationListCallback
import com.a4x.player.DevicePushListener
import com.a4x.player.PeerConnectionWrapper
import com.a4x.player.ReportListener
import com.a4x.player.BitmapCallback
import com.a4x.player.DeviceModel
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.BitmapBlurUtil
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.CommonPreLocationEntry
import com.ai.addx.model.request.PreLocationEntity
import com.ai.addx.model.request.ReporLiveP2pConnectEntry
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addxbase.addxmonitor.BaseFileLogUpload
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.DirManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxvideo.addxvideoplay.BaseLiveHelper
import app.lightness.LightnessAdjuster
import com.ai.addxnet.ApiClient
import com.ai.addxnet.HttpSubscriber
import com.alibaba.fastjson.JSON
import subscriber.ActionSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class WebrtcPlayerWrap : AddxPlayer {
    /**
     * Device this wrapper serves; its serialNumber keys the Player, the REST calls and every
     * report, and refreshDeviceData updates it in place.
     */
    var mSource: DeviceBean? = null
    var mPlayer: Player? = null
    var mPlayerStateListener: PlayerEventListener? = null
    /**
     * Last raw state from the SDK's PlayerStateListener, starting at 0; isPlaying and isPreparing
     * read only this value.
     */
    var mPlayState = 0
    /**
     * Handle of the one-second MagicPix poll, or null when no poll is running.
     */
    private var magicPixSubscription: Subscription? = null
    var mDevDataPushListener: DevicePushListener? = null
    var mLocalAudioDataListener: AudioListener? = null
    var mAddPreLocationPointCallBack: ResultCallback? = null
    var mRtcSessionId: String? = null
    /**
     * When true, dispatchReport also forwards each SDK report module to LiveReporter, besides
     * passing it to the listener.
     */
    var liveTrackInSdk = true

    private var videoViewRender: A4xVideoViewRender? = null
    /**
     * One render per Surface, so a Surface passed to setupSurface again reuses its render instead
     * of creating a second one.
     */
    private val renderMap = LinkedHashMap<Surface, A4xSurfaceRender>()
    /**
     * Render that startLive attaches when useSurfaceRender is set; it is the latest render created
     * or looked up by setupSurface.
     */
    private var surfaceRender: A4xSurfaceRender? = null
    var videoPath: String? = null
    /**
     * Guards stopRecord, so the several paths that stop recording (failure state 4, stopLive,
     * stopSdcard) call the SDK only once per recording.
     */
    var isRecording: Boolean = false

    var mStateListener: PlayerStateListener? = null

    var TAG = "WebrtcPlayerWrap"

    /**
     * Shared temporary JPEG; each addPreLocationPoint overwrites it with a new thumbnail and then
     * uploads it.
     */
    var SAVE_FILE = DirManager.getInstance().rootPath + "prepostion_temp.jpg"


    //初始化设备的基本信息
    override fun setDataSource(source: DeviceBean?) {
        // A null source throws here, before any state changes.
        LogUtils.d(TAG, "====setDataSource, devId=" + source!!.serialNumber)
        // The Player is bound on the first call only; later calls keep it even if the serial
        // number differs, until destroyLive clears mPlayer.
        if (null == mPlayer) {
            mPlayer = A4xPlayerManager.instance().createOrGetPlayer(source.serialNumber)
        }

        this.mSource = source
        // The state listener is built once and reattached below on every call; the audio and push
        // listeners are rebuilt each time.
        if (mStateListener == null) {
            mStateListener = object : PlayerStateListener {
                override fun onState(
                    devId: String?,
                    ip: String?,
                    nodeId: String?,
                    state: Int,
                    msg: ErrorMessage?
                ) {
                    LogUtils.d(
                        TAG,
                        "======PlayerStateListener, onState=$state--WebrtcPlayerWrap_hash:${this@WebrtcPlayerWrap.hashCode()}--listen is null:${this@WebrtcPlayerWrap.mPlayerStateListener == null}----err" + msg
                    )
                    // Stored before dispatch, so isPlaying and isPreparing already see the new
                    // state during the listener callbacks.
                    mPlayState = state
                    when (mPlayState) {
                        // Raw states 1, 2 and 3 map to listener codes 0, 10 and 11; unlisted raw
                        // states only update mPlayState.
                        1 -> mPlayerStateListener?.onPlayerState(0, null)
                        2 // 播放中
                        -> mPlayerStateListener?.onPlayerState(10, null)

                        3 -> mPlayerStateListener?.onPlayerState(11, null)
                        4 // 播放失败
                        -> {
                            // Failure reasons with a known mapping report 13, 14 or 6 directly;
                            // any other reason triggers a server refresh that can end in code 12
                            // or a device-specific code.
                            when (msg) {
                                ErrorMessage.ERR_MAX_LIMIT_CONNECTION -> {
                                    // 超过最大并发数
                                    mPlayerStateListener?.onPlayerState(13, null)
                                }

                                ErrorMessage.ERR_PLAY_NOTRECV_FIRSTFRAME -> {
                                    mPlayerStateListener?.onPlayerState(14, null)
                                }

                                ErrorMessage.ERR_IN_DORMANCYPLAN -> {
                                    mPlayerStateListener?.onPlayerState(6, null)
                                }

                                else -> {
                                    // true makes refreshDeviceData and freshLiveState report code
                                    // 12 when neither the HTTP result nor the device flags explain
                                    // the failure.
                                    refreshDeviceData(true)
                                }
                            }
                            // A failed stream also ends any recording, and the listener gets
                            // record state 2 or 3.
                            stopRecord()
                        }

                        // Raw state 7 is forwarded as device push code 1 rather than as a player
                        // state.
                        7 -> {
                            mPlayerStateListener?.onDeviceMsgPush(1, null)
                        }
                    }
                }

                override fun onStreamStats(kbytes: Int) {
                    // The SDK value is widened to Long unchanged; no unit conversion happens here.
                    mPlayerStateListener?.onDownloadSpeedUpdate(kbytes.toLong())
                }

                override fun onDebug(detail: MutableMap<String, String>) {
                    mPlayerStateListener?.onDebug(detail)
                }

                override fun onRtcSessionIdChange(
                    sn: String,
                    sessionId: String?,
                    pid: Int
                ) {
                    LogUtils.d(TAG, "onRtcSessionIdChange sn:$sn, sessionId:$sessionId")
                    // Kept for getRtcSessionId; it is null until the SDK reports a session and can
                    // be set to null again by the SDK.
                    mRtcSessionId = sessionId
                }
            }

        }
        mPlayer?.setPlayerStateListener(mStateListener)
        // The lambdas call the companion helpers with this wrapper, so reports always reach
        // whichever listener is current at dispatch time.
        mPlayer?.setLogReportListener(ReportListener { module, payload ->
            dispatchReport(this@WebrtcPlayerWrap, module, payload)
        })

        mLocalAudioDataListener = AudioListener { data -> dispatchMicFrame(this@WebrtcPlayerWrap, data) }
        mPlayer?.setLocalAudioListener(mLocalAudioDataListener)
        mDevDataPushListener = DevicePushListener { type, instancetype -> onDevicePush(this@WebrtcPlayerWrap, type, instancetype) }
        mPlayer?.setDevDataPushListener(mDevDataPushListener)


    }

    override fun setKeepAlive() {
        mPlayer?.setKeepalive()
    }

    /**
     * Empty because microphone frames reach the listener through mLocalAudioDataListener and
     * dispatchMicFrame instead.
     */
    override fun onMicFrame(data: ByteArray?) {
    }

    override fun setRenderView(surfaceView: SurfaceView?) {
        LogUtils.d(TAG, "=====setRenderView, surfaceView=$surfaceView, player=$mPlayer")
        // The view must actually be an A4xVideoViewRender; any other SurfaceView, or null, throws
        // on the cast.
        mPlayer?.setRenderView(surfaceView as A4xVideoViewRender)
    }


    override fun addListener(listener: PlayerEventListener?) {
        LogUtils.d(
            TAG, "=====setListener, surfaceView=----------${this}"
        )
        this.mPlayerStateListener = listener
        // Attaching a listener immediately replays the device's current offline, sleep, OTA and
        // similar states, without the timeout code 12.
        freshLiveState()
    }

    override fun addP2pListener(listener: PlayerEventListener?) {
        LogUtils.d(
            TAG, "=====addP2pListener,WebrtcPlayerWrap_hash:${this@WebrtcPlayerWrap.hashCode()}"
        )
        // Unlike addListener, this does not call freshLiveState, so no device state is pushed on
        // attach.
        this.mPlayerStateListener = listener
    }


    override fun magicPixEnable(enable: Boolean) {
        LogUtils.d(TAG, "magicPixEnable---->$enable render ${surfaceRender}}")
        if (enable) {
            // The lightness model is loaded only when enabling; disabling skips it.
            LightnessAdjuster.init(MyApp.getInstance().assets)
        }
        // A surface render takes precedence; the video view render is used only when no surface
        // render is current.
        surfaceRender?.let { render ->
            render.enableAI(enable)
            // Polling starts only if the render reports AI as active after the toggle; disabling
            // does not cancel a poll already running.
            if (render.getAiState()) {
                fetchMagicPixStatus(surfaceRender?.getAiResult())
            }
        } ?: run {
            videoViewRender?.aiEnable = enable
            if (videoViewRender?.aiEnable == true) {
                fetchMagicPixStatus(videoViewRender?.aiResult)
            }
        }
    }

    /**
     * Cancels any earlier poll, then reports every second on the main thread. The AI result is
     * read from the current render on every tick, with -1 if it is null. Polling runs until
     * stopFetchMagicPixStatus is called, either directly or by stopLive,
     * stopSdcard or the next call here.
     */
    fun fetchMagicPixStatus(deviceAiResult: Int?) {
        stopFetchMagicPixStatus()
        this.magicPixSubscription = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ActionSubscriber<Long>() {
                override fun doOnNext(aLong: Long) {
                    // The render is chosen again on every tick, so a surface render set up or
                    // released while polling changes which value is reported.
                    val currentAiResult = if (surfaceRender != null) surfaceRender?.getAiResult() else videoViewRender?.aiResult
                    mPlayerStateListener?.onMagicPixProcessState(
                        currentAiResult ?: -1,
                        mSource?.serialNumber
                    )
                }

                override fun doOnError(throwable: Throwable) {
                    LogUtils.e(TAG, "fetchMagicPixStatus error", throwable)
                }
            })
    }

    /**
     * Safe to call when nothing is polling; the field is cleared so the next fetchMagicPixStatus
     * starts fresh.
     */
    fun stopFetchMagicPixStatus() {
        if (magicPixSubscription != null) {
            magicPixSubscription!!.unsubscribe()
            magicPixSubscription = null
        }
    }

    override fun audioEnable(enable: Boolean) {
        LogUtils.d(TAG, "=====WebrtcPlayerWrap, audioEnable")
        mPlayer?.audioEnable(enable)
    }

    override fun speakEnable(enable: Boolean) {
        LogUtils.d(TAG, "======setMicEnable, enable=${enable}")
        mPlayer?.speakEnable(enable)
    }

    override fun switchHandsetAndSpeaker(toSpeaker: Boolean?) {
        mPlayer?.switchHandsetAndSpeaker(toSpeaker)
    }

    override fun changeVoice(type: Int) {
        LogUtils.d(TAG, "brokeVoice--type:$type")
        // Codes 0 to 3 select an effect; any other value, negative included, falls back to no
        // voice change.
        when (type) {
            0 -> mPlayer?.changeVoice(VoiceEffects.NO_CHANGE_VOICE)
            1 -> mPlayer?.changeVoice(VoiceEffects.LOW_PITCHED_VOICE)
            2 -> mPlayer?.changeVoice(VoiceEffects.MONSTROUS_VOICE)
            3 -> mPlayer?.changeVoice(VoiceEffects.CUTE_VOICE)
            else -> mPlayer?.changeVoice(VoiceEffects.NO_CHANGE_VOICE)
        }
    }

    override fun setVolume(v1: Float) {
        LogUtils.d(TAG, "=====setVolume")
        mPlayer?.setVolume(v1.toDouble())
    }

    override fun autoResolutionSwitchEnable(enable: Boolean) {
        LogUtils.d(TAG, "autoResolutionSwitchEnable---->$enable")
        mPlayer?.autoResolutionSwitchEnable(enable)
    }

    override fun isPlaying(): Boolean {
        LogUtils.d(TAG, "=====isPlaying")
        // Only raw state 2 counts as playing.
        return mPlayState == 2
    }

    override fun isPreparing(): Boolean {
        LogUtils.d(TAG, "=====isPreparing")
        // Every state except 0, 5 and 6 counts, so the playing state 2 and the failure state 4
        // also return true.
        return mPlayState != 0 && mPlayState != 5 && mPlayState != 6
    }

    override fun setPreLocationPoint(name: String?, callBack: ResultCallback?) {
        LogUtils.d(TAG, "======setPreLocationPoint")
        mPlayer?.setPreset(name, callBack)
    }

    override fun addPreLocationPoint(
        name: String?,
        mAddBmp: Bitmap?,
        callBack: ResultCallback?
    ) {
        LogUtils.d(TAG, "======addPreLocationPoint")
        // Second stage of the add flow: once the device stores the preset, its reply JSON supplies
        // the coordinate, which is uploaded with the saved thumbnail and the name to the server.
        mAddPreLocationPointCallBack = object : ResultCallback {
            override fun onSuccess(code: Int, data: String?) {
                LogUtils.d(TAG, "======addPreLocationPoint===onComplete===data:" + data)
                data?.let { dataJson ->
                    val saveRocker = JSON.parseObject(
                        dataJson,
                        RockerMessage.RockerEntry::class.java
                    )
                    LogUtils.d(TAG, "======addPreLocationPoint===saveRocker.coordinate:" + saveRocker.coordinate + "===callBack is null:" + (callBack == null))
                    val preLocationEntity = PreLocationEntity()
                    preLocationEntity.rotationPointName = name
                    preLocationEntity.serialNumber = mSource?.serialNumber
                    preLocationEntity.coordinate = saveRocker.coordinate
                    ApiClient.getInstance().uploadPreLocation(SAVE_FILE, preLocationEntity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ response ->
                            if (response.result >= 0) {
                                callBack?.onSuccess(0, response.msg)
                            } else {
                                callBack?.onError(-10000000, response.msg)
                            }
                        }) { throwable -> callBack?.onError(-10000000, throwable.message) }
                } ?: callBack?.onError(-10000000, "data is not string")
            }

            override fun onError(code: Int, errorMsg: String) {
                callBack?.let {
                    // Code 2000 from the device is passed through unchanged; every other device
                    // error becomes -10000000 with an empty message.
                    if (code == 2000) {
                        callBack.onError(2000, "");
                    } else {
                        callBack.onError(-10000000, "")
                    }
                }
            }
        }
        // Without a thumbnail the preset is not sent to the device at all and the caller only gets
        // an error.
        if (mAddBmp == null) {
            if (callBack == null) return
            try {
                callBack.onError(-10000000, "shot img fail");
            } catch (e: Exception) {
                callBack.onError(-10000000, e.toString())
            }
        } else {
            try {
                // The bitmap is written to SAVE_FILE at 320 by 180 before addPreset, so the upload
                // in the success callback finds the file already in place.
                BitmapBlurUtil.saveAndCompressBitmap(mAddBmp, 320f, 180f, SAVE_FILE)
                mPlayer?.addPreset(
                    name, mSource?.serialNumber,
                    mAddPreLocationPointCallBack
                )
            } catch (e: Exception) {
                // A failure while saving the thumbnail or sending the preset comes back as
                // -10000000 with the exception text.
                callBack?.onError(-10000000, e.toString())
            }
        }
    }

    override fun deletePreLocationPoint(pointId: Int, callBack: ResultCallback?) {
        LogUtils.d(TAG, "======deletePreLocationPoint")
        val commonPreLocationEntry = CommonPreLocationEntry()
        commonPreLocationEntry.serialNumber = mSource?.serialNumber
        commonPreLocationEntry.pointId = pointId
        // This goes straight to the server without the Player; both failure kinds are reported
        // with code 0.
        ApiClient.getInstance().deletePreLocation(commonPreLocationEntry)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.result >= 0) {
                    callBack?.onSuccess(0, null)
                } else {
                    callBack?.onError(0, null)
                }
            }) { throwable -> callBack?.onError(0, throwable.message) }
    }

    override fun getPreLocationPoints(callBack: LocationListCallback?) {
        LogUtils.d(TAG, "======getPreLocationPoints")
        // Read from the server, not from the device; a successful response with no data passes a
        // null list to the callback.
        ApiClient.getInstance().loadPreLoacation(SerialNoEntry(mSource?.serialNumber))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ localListResponse ->
                if (localListResponse.result >= 0) {
                    callBack?.onSuccess(0, localListResponse.data?.list)
                } else {
                    callBack?.onError(0, localListResponse.msg)
                }
            }) { throwable -> callBack?.onError(0, throwable.message) }
    }

    override fun getSDVideoList(
        startTime: Long,
        endTime: Long,
        callback: RecordFileListCallback?
    ) {
        LogUtils.d(TAG, "=====getSdVideoList,starttime=$startTime,endtime=$endTime")
        // Millisecond inputs become whole seconds by integer division, so 90500 ms is sent as 90.
        mPlayer?.getRecordFileList(startTime / 1000, endTime / 1000, callback)
    }

    override fun getSdHasVideoDays(
        startTime: Long,
        stopTime: Long,
        callback: RecordDaysCallback?
    ) {
        LogUtils.d(TAG, "=====getSdHasVideoDays, starttime=$startTime,endTime=$stopTime")
        // Same millisecond-to-second truncation as getSDVideoList.
        mPlayer?.dayHasRecord(startTime / 1000, stopTime / 1000, callback)
    }

    override fun refreshDataSource() {
        // false keeps a routine refresh from surfacing the timeout code 12.
        refreshDeviceData(false)
    }

    override fun getPlayerStatInfo(): PlayerStatInfo? {
        LogUtils.d(TAG, "======getPlayerStatInfo")
        return null
    }

    override fun getRtcSessionId(): String? {
        return mRtcSessionId
    }

    override fun setResolution(rst: String?, callback: ResultCallback) {
        LogUtils.d(TAG, "=====setResolution, ratio=${rst}")
        // The third argument is always null here.
        mPlayer?.setResolution(mSource?.serialNumber, rst, null, callback)
    }

    override fun setAlarm(callBack: ResultCallback?) {
        LogUtils.d(TAG, "======triggerAlarm")
        mPlayer?.triggerAlarm(mSource?.serialNumber, callBack)
    }

    override fun setPtz(x: Float?, y: Float?, callBack: ResultCallback?) {
        // Both coordinates must be non-null; a null throws before the Player is reached.
        setPtz(x!!, y!!, callBack)
    }

    fun setPtz(x: Float, y: Float, callBack: ResultCallback?) {
        LogUtils.d(TAG, "======setPtz---->x=${x}-->y=${y}")
        mPlayer?.PTZControl(x, y, callBack)
    }

    override fun setWhiteLight(enable: Boolean?, o: ResultCallback?) {
        LogUtils.d(TAG, "======sendWightLight")
        mPlayer?.setWhiteLight(enable, o)
    }

    override fun releaseSurface(surface: Surface?) {
        // A surface that was never set up, or null, removes nothing and only logs.
        val render = renderMap.remove(surface)
        LogUtils.i(TAG, "releaseSurface $surface removed ${render}  renderMap size ${renderMap.size} $this")
        render?.release()
        //如果当前render正好release则赋null
        if (render == surfaceRender) {
            surfaceRender = null
        }
    }

    override fun setupSurface(surface: Surface?) {
        // A null surface is ignored and surfaceRender stays as it was.
        if (surface != null) {
            var existingRender = renderMap.get(surface)
            LogUtils.i(TAG, "setupSurface $surface existingRender ${existingRender} ${this}")
            if (null == existingRender) {
                // The new render becomes current before setup, so the map entry below stores this
                // same instance.
                existingRender = A4xSurfaceRender().also {
                    surfaceRender = it
                    it.init(object : A4xVideoViewRender.RenderListener {
                        override fun onFirstFrameRendered() {
                            LogUtils.d(TAG, "=====first frame rendered")
                        }

                        override fun onFrameResolutionChanged(
                            width: Int,
                            height: Int,
                            rotation: Int
                        ) {
                            LogUtils.d(
                                TAG,
                                "=====onFrameResolutionChanged, width=$width, height=$height, rotation=$rotation"
                            )
                        }
                    })
                    it.setup(surface)
                }
                renderMap.put(surface, surfaceRender!!)
            } else {
                // Reusing the render keeps an existing AI or render state tied to that Surface.
                surfaceRender = existingRender
            }
            LogUtils.i(TAG, "setupSurface done render: $surfaceRender renderMap size ${renderMap.size}")
        }
    }

    override fun screenShot(level: Double, callback: BitmapCallback?) {
        LogUtils.d(TAG, "=====screenShot")
        // Without a callback no screenshot is requested; the stream and view names match those
        // used by startLive and startRecord.
        mPlayer?.screenshot(level, ScreenshotCallback(callback ?: return, this@WebrtcPlayerWrap), "Stream-1", "mainView")
    }

    override fun startLive(customParam: CustomParam) {
        val onlyRender = customParam.useSurfaceRender
        LogUtils.d(TAG, "=====startLive==resolution:${customParam.resolution} useSurfaceRender $onlyRender")
        // useSurfaceRender with no surface set up falls back to building a video view render, as
        // in the else branch.
        if (onlyRender && null != surfaceRender) {
            mPlayer?.setRender("Stream-1", "mainView", surfaceRender)
            LogUtils.d(TAG, "=====startLive==render:${surfaceRender} mPlayer=$mPlayer ${this}")
        } else {
            // A new view render is made on every start; the listener receives it through
            // onRenderView before the Player draws into it.
            videoViewRender = A4xVideoViewRender(AppContextHolder.getInstance().getmContext())
            videoViewRender?.init(object : A4xVideoViewRender.RenderListener {
                override fun onFirstFrameRendered() {
                    LogUtils.d(TAG, "=====first frame rendered")
                }

                override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
                    LogUtils.d(
                        TAG,
                        "=====onFrameResolutionChanged, width=$width, height=$height, rotation=$rotation"
                    )
                }

            })
            mPlayerStateListener?.onRenderView(videoViewRender)
            mPlayer?.setRenderView(videoViewRender)
            LogUtils.d(TAG, "=====startLive==renderView:${videoViewRender} mPlayer=$mPlayer ${this}")
        }
        // Log configuration is applied before each start so the session log goes to the live log
        // file.
        setLogLevel()
        mPlayer?.startLive(customParam.resolution, customParam, null)
    }

    override fun stopLive() {
        LogUtils.d(TAG, "=====stopLive")
        stopFetchMagicPixStatus()
        stopRecord()
        // Surface renders are left in renderMap here, so the same Surface can be reused by the
        // next startLive; stopSdcard releases the current one instead.
        mPlayer?.stopLive(20, null)

        videoViewRender?.release()
        LogUtils.d(TAG, "=====stopLive  end")
    }

    override fun startSdcard(startTime: Long) {
        LogUtils.d(TAG, "=====startSdcard")
        // Playback always draws into a new video view render, whatever surface renders exist.
        videoViewRender = A4xVideoViewRender(AppContextHolder.getInstance().getmContext())
        videoViewRender?.init(object : A4xVideoViewRender.RenderListener {
            override fun onFirstFrameRendered() {
                LogUtils.d(TAG, "=====first frame rendered")
            }

            override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
                LogUtils.d(
                    TAG,
                    "=====onFrameResolutionChanged, width=$width, height=$height, rotation=$rotation"
                )
            }

        })
        mPlayerStateListener?.onRenderView(videoViewRender)
        mPlayer?.setRenderView(videoViewRender)
        LogUtils.d(TAG, "=====startLive==renderView:${videoViewRender} mPlayer=$mPlayer")
        setLogLevel()
        mPlayer?.startPlayback(startTime)
    }

    override fun stopSdcard() {
        stopFetchMagicPixStatus()
        stopRecord()
        mPlayer?.stopPlayback(20)
        videoViewRender?.release()
        // The current surface render is removed from the map and released, so a later setupSurface
        // on that Surface builds a new render.
        surfaceRender?.let { renderMap.values.remove(it) }
        surfaceRender?.release()
        surfaceRender = null
    }

    override fun startRecord(path: String) {
        LogUtils.d(TAG, "======startRecording, path=${path}")
        videoPath = path
        // The flag is set before the SDK call, so stopRecord can stop it even if the start
        // callback has not arrived.
        isRecording = true
        // An empty or null path falls back to the default recording path; that resolved path is
        // what the record callbacks report.
        if ((videoPath?.length ?: 0) == 0) {
            videoPath = BaseLiveHelper.getRecordPath()
        }
        mPlayer?.startRecord(videoPath, "Stream-1", "mainView",
            1.0, true, object : com.a4x.player.ResultCallback {
                override fun onSuccess(code: Int, data: String?) {
                    // Record states: 0 start succeeded and 1 start failed; stopRecord uses 2 and
                    // 3.
                    mPlayerStateListener?.onRecordState(0, videoPath)
                }

                override fun onError(code: Int, data: String?) {
                    mPlayerStateListener?.onRecordState(1, videoPath)
                }
            })
    }

    override fun stopRecord() {
        // Returns without calling the SDK when no recording was started through startRecord.
        if (!isRecording) return
        LogUtils.d(TAG, "======stopRecording")
        isRecording = false
        mPlayer?.stopRecord(object : com.a4x.player.ResultCallback {
            override fun onSuccess(code: Int, data: String?) {
                mPlayerStateListener?.onRecordState(2, videoPath)
            }

            override fun onError(code: Int, data: String?) {
                mPlayerStateListener?.onRecordState(3, videoPath)
            }

        })
    }

    override fun createRtcConnection(
        customParam: CustomParam,
        peerStateObserver: PeerConnectionWrapper.PeerStateObserver?
    ) {
        LogUtils.d(TAG, "=====preCreateConnection")
        mPlayer?.createRtcConnection(customParam, peerStateObserver)

    }

    fun setDeviceModel() {
        // parseRatio fills the map by integer key, and the values become the model list; their
        // order follows HashMap iteration, not the keys.
        val ratioMap = HashMap<Int, String>()
        // mSource must already be set by setDataSource, otherwise this throws.
        BaseLiveHelper.parseRatio(ratioMap, mSource!!)
        val deviceModel = DeviceModel()
        deviceModel.models = ratioMap.values.toTypedArray()
        mPlayer?.setDeviceModel(deviceModel)
    }

    fun setAPToken(pfmToken: String?) {
        mPlayer?.setAPToken(pfmToken)
    }

    fun initAPMode(apAddr: String, userId: String) {
        mPlayer?.initAPMode(apAddr, userId)
    }

    fun setLogLevel() {
        // Level 0 with the live log file path; startLive and startSdcard call this before
        // starting.
        mPlayer?.setLogLevel(0, BaseFileLogUpload.getLiveLogFilePath())
    }

    companion object {
        fun dispatchMicFrame(
            wrap: WebrtcPlayerWrap,
            data: ByteArray?
        ) {
            wrap.mPlayerStateListener?.onMicFrame(data)
        }

        fun onDevicePush(wrap: WebrtcPlayerWrap, type: String?, instancetype: Any?) {
            LogUtils.d(
                wrap.TAG,
                "======onDevicePush, instancetype=${instancetype}---WebrtcPlayerWrap_hash:${wrap.hashCode()}----listen is null:${wrap.mPlayerStateListener == null}"
            )
            // Only these two push types reach the listener, as device push codes 2 and 3; other
            // types are only logged.
            if (type == "replaySeek") {
                wrap.mPlayerStateListener?.onDeviceMsgPush(2, instancetype)
            } else if (type == "replayDevReport") {
                wrap.mPlayerStateListener?.onDeviceMsgPush(3, instancetype)
            }

        }

        fun dispatchReport(
            wrap: WebrtcPlayerWrap,
            module: String?,
            payload: ReportListener.ReportPayload?
        ) {
            // The listener gets every report before any tracking, so it still sees reports that
            // match no module below.
            wrap.mPlayerStateListener?.onReport(module, payload)
            if (wrap.liveTrackInSdk) {
                // With tracking on, a null module or payload throws here, after the listener has
                // already been called.
                module!!
                payload!!
                val reporter = LiveReporter
                // Module names not listed below are forwarded to the listener and logged but not
                // reported.
                when (module) {
                    "liveSuccess" -> reporter.reportLiveSuccess(reporter.getNewLiveReportData(wrap.mSource, true, null, payload))
                    "liveWebsocketConnected" -> reporter.reportLiveWebsocketConnected(reporter.getNewLiveReportData(wrap.mSource, false, null, payload))
                    "liveFail" -> reporter.reportLiveFail(reporter.getNewLiveReportData(wrap.mSource, false, null, payload))
                    "liveStop" -> reporter.reportLiveStop(reporter.getNewLiveReportData(wrap.mSource, false, null, payload))
                    "liveStart" -> reporter.reportLiveStart(reporter.getNewLiveReportData(wrap.mSource, false, null, payload))
                    "liveSendOffer" -> {
                        val connectEntry = ReporLiveP2pConnectEntry()
                        connectEntry.sessionid = payload.reportUser
                        // The return value is unused; the entry passed in, carrying the session id
                        // from reportUser, is what gets reported.
                        reporter.getNewLiveReportData(wrap.mSource, false, connectEntry, payload)
                        reporter.reportLiveSendOffer(connectEntry)
                    }
                    "livep2pConnected" -> {
                        val connectEntry = ReporLiveP2pConnectEntry()
                        connectEntry.sessionid = payload.reportUser
                        reporter.getNewLiveReportData(wrap.mSource, false, connectEntry, payload)
                        reporter.reportLivep2pConnected(connectEntry)
                    }
                    "getWebRtcTicket" -> reporter.reportLiveGetWebRtcTicket(wrap.mSource?.serialNumber,payload.reportTarget,true)
                    "dataChannelSuccess" -> {
                        val connectEntry = reporter.getNewLiveReportData(wrap.mSource, true, null, payload)
                        // The data-channel command name travels in reportModule and is copied into
                        // the report entry.
                        connectEntry?.cmd = payload.reportModule
                        reporter.reportLiveDatachannelSuccess(connectEntry)
                    }
                    "dataChannelSend" -> {
                        val connectEntry = reporter.getNewLiveReportData(wrap.mSource, true, null, payload)
                        connectEntry?.cmd = payload.reportModule
                        reporter.reportLiveDatachannelStart(connectEntry)
                    }
                    "liveInterrupt" -> {
                        reporter.reportLiveInterrupt(reporter.getNewLiveInterruptWhenLoaddingReportData(wrap.mSource, payload))
                    }
                    "liveWebsocketStart" -> {
                        reporter.reportLiveWebsocketStart(reporter.getNewLiveReportData(wrap.mSource, false, null, payload))
                    }
                }
            }

            // The payload is dereferenced here even with tracking off, so a null payload throws at
            // this point. The labels pair each payload field with a report field name.
            LogUtils.d(
                wrap.TAG,
                "=====onReport, topic=$module\n" +
                        "                     serialNumber=${payload!!.reportId}\n" +
                        "                     traceId=${payload.reportUser}\n" +
                        "                     userId=${payload.reportNote}\n" +
                        "                     clickId=${payload.reportApp}\n" +
                        "                     cmd=${payload.reportModule}\n" +
                        "                     connectLog=\n                    ${payload.reportAction}\n" +
                        "                     error_msg=${payload.reportCode}\n" +
                        "                     wait_time=${payload.reportTime}\n" +
                        "                     p2p_connection_type=${payload.reportMessage}\n" +
                        "                     stream_protocol=${payload.reportSource}\n" +
                        "                     download_speeds=${payload.reportDetail}"
            )

        }

    }

    /**
     * 拉取设备详情数据
     * @param showTimeoutOnException 是否通过回调显示HTTP请求异常导致的超时错误
     */
    private fun refreshDeviceData(showTimeoutOnException: Boolean) {
        // Without a device or serial number nothing is requested and no state is reported.
        if (mSource?.serialNumber == null) {
            LogUtils.w(TAG, "refreshDeviceData: mSource or serialNumber is null")
            return
        }
        LogUtils.d(TAG, "refreshDeviceData: ${mSource?.serialNumber}, showTimeoutOnError=$showTimeoutOnException")
        ApiClient.getInstance().getSingleDevice(SerialNoEntry(mSource?.serialNumber)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<GetSingleDeviceResponse>() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    LogUtils.e(TAG, "refreshDeviceData error: ${throwable?.message}")
                    // The flag decides whether a network failure becomes code 12; a routine
                    // refresh fails quietly.
                    if (showTimeoutOnException) {
                        mPlayerStateListener?.onPlayerState(12, null)
                    }
                }

                override fun doOnNext(getSingleDeviceResponse: GetSingleDeviceResponse) {
                    // These three server results all map to listener code 16 and skip the device
                    // update.
                    if (getSingleDeviceResponse.result == -2002 || getSingleDeviceResponse.result == -2132 || getSingleDeviceResponse.result == -102) {
                        mPlayerStateListener?.onPlayerState(16, null)
                    } else if (getSingleDeviceResponse.result >= 0) {
                        //登录信息会被SingleDevice取代 但是streamProtocol字段没有 需要在这里拿一下之前的值
                        val protocol = mSource?.deviceModel?.streamProtocol
                        // The response is copied into the existing DeviceBean, so every holder of
                        // mSource sees the new flags.
                        mSource?.copy(getSingleDeviceResponse.data)
                        mSource?.deviceModel?.streamProtocol = protocol
                        LogUtils.d(TAG, "refreshDeviceData success, refresh state")
                        // The flag is passed on, so code 12 is reported only when the refreshed
                        // device shows no more specific state.
                        freshLiveState(showTimeoutOnException)
                    } else {
                        if (showTimeoutOnException) {
                            mPlayerStateListener?.onPlayerState(12, null)
                        }
                        LogUtils.w(TAG, "refreshDeviceData failed: ${getSingleDeviceResponse.result}")
                    }
                }

            })
    }

    /**
     * 下发设备状态
     * @param showTimeoutError 是否显示设备状态错误导致的超时
     */
    fun freshLiveState(showTimeoutError: Boolean = false) {
        if (mSource == null) {
            return
        }
        // An AP-mode device is checked only for a local login; when logged in, nothing is
        // reported, not even code 12.
        if (mSource?.mApType == true) {
            if (!LocalWebSocketClient.INSTANCE.isLogined(mSource?.userSn)) {
                LogUtils.d(TAG, "freshLiveState-----ap not isLogined:" + mSource?.userSn)
                mPlayerStateListener?.onPlayerState(15, null)
            }
        } else {
            // The first matching flag wins: for example, a device both offline and asleep reports
            // 2, because the offline check comes before sleep.
            if (mSource!!.isShutDownLowPower) {
                mPlayerStateListener?.onPlayerState(3, null)
            } else if (mSource!!.isShutDownSolarLowPower) {
                mPlayerStateListener?.onPlayerState(5, null)
            } else if (mSource!!.isShutDownPressKey) {
                mPlayerStateListener?.onPlayerState(4, null)
            } else if (mSource!!.isDeviceOffline) {
                mPlayerStateListener?.onPlayerState(2, null)
            } else if (mSource!!.isDeviceSleep) {
                mPlayerStateListener?.onPlayerState(6, null)
            } else if (mSource!!.isFirmwareUpdateing) {
                mPlayerStateListener?.onPlayerState(7, null)
            } else {
                // The optional OTA prompt 9 wins only when the device needs or suggests OTA and
                // neither ignore flag is set; with either flag set, the checks go on to the
                // forced-OTA check.
                if (mSource!!.needOta() || mSource != null && mSource!!.suggestOta()) {
                    if (mSource != null && !mSource!!.otaIgnoredStatus()) {
                        if (mSource != null && !mSource!!.userIgnoreOta()) {
                            LogUtils.d(TAG, "freshLiveState----needOta------")
                            mPlayerStateListener?.onPlayerState(9, null)
                            return
                        }
                    }
                }
                // Checked after the optional prompt, so a device with both flags and no ignore
                // setting reports 9, not 8.
                if (mSource!!.needForceOta()) {
                    LogUtils.d(TAG, "freshLiveState------needForceOta")
                    mPlayerStateListener?.onPlayerState(8, null)
                    return
                }
                // The SIM plan prompt 17 is shown only while the device is online; otherwise the
                // dark-state check follows.
                if (mSource!!.needBuySim4gPlan() && mSource!!.isDeviceOnLine) {
                    LogUtils.d(TAG, "freshLiveState------needBuySim4gPlan")
                    mPlayerStateListener?.onPlayerState(17, null)
                } else {
                    if (mSource!!.isInDarkStatus) {
                        mPlayerStateListener?.onPlayerState(18, null)
                    } else {
                        // Code 12 is the fallback when no device flag explains the failure, and
                        // only when the caller asked for it.
                        if (showTimeoutError) {
                            mPlayerStateListener?.onPlayerState(12, null)
                        }
                    }
                }
            }
        }
    }

    override fun destroyLive() {
        LogUtils.d(TAG, "=====release")
        // Destroys the SDK player kept for this serial number; clearing mPlayer lets the next
        // setDataSource create a new one.
        A4xPlayerManager.instance().destroyPlayer(mSource?.serialNumber)
        mPlayer = null
    }

    override fun toString(): String {
        // Includes the hash so the many log lines that print this wrapper can tell instances
        // apart.
        return "WebrtcPlayerWrap#" + hashCode()
    }

}
