/*
 * Base for a device video player that holds the bound device, the stream and playing states, a
 * weak listener reference and the plumbing its subclasses share. Starting playback sets playType
 * and then runs startInternal, which re-arms a 40-second timeout, drops removable pending
 * commands, starts keep-alive polling and notifies the listener. stopLive undoes this, and
 * destroyLive also shuts down the scheduler and interrupts the delay thread. Pending commands are
 * DelayItems held both in a map keyed by request id and in a DelayQueue, and they are removed from
 * both together. setDataSource must run first, because keep-alive and startLive depend on device.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import com.a4x.player.A4xCommonEntity
import com.a4x.player.RecordDaysCallback
import com.a4x.player.RecordFileListCallback
import com.a4x.player.ResultCallback
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.KeepAliveEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.AppTask
import com.ai.addxnet.ApiClient
import com.ai.addxvideo.addxvideoplay.PlayerPrefs
import com.blankj.rxbus.RxBus

import live.event.LiveEventManager

import subscriber.ActionSubscriber

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.DelayQueue
import java.util.concurrent.Delayed
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

abstract class BaseAddxVideoPlayer : AddxPlayer {
    /**
     * Open so subclasses can give their own log tag.
     */
    open var TAG: String = "BaseAddxVideoPlayer"
    /**
     * The application context is read from the holder on first access only.
     */
    val mContext: Context by lazy {
        AppContextHolder.getInstance().getmContext()
    }
    @JvmField
    var device: DeviceBean? = null
    /**
     * Volatile so that a state written on one thread (main, IO or scheduler) is visible on the
     * others.
     */
    @Volatile
    @JvmField
    var streamState = PlayingState.STOP
    /**
     * Moves in step with streamState except in startInternal, where the stream becomes PLAYING
     * while this becomes PREPARING.
     */
    @Volatile
    @JvmField
    var playingState = PlayingState.STOP
    @Volatile
    @JvmField
    var playType = PlayType.NORMAL_PLAY
    /**
     * Start position for SD card playback, stored by startSdcard before startInternal runs.
     */
    var mPlayTime: Long = 0
    @Volatile
    @JvmField
    var listenerRef: WeakReference<PlayerEventListener>? = null
    var mVideoduration: Long = 0
    /**
     * Created and started by init, then interrupted and cleared by destroyLive.
     */
    var mDelayThread: Thread? = null
    /**
     * The latest scheduled timeout; callers cancel it before rescheduling so that only one stays
     * pending.
     */
    @JvmField
    var timeoutFuture: ScheduledFuture<*>? = null
    /**
     * Holds only the keep-alive interval; beginHeartJump treats a non-empty set as "already
     * running".
     */
    @JvmField
    val heartJumpSubscriptions = CompositeSubscription()
    /**
     * Holds in-flight keep-alive requests; each one removes itself when it terminates, and
     * stopLive and destroyLive clear the rest.
     */
    @JvmField
    val subscriptions = CompositeSubscription()
    //mute or not
    @JvmField
    var audioMuted: Boolean = true
    //Pending DelayItems keyed by request id
    var channelMessageMap: ConcurrentHashMap<String, DelayItem>? = ConcurrentHashMap()
    /**
     * Orders pending DelayItems by expiry and must always mirror channelMessageMap.
     */
    var channelMessageDelayQueue = DelayQueue<Delayed>()
    //Thread running flag bit
    var mOptMessageThreadEnable = true
    //Command timeout time, unit seconds
    val COMMAND_TIMEOUT_SPAN: Long = 20
    var mRetryCountInB = 1
    @JvmField
    var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Stamped onto each new DelayItem; clearCommandRemoveableDelayTask only drops items carrying
     * the current value.
     */
    @JvmField
    var delayType: Int = 1
    var playerStatsInfo: PlayerStatInfo? = PlayerStatInfo()
    /**
     * Runs the timeout task; after destroyLive shuts it down, startTimeoutCount replaces it.
     */
    var mScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(3)

    /**
     * 添加播放器事件监听器
     */
    override fun addListener(listener: PlayerEventListener?) {

        // A null listener throws instead of clearing the current one.
        if (listener == null){
            throw NullPointerException("----setListener----mAddxPlayerStateListener is null")
        }
        // Only one listener is held, so this replaces any earlier one.
        this.listenerRef = WeakReference(listener)
    }

    /**
     * 启用或禁用音频输出（静音）
     */
    override fun audioEnable(enable: Boolean) {
        //Mute or not
        this.audioMuted = !enable

    }


    /**
     * Requires device to be set. It returns early when the device's keep-alive is killed or when
     * an interval already exists, so repeated calls never stack timers.
     */
    open fun beginHeartJump() {
        LogUtils.w(TAG, "---beginHeartJump---------isSupportBattery:${device?.isSupportBattery}----------${device?.serialNumber}")
        if (device?.isKillKeepAlive()!!) {
            return
        }
        if (heartJumpSubscriptions.hasSubscriptions()) {
            return
        }
        heartJumpSubscriptions.add(keepAliveIfNeed())
    }



    /**
     * 只有当播放错误，且在播放状态，才会进行回调
     * Callback events only occur when a playback error occurs and the user is in the playback state.
     */
    open fun callBackOnErrorToViewIfActive(errorCode: Int) {
        // The listener hears of the error only if the stream was playing; the states still become
        // ERROR and the timeout is cancelled either way.
        if (streamState == PlayingState.PLAYING && listenerRef != null) {
            LogUtils.e(TAG, "callBackOnErrorToViewIfActive----onError --------:$errorCode")
            listenerRef?.let {
                it.get()?.onPlayerState(12,null)
            }
        }
        streamState = PlayingState.ERROR
        playingState = PlayingState.ERROR
        timeoutFuture?.cancel(true)
    }


    /**
     * 清除可移除的延迟任务
     */
    open fun clearCommandRemoveableDelayTask() {
        // Removing through the iterator is allowed on a ConcurrentHashMap during iteration.
        // Example with delayType 1: an item with mustCallback false and type 1 is removed, one
        // with mustCallback true is kept, and one of type 2 is kept.
        if (channelMessageMap?.isNotEmpty() == true) {
            val iterator = channelMessageMap!!.iterator()
            while (iterator.hasNext()) {
                val item: DelayItem = iterator.next().value
                if (!item.mustCallback && item.delayType == delayType) {
                    iterator.remove()
                    // Also taken out of the queue so that it never expires later.
                    channelMessageDelayQueue.remove(item)
                }

            }
        }
    }

    override fun destroyLive() {
        // Without a device nothing was started, so teardown is skipped.
        if (device == null) {
            LogUtils.d(TAG, "--release----------------mDeviceSnSource == null")
            return
        }
        Log.w(TAG, "releaseplayer----------------------------------------")
        // The flag is cleared and the thread interrupted before the reference is dropped, so the
        // thread is signalled while it is still reachable.
        this.mOptMessageThreadEnable = false
        this.mDelayThread?.interrupt()
        this.mDelayThread = null
        this.subscriptions.clear()
        this.stopHeartJump()
        this.audioEnable(false)
        timeoutFuture?.cancel(true)
        // shutdownNow ends the scheduler; startTimeoutCount builds a new one if playback starts
        // again.
        mScheduledThreadPoolExecutor.shutdownNow()
    }


    fun getDelayItemByRequestId(requestId: String?): DelayItem? {
        // requestId must be non-null, because ConcurrentHashMap rejects null keys.
        return channelMessageMap?.get(requestId)
    }

    /**
     * 获取播放器统计信息
     */
    override fun getPlayerStatInfo(): PlayerStatInfo? {
        return  playerStatsInfo
    }

    /**
     * 获取SD卡视频列表
     */
    override fun getSDVideoList(
        startTime: Long,
        endTime: Long,
        callback: RecordFileListCallback
    ) {
        LogUtils.d(TAG, "--getSdVideoList------${device?.serialNumber}")
        // Switches playType, drops removable commands and re-arms the timeout.
        playType = PlayType.SD_CARD_GET_DATA
        this.clearCommandRemoveableDelayTask()
        timeoutFuture?.cancel(true)
        startTimeoutCount()
    }

    /**
     * 获取SD卡中有视频记录的日期
     */
    override fun getSdHasVideoDays(
        startTime: Long,
        endTime: Long,
        callback: RecordDaysCallback?
    ) {
        LogUtils.d(TAG, "--getSdHasVideoDays------${device?.serialNumber}")
        // Same as getSDVideoList but without re-arming the timeout, so the old one is cancelled
        // and none replaces it.
        playType = PlayType.SD_CARD_GET_DATA
        this.clearCommandRemoveableDelayTask()
        timeoutFuture?.cancel(true)
    }

    open fun init() {

        // Creates and starts the delay thread that destroyLive later interrupts.
        mDelayThread = Thread(AppTask(11))
        mDelayThread?.start()
    }

    /**
     * keepAlive command
     */
    open fun keepAliveIfNeed(): Subscription {
        // Keep-alive cannot run without a serial number source.
        if (device == null){
            throw NullPointerException("\$TAG---keepAliveIfNeed---mDeviceSnSource is null")
        }
          val keepAliveEntry = KeepAliveEntry()
        keepAliveEntry.seconds = 30
        keepAliveEntry.serialNumber = device?.serialNumber
        LogUtils.w(TAG, "---keepAliveIfNeed-------------------")
        // The interval fires at once and then every 5 seconds until unsubscribed. Each tick sends
        // a 30-second keep-alive for the device, with the result handled on the main thread by
        // KeepAliveSubscriber.
        return Observable.interval(0, 5, TimeUnit.SECONDS).
        take(Int.MAX_VALUE).subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).subscribe (

            object : ActionSubscriber<Long>(){
                override fun doOnNext(tick: Long?) {
                    val keepAliveEntry = KeepAliveEntry()
                    keepAliveEntry.seconds = 30
                    keepAliveEntry.serialNumber = device?.serialNumber
                    val requestTime = SystemClock.elapsedRealtime()
                    RxBus.getDefault().post("保活->sn=${keepAliveEntry.serialNumber}", "LOG_ADD_INFO")
                    LogUtils.w(TAG, "---keepAlive-------------------request")
                    // lateinit lets the doAfterTerminate lambda refer to the subscription it
                    // belongs to, so the request drops itself from subscriptions on success or
                    // failure.
                    lateinit var keepAliveSubscription: Subscription
                    keepAliveSubscription = ApiClient.getInstance()
                        .keepAlive(keepAliveEntry)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doAfterTerminate { subscriptions.remove(keepAliveSubscription) }
                        .subscribe(
                            KeepAliveSubscriber(requestTime, this@BaseAddxVideoPlayer)
                        )
                    // Tracked so that stopLive or destroyLive can cancel a request still in
                    // flight.
                    subscriptions.add(keepAliveSubscription)
                }

                override fun doOnError(e: Throwable?) {
                    e?.printStackTrace()
                }
            }
        )
    }

    fun keepAliveResponse(it: BaseResponse?) {
        LogUtils.w(TAG, "--keepAliveResponse-------------")
        // A null response or any non-zero result is reported as a keep-alive failure; device must
        // be non-null here.
        if (it?.result != 0){
            LiveEventManager.getInstance().reportKeepLiveFailed(
                    device!!.serialNumber,
                    "${it?.result}",
                    "${it?.toString()}"
                )
        }
    }

    fun keepAliveResponseError( throwable: Throwable) {
    LogUtils.w(TAG, "--keepAliveResponseError-----onError-----------")
}

    fun recordRequest(
        action: String,
        callback: PlayerCallback?
    ): String {
        // Defaults mustCallback to false, so the command can be dropped by
        // clearCommandRemoveableDelayTask.
        return recordRequest(action, callback, false)
    }

    override fun refreshDataSource() {
        LogUtils.d(TAG, "refreshDataSource not implemented in BaseAddxVideoPlayer")
    }

    fun removeDelayItemByRequestId(requestId: String?): DelayItem? {
        // Removes the entry from the map and then the same item from the queue, keeping the two in
        // step; returns the removed item, or null when the id is absent.
        return channelMessageMap?.remove(requestId)?.apply { channelMessageDelayQueue.remove(this) }
    }

    /**
     *设置数据源
     */
    override fun setDataSource(device: DeviceBean?) {
        if (device == null){
            throw NullPointerException("AddxVideoIjkPlayer---setDataSourc-source is null")
        }
        this.device = device
        // Restores the mute state saved under this serial number.
        audioMuted = PlayerPrefs.getMuteState(device.serialNumber)
    }

    /**
     * 设置视频分辨率
     */
    override fun setResolution(ratio: String, callback: ResultCallback) {
        // The empty fallback is used only in the log line.
        val sn = if (device == null) "" else device!!.serialNumber
        LogUtils.e(TAG, "changeVideoRatio----$ratio-------$sn")
    }


    /**
     * Steps run in order: re-arm the timeout, mark the stream PLAYING, reapply the mute state,
     * drop removable commands, start keep-alive, set PREPARING, then notify the listener with a
     * fixed 1280x720 size.
     */
    open fun startInternal(playerCallback: PlayerCallback) {
        // 不要更改playType，由具体的实现类设置
        timeoutFuture?.cancel(true)
        startTimeoutCount()
        streamState = PlayingState.PLAYING
        // Reapplies the stored state: with audioMuted true this calls audioEnable(false), and
        // audioMuted stays true.
        audioEnable(!audioMuted)
        clearCommandRemoveableDelayTask()
        beginHeartJump()
        playingState = PlayingState.PREPARING
        listenerRef?.let { it.get()?.onPlayerState(
            0,null
        ) }
        listenerRef?.let { it.get()?.onVideoSizeChanged(this, A4xCommonEntity.VideoResolution.VIDEO_SIZE_1280x720.value) }
    }

    /**
     * 启动直播
     */
    override fun startLive(customParam: A4xCommonEntity.CustomParam) {
        // Does nothing until setDataSource has supplied a device.
        if (device == null) {
            LogUtils.d(TAG, "--startplay----------------mDeviceSnSource == null")
            return
        }
        playType = PlayType.NORMAL_PLAY
        startInternal(object : PlayerCallback {
            override fun completed(callbackObj: Any?) {
            }

            override fun error(code: Int?, errorMs: String?, e: Throwable?) {
                LogUtils.w(TAG, "showAndSendPlay-------callBackOnErrorToViewIfActive-----PlayerErrorState.ERROR_TIME_OUT- ")
            }

        })
    }

    /**
     * 播放SD卡录像
     */
    override fun startSdcard(playTime: Long) {
        // playType and mPlayTime are set before startInternal, which leaves playType as it is.
        playType = PlayType.SD_CARD_PLAY
        this.mPlayTime = playTime
        startInternal(object : PlayerCallback {
            override fun completed(any: Any?) {

            }

            override fun error(code: Int?, errorMsg: String?, throwable: Throwable?) {

            }

        })
    }

    fun startTimeoutCount() {
        // Timeout task runs after 40 seconds
        if (mScheduledThreadPoolExecutor.isShutdown) {
            mScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(3)
        }
        // A single one-shot task is scheduled 40 seconds out; cancelling timeoutFuture stops it.
        timeoutFuture = mScheduledThreadPoolExecutor.schedule(
            androidx.camera.core.impl.VideoPlayerRunnable(this,18), 40, TimeUnit.SECONDS
        )

    }

    open fun stopHeartJump() {
        LogUtils.w(TAG, "---stopHeartJump-------------------${device?.serialNumber}")
        // Clearing the set unsubscribes the interval and leaves it empty, so beginHeartJump can
        // start a new one.
        heartJumpSubscriptions.clear()
    }

    /**
     * 停止播放
     */
    override fun stopLive() {
        LogUtils.d(TAG, "AddxWebRtc------stopplay----------------playingState：$playingState---sn:${device?.serialNumber}")
        // The timeout and the requests are cancelled before the states change, and the listener
        // hears last.
        this.timeoutFuture?.cancel(true)
        subscriptions.clear()
        clearCommandRemoveableDelayTask()
        stopHeartJump()
        streamState = PlayingState.STOP
        playingState = PlayingState.STOP
        audioEnable(false)//添加静音状态
        speakEnable(false)
        listenerRef?.let { it.get()?.onPlayerState(11,null)}
    }

    fun recordRequest(
        action: String,
        callback: PlayerCallback?,
        mustCallback: Boolean
    ): String {
        // The id joins the action and the current time in milliseconds; for example, action "x" at
        // 1000 gives "x_1000".
        val requestId = "$action" + "_" + System.currentTimeMillis()
        val delayItem = DelayItem(
            COMMAND_TIMEOUT_SPAN, requestId, action,
            WeakReference(callback), delayType, mustCallback
        )
        // Stored in both the map and the queue; removeDelayItemByRequestId takes it out of both.
        channelMessageMap?.put(requestId, delayItem)
        channelMessageDelayQueue.put(delayItem)
        return requestId
    }

    /**
     * One pending command with its expiry time, kept in both channelMessageMap and
     * channelMessageDelayQueue.
     */
    class DelayItem(
        seconds: Long, requestId: String,
        action: String, callback: WeakReference<PlayerCallback>?, delayType: Int,
        mustCallback: Boolean
    ) : Delayed {
        var delayType: Int
        var time // Expiry time in milliseconds
                : Long
        var data
                : Any? = null
        var mustCallback // Kept when removable delay tasks are cleared
                = false
        var requestId: String
        var action: String
        var callback: WeakReference<PlayerCallback>?
        override fun getDelay(timeUnit: TimeUnit): Long {
            // Milliseconds until expiry; DelayQueue releases the item once this reaches zero or
            // below.
            return time - System.currentTimeMillis()
        }

        fun updateDelayTime(seconds: Long) {
            // Restarts expiry from now; for example, 20 seconds at time 1,000,000 ms gives
            // 1,020,000 ms.
            time = seconds * 1000 + System.currentTimeMillis()
        }

        /**
         * Earlier expiry sorts first; equal times also return -1.
         */
        override fun compareTo(other: Delayed): Int {
            val item = other as? DelayItem
            val diff = time - item!!.time
            return if (diff <= 0) -1 else 1
        }

        init {
            // Expiry is fixed at creation; 20 seconds at 1,000,000 ms gives 1,020,000 ms.
            time = seconds * 1000 + System.currentTimeMillis()
            this.requestId = requestId
            this.action = action
            this.callback = callback
            this.delayType = delayType
            this.mustCallback = mustCallback
        }
    }
    /**
     * 播放状态
     */
    enum class PlayingState {
        PREPARING,      //准备中
        PLAYING,        //正在播放
        STOP,           //停止
        ERROR,          //出错
    }


    /**
     * Set by each entry point before startInternal, which never changes it.
     */
    enum class PlayType {
        SD_CARD_GET_DATA,  //SD卡获取录像列表
        SD_CARD_PLAY,      //SD卡录像播放
        NORMAL_PLAY        //正常录像
    }


}
