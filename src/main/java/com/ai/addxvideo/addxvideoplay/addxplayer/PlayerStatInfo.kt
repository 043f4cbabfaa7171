package com.ai.addxvideo.addxvideoplay.addxplayer

/**
 * Connection facts of the last play that go into the user's feedback: the connect log and the
 * kind of connection (p2p or relay).
 */
class PlayerStatInfo {
    var playInfo: String? = null
    var p2ptype: String? = null
}
