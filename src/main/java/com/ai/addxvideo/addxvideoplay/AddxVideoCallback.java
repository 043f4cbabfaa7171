package com.ai.addxvideo.addxvideoplay;

import com.a4x.player.BitmapCallback;
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer;

/**
 * What the live controls (menus, presets, pan-tilt) ask of the video view they belong to.
 */
public interface AddxVideoCallback {
    AddxPlayer getAddxPlayer();

    boolean isFullScreen();

    boolean isPlaying();

    boolean isPrepareing();

    /** The doorbell of the camera is ringing. */
    boolean isRinging();

    boolean getWhiteLightOn();

    boolean getSportTrackOpen();

    boolean getMagicPixEnableStatus();

    /** The voice changer preset of talk-back (see AddxPlayer.changeVoice). */
    int getBrokeVoiceType();

    /** A snapshot of the current picture. */
    void getScreenShotPicture(BitmapCallback callBack);

    /** Hides the navigation bar in full screen. */
    void hideNav();
}
