/*
 * Arms the 40-second play timeout under beginPlayTaskName only when onExist reports no timer
 * there, so repeated begin-play calls never stack timeouts.
 */
package com.a4x.player.internal;

import java.util.concurrent.TimeUnit;

final class PlayTimeoutCallback implements TimerManager.ExistListener {
    final MediaPlayer2 player;

    PlayTimeoutCallback(MediaPlayer2 player) {
        this.player = player;
    }

    @Override
    public void onExist(boolean exists) {
        if(exists) {
            LiveSdkLogger.i("MediaPlayer", "PlayTimeout Timer have exist");
        } else {
            // PlayTimeoutTask reaches the player through this callback.
            TimerManager.instance().schedule(player.beginPlayTaskName,
                    new PlayTimeoutTask(this), 40L, TimeUnit.SECONDS);
        }
    }
}
