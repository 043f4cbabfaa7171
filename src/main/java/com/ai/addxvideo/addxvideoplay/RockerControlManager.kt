/*
 * Drives a live camera's pan-tilt control through one shared instance, and keeps the camera's
 * preset positions. Joystick positions are negated and sent as PTZ commands to a WebRTC player.
 * Preset points are fetched from the player and cached per serial number. The cached list is
 * refilled in place, so every registered PreLocationListener gets the same list object. Error
 * codes from rotation commands go to DataChannalCommandErrorHandle. The remaining methods report
 * analytics events tagged with fullscreen or halfscreen.
 */
package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.a4x.player.FrameInfo
import com.a4x.player.LocationListCallback
import com.a4x.player.ResultCallback
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.PreLocationResponse.PointData.PreLocationPoint
import com.ai.addxbase.getCacheConfig
import com.ai.addxbase.isSportTrackOpen
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import com.alibaba.fastjson.JSON
import kotlin.LazyThreadSafetyMode
import live.event.AnalyticsEvents

class RockerControlManager {

    companion object{
        @JvmStatic
        val instance : RockerControlManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RockerControlManager()
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val mChangeListener: MutableList<PreLocationListener> = mutableListOf()
    private val sportTrackListeners: MutableList<SportTrackListener> = mutableListOf()
    /**
     * Keyed by device serial number. The lists are mutated rather than replaced by the load path,
     * so references handed out earlier stay current.
     */
    private val proLocationCache: MutableMap<String, MutableList<PreLocationPoint>> = hashMapOf()

    /**
     * 旋转摇杆
     */
    private val rotateRockerCallback = object : ResultCallback {
        override fun onSuccess(code: Int, msg: String) {
            // The success payload is JSON parsed into FrameInfo. Its rotation field is then passed
            // to the error handler as a code.
            val frameInfo = JSON.parseObject(msg, FrameInfo::class.java)
            LogUtils.d("RockerControlManager", "rotateRockerByUser, error:%s", frameInfo.rotation)
            DataChannalCommandErrorHandle.handleError(frameInfo.rotation)
        }

        override fun onError(code: Int, errorMsg: String) {
        }

    }

    /**
     * A public var, so callers can swap the handler. Only onError acts: it forwards the code to
     * DataChannalCommandErrorHandle.
     */
    var rotateToPreLocation: ResultCallback = object : ResultCallback {
        override fun onSuccess(code: Int, msg: String) {
        }

        override fun onError(code: Int, errorMsg: String) {
            LogUtils.d("RockerControlManager", "rotateToPreLocation, error:%s", code)
            DataChannalCommandErrorHandle.handleError(code)

        }

    }

    fun canRotate(sn: String) : Boolean{
        // Returns whatever isSportTrackOpen reports for the cached config of this serial number.
        return getCacheConfig(sn).isSportTrackOpen()
    }

    fun onPositionChange(x: Float, y: Float, serialNumber: String, player: AddxVideoCallback) {
        // Both axes are negated and passed to setPtz as y first, then x. For example, a joystick
        // at (0.5, -0.2) sends setPtz(0.2, -0.5). Players that are not WebrtcPlayerWrap ignore the
        // input.
        val y1 = -y
        val x1 = -x
        if (player.getAddxPlayer() is WebrtcPlayerWrap) {
            (player.getAddxPlayer() as WebrtcPlayerWrap).setPtz(y1, x1, rotateRockerCallback)
        }
    }

    fun addListener(listener: PreLocationListener) {
        // The contains check keeps each listener registered once, so one change never reaches it
        // twice.
        if (!mChangeListener.contains(listener)) this.mChangeListener.add(listener)
    }

    fun removePrelocationListener(listener: PreLocationListener){
        this.mChangeListener.remove(listener)
    }
    fun addSportTrackListener(listener: SportTrackListener) {
        if (!sportTrackListeners.contains(listener)) this.sportTrackListeners.add(listener)
    }

    fun removeSportTrackListener(listener: SportTrackListener) {
        this.sportTrackListeners.remove(listener)
    }

    fun putProLocationData(id: String, data: MutableList<PreLocationPoint>) {
        // Replaces any existing list for this id without notifying listeners.
        proLocationCache[id] = data
    }

    /**
     * Never returns null. A missing id gets a new empty list stored under it, so later loads fill
     * that same instance.
     */
    fun getProLocationData(id: String): MutableList<PreLocationPoint> {
        val old = proLocationCache[id]
        return if (old != null) {
            LogUtils.d(
                "RockerControlManager",
                "use old data for 收藏点  sn = $id"
            )
            old
        } else {
            LogUtils.d(
                "RockerControlManager",
                "create new data for 收藏点  sn = $id"
            )
            val newList = mutableListOf<PreLocationPoint>()
            proLocationCache[id] = newList
            return newList
        }
    }

    fun removeProLocationData(serialNumber: String, id: Int) {
        // An unknown serial number is a no-op, and no listener is called.
        if(!proLocationCache.containsKey(serialNumber)) return
        val list = proLocationCache[serialNumber]!!
        // Only the first point with a matching presetId is removed. The break right after the
        // removal stops iterating the changed list. Listeners are notified only when a point was
        // actually removed.
        for (preLocationPoint in list) {
            if(preLocationPoint.presetId == id){
                list.remove(preLocationPoint)
                mChangeListener.forEach {
                    it.onChange(serialNumber, list)
                }
                break
            }
        }
    }

    fun onLoadPreLocationData(serialNumber: String, player: AddxPlayer?) {
        (player as? WebrtcPlayerWrap)?.getPreLocationPoints(object : LocationListCallback {
            override fun onSuccess(code: Int, list: MutableList<PreLocationPoint>?) {
                // A negative code counts as failure, and the cache and listeners are left
                // untouched.
                if (code < 0) {
                    return
                }
                LogUtils.d(
                    "RockerControlManager",
                    "mChangeListener.size = ${this@RockerControlManager.mChangeListener.size}"
                )
                // Fetches or creates the cached list, so holders of earlier references see the
                // refreshed points.
                val preLocData = getProLocationData(serialNumber)
                if (list == null) {//返回空时清空本地缓存数据
                    preLocData.clear()
                } else {
                    preLocData.clear()
                    preLocData.addAll(list)
                }
                // Listeners are notified even when the list was cleared, so they receive an empty
                // list.
                mChangeListener.forEach {
                    it.onChange(serialNumber, preLocData)
                }
            }

            override fun onError(code: Int, msg: String?) {
                LogUtils.e("RockerControlManager", "获取预设位置失败", msg)
            }
        })
    }

    fun release() {
    }

    /**
     * Looks up this device's player. Only a WebrtcPlayerWrap gets the preset command and has
     * liveTrackInSdk set to false. With any other player, or none, nothing is done.
     */
    fun onRotateToProLocation(context: Context?, bean: DeviceBean?, preLocationId: String?) {
        val player =
            LiveManagerInstance.getInstance().getPlayer(bean)
        var webrtcPlayer = if(player is WebrtcPlayerWrap) player else null
        webrtcPlayer?.setPreLocationPoint(preLocationId,  rotateToPreLocation)
        webrtcPlayer = if(player is WebrtcPlayerWrap) player else null
        webrtcPlayer?.liveTrackInSdk = false
    }

    interface PreLocationListener {
        fun onChange(sn: String, points: List<@JvmSuppressWildcards PreLocationPoint>)
    }

    interface SportTrackListener {
        fun onChange(canControl: Boolean)
    }

    /**
     * Reports that the saved-point panel was shown, with the player's screen mode.
     */
    fun reportOnPreLocationShow(player: AddxVideoCallback) {
        val segmentation = AnalyticsEvents.get()
            .getSegmentation(AnalyticsEvents.ReportEventType.LIVE_REMOTECONTROL_SAVEPOINT_SHOW)
        segmentation.put(
            "live_player_way",
            if (player.isFullScreen) "fullscreen" else "halfscreen"
        )
        AnalyticsEvents.get().reportEvent(segmentation)
    }

    fun reportSportTrackStateEvent(
        player: AddxVideoCallback,
        switchOpen: Boolean,
        result: Boolean,
        errorMsg: String?,
        moveTrack: Boolean
    ) {
        val segmentation = AnalyticsEvents.get()
            .getSegmentation(AnalyticsEvents.ReportEventType.LIVE_REMOTECONTROL_SPORTTRACK_SWITCH_CLICK)
        segmentation.put(
            "live_player_way",
            if (player.isFullScreen) "fullscreen" else "halfscreen"
        )
        segmentation.put("switch_status", if (switchOpen) "open" else "close")
        // errorMsg may be null and is put as given.
        segmentation.put("result", result)
        segmentation.put("error_msg", errorMsg)
        segmentation.put(
            "track_mode",
            if (moveTrack) "move_track" else "people_detection"
        )
        AnalyticsEvents.get().reportEvent(segmentation)
    }

    /**
     * Reports a rotate event when the rocker is first touched, with the player's screen mode.
     */
    fun onRockerStartTouch(player: AddxVideoCallback) {
        val segmentation = AnalyticsEvents.get()
            .getSegmentation(AnalyticsEvents.ReportEventType.LIVE_REMOTECONTROL_ROTATE)
        segmentation.put(
            "live_player_way",
            if (player.isFullScreen) "fullscreen" else "halfscreen"
        )
        AnalyticsEvents.get().reportEvent(segmentation)
    }
}
