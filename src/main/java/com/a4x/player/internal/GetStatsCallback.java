package com.a4x.player.internal;

import java.util.concurrent.TimeUnit;

final class GetStatsCallback implements TimerManager.ExistListener {
    final MediaPlayer2FirstFrameObserver observer;

    GetStatsCallback(MediaPlayer2FirstFrameObserver observer) {
        this.observer = observer;
    }

    /**
     * Starts sampling at once (delay 0, then every 1 second), but only if no timer exists under
     * statsTimerKey, so a repeat event never adds a second sampler.
     */
    @Override
    public void onExist(boolean exists) {
        if (exists) {
            LiveSdkLogger.i("MediaPlayer", "have exist GetStats timer");
            return;
        }
        TimerManager.instance().scheduleAtFixedRate(observer.player.statsTimerKey,
                new GetStatsTask(this), 0L, 1L, TimeUnit.SECONDS);
    }
}
