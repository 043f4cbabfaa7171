package com.a4x.player.internal;

import com.a4x.player.A4xCommonEntity;
import com.a4x.player.ReportListener;

/**
 * The state of a player that its first-frame, statistics and SDP helpers read and the steps they
 * call; MediaPlayer2 is the player.
 */
abstract class MediaPlayer {
    public String deviceId;
    /** Name of the statistics timer. */
    public String statsTimerKey;
    public VideoPlayer2 multiTrackManager;
    public boolean autoPlay;
    public boolean autoRetry;
    public boolean autoReconnect;
    /** Wall-clock millis at which playing began. */
    public long playStartTime;
    public long firstFrameTime;
    public final CommonEntry.MediaStatsTracker mediaStatsTracker = new CommonEntry.MediaStatsTracker();
    public final LogReporter liveReporter = new LogReporter();

    /** The first frame arrived: the play timeout no longer applies. */
    abstract void onEndPlayTimeout();

    abstract int checkPlayState(A4xCommonEntity.MediaStreamParam stream);

    abstract void updateState(int state, A4xCommonEntity.ErrorMessage error);

    abstract ReportListener.ReportPayload buildTrackParam(String action);

    abstract void afterFirstFrame();

    abstract void sendSdpOffer(int errorCode, String sdp);

    /** An SDP offer was created for the player's peer connection; it goes to the device. */
    static void onSdpOfferCreated(MediaPlayer player, int errorCode, String sdp) {
        player.sendSdpOffer(errorCode, sdp);
    }
}
