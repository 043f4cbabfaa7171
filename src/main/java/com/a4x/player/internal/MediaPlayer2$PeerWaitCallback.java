package com.a4x.player.internal;

import java.util.concurrent.TimeUnit;

final class MediaPlayer2$PeerWaitCallback implements TimerManager.ExistListener {
    final MediaPlayer2 this$0;

    MediaPlayer2$PeerWaitCallback(MediaPlayer2 player) {
        this$0 = player;
    }

    /**
     * Arms the 20-second peer wait only if no timer exists under heartbeatTimeoutName, so repeated
     * waits never stack timers.
     */
    @Override
    public void onExist(boolean z) {
        if(z) {
            LiveSdkLogger.i("MediaPlayer", "PeerInWait timer have exist");
        } else {
            TimerManager.instance().schedule(this$0.heartbeatTimeoutName,
                    new MediaPlayer2$PeerWaitCallback$PeerWaitTimeoutTask(this), 20, TimeUnit.SECONDS);
        }
    }
}
