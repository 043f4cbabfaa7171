package com.a4x.player.internal;

import java.util.concurrent.TimeUnit;

final class PeerWaitCallback implements TimerManager.ExistListener {
    final MediaPlayer2 player;

    PeerWaitCallback(MediaPlayer2 player) {
        this.player = player;
    }

    /**
     * Arms the 20-second peer wait only if no timer exists under peerWaitTimerKey, so repeated
     * waits never stack timers.
     */
    @Override
    public void onExist(boolean exists) {
        if(exists) {
            LiveSdkLogger.i("MediaPlayer", "PeerInWait timer have exist");
        } else {
            TimerManager.instance().schedule(player.peerWaitTimerKey,
                    new PeerWaitTimeoutTask(this), 20, TimeUnit.SECONDS);
        }
    }
}
