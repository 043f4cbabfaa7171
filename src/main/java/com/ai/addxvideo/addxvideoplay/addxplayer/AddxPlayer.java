/*
 * Declares the calls a video view makes on one camera's player. SdcardAddxVideoView, for one,
 * starts card playback with startSdcard and ends it with stopSdcard. It also wraps getSDVideoList
 * and getSdHasVideoDays in Observables that emit one response from the callback's onComplete, or
 * fail from its onError.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.BitmapCallback;
import com.a4x.player.LocationListCallback;
import com.a4x.player.PeerConnectionWrapper;
import com.a4x.player.RecordDaysCallback;
import com.a4x.player.RecordFileListCallback;
import com.a4x.player.ResultCallback;
import com.ai.addx.model.DeviceBean;

/**
 * A player of one camera, as the video views use it: live view and SD-card playback, talk-back,
 * recording and snapshots, and the camera's controls (resolution, pan-tilt and presets, light,
 * siren). Events go to the PlayerEventListener.
 */
public interface AddxPlayer {
    void setDataSource(DeviceBean source);

    void refreshDataSource();

    void addListener(PlayerEventListener listener);

    /** Swaps the listener without sending it the current state. */
    void addP2pListener(PlayerEventListener listener);

    void setKeepAlive();

    void setRenderView(SurfaceView surfaceView);

    void setupSurface(Surface surface);

    void releaseSurface(Surface surface);

    void startLive(A4xCommonEntity.CustomParam customParam);

    void stopLive();

    /**
     * SdcardAddxVideoView passes its playingStartTime here, an epoch time in milliseconds.
     */
    void startSdcard(long startTime);

    /**
     * SdcardAddxVideoView calls this from stopInternal, as the counterpart of the startSdcard call
     * in its startReally.
     */
    void stopSdcard();

    void destroyLive();

    boolean isPlaying();

    boolean isPreparing();

    void audioEnable(boolean enable);

    void speakEnable(boolean enable);

    void switchHandsetAndSpeaker(Boolean toSpeaker);

    void onMicFrame(byte[] data);

    /** 0 none, 1 low pitch, 2 monster, 3 cute. */
    void changeVoice(int type);

    void setVolume(float volume);

    /**
     * SdcardAddxVideoView passes the flag it has just toggled on each MagicPix tap, then mirrors
     * that flag in the button's selected state.
     */
    void magicPixEnable(boolean enable);

    void autoResolutionSwitchEnable(boolean enable);

    void setResolution(String resolution, ResultCallback callback);

    void startRecord(String path);

    void stopRecord();

    void screenShot(double level, BitmapCallback callback);

    void setAlarm(ResultCallback callBack);

    void setWhiteLight(Boolean enable, ResultCallback callBack);

    void setPtz(@Nullable Float x, @Nullable Float y, ResultCallback callBack);

    void setPreLocationPoint(String name, ResultCallback callBack);

    void addPreLocationPoint(String name, Bitmap snapshot, ResultCallback callBack);

    void deletePreLocationPoint(int pointId, ResultCallback callBack);

    void getPreLocationPoints(LocationListCallback callBack);

    /**
     * SdcardAddxVideoView passes the entry's start and end times and casts each returned slice to
     * TimeSlice.
     */
    void getSDVideoList(long startTime, long endTime, RecordFileListCallback callback);

    /**
     * SdcardAddxVideoView keeps only the returned days whose record has video.
     */
    void getSdHasVideoDays(long startTime, long endTime, RecordDaysCallback callback);

    PlayerStatInfo getPlayerStatInfo();

    String getRtcSessionId();

    void createRtcConnection(A4xCommonEntity.CustomParam customParam, PeerConnectionWrapper.PeerStateObserver observer);
}
