/*
 * Listener passed to TimerManager.checkIfExist on the first-frame path; on a miss it runs
 * GetStatsRetryTask immediately and then once per second under the player's stats key.
 */
package com.a4x.player.internal;

import java.util.concurrent.TimeUnit;

// Starts the GetStats timer unless one is already registered under the player's key.
final class ExistCheckListener implements TimerManager.IExistListener {
    final MediaPlayerFirstFrameObserver observer;

    ExistCheckListener(MediaPlayerFirstFrameObserver firstFrameObserver) {
        this.observer = firstFrameObserver;
    }

    @Override
    public void onExist(boolean isExist) {
        if (isExist) {
            LiveSdkLogger.i("MediaPlayer", "have exist GetStats timer");
            return;
        }
        MediaPlayer mediaPlayer = this.observer.player;
        // This runs while TimerManager holds its lock inside checkIfExist. scheduleAtFixedRate
        // takes the same lock again, which works because Java monitors are reentrant on one
        // thread.
        TimerManager.instance().scheduleAtFixedRate(mediaPlayer.statsTimerKey, new GetStatsRetryTask(this), 0, 1, TimeUnit.SECONDS);
    }
}
