/*
 * Lists the player's commands, pairing each constant with the string held in type; that property
 * is a var, so it can be changed at runtime.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer.webrtcplayer

enum class CommandType(var type: String) {
    STARTLIVE("startLive"),
    STOPLIVE("stopLive"),
    STARTPLAYSDVIDEO("startPlaySdVideo"),
    STOPPLAYSDVIDEO("stopPlaySdVideo"),
    GETSDVIDEOLIST("getSdVideoList"),
    GETSDHASVIDEODAYS("getSdHasVideoDays"),
    SETWHITELIGHT("setWhiteLight"),
    SETLIVERESOLUTION("setLiveResolution"),
    TRIGGERALARM("triggerAlarm"),
    CLOSEP2P("closeP2P"),
    GETSTATUS("getStatus"),
    /**
     * The string here is rotate, not a lowercase form of the constant name.
     */
    ROCKERROTATE("rotate"),
    GETCURCOORDINATE("getCurCoordinate"),
    MOVETOCOORDINATE("moveToCoordinate"),
    GETMOTIONTRACKSTATUS("getMotionTrackStatus"),
    SETMOTIONTRACKSTATUS("setMotionTrackStatus"),
    REQUESTCHANGETRANSCEIVEROFFER("requestChangeTransceiverOffer"),
    CHANGETRANSCEIVEROFFER("changeTransceiverOffer")
}
