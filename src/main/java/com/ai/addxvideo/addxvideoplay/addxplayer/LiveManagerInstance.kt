package com.ai.addxvideo.addxvideoplay.addxplayer

import com.ai.addx.model.DeviceBean

/**
 * The players of the app, one per camera serial number, shared by every view that shows the
 * camera. getPlayer creates the player on first use and points it at the given device.
 */
class LiveManagerInstance private constructor() {
    private val players = LinkedHashMap<String, AddxPlayer>()

    @Synchronized
    fun getPlayer(bean: DeviceBean?): AddxPlayer? {
        val sn = bean?.serialNumber ?: return null
        val player = players.getOrPut(sn) { WebrtcPlayerWrap() }
        player.setDataSource(bean)
        return player
    }

    /** The WebRTC session id of the camera's player, when it has one. */
    @Synchronized
    fun getRtcSessionId(sn: String?): String? {
        return players[sn]?.rtcSessionId
    }

    /** Stops the camera's player and forgets it (the camera was unbound). */
    @Synchronized
    fun destroyLive(bean: DeviceBean?) {
        val player = players.remove(bean?.serialNumber) ?: return
        player.stopLive()
        player.destroyLive()
    }

    /** Stops and forgets every player (logout, leaving AP mode). */
    @Synchronized
    fun releaseAll() {
        for (player in players.values) {
            player.stopLive()
            player.destroyLive()
        }
        players.clear()
    }

    companion object {
        private val instance = LiveManagerInstance()

        @JvmStatic
        fun getInstance(): LiveManagerInstance = instance
    }
}
