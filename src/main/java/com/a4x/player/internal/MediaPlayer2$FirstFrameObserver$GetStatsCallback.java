package com.a4x.player.internal;

import java.util.concurrent.TimeUnit;

final class MediaPlayer2$FirstFrameObserver$GetStatsCallback implements TimerManager.ExistListener {
    final MediaPlayer2$FirstFrameObserver this$1;

    MediaPlayer2$FirstFrameObserver$GetStatsCallback(MediaPlayer2$FirstFrameObserver observer) {
        this$1 = observer;
    }

    /**
     * Starts sampling at once (delay 0, then every 1 second), but only if no timer exists under
     * delayCloseKey, so a repeat event never adds a second sampler.
     */
    @Override
    public void onExist(boolean z) {
        if (z) {
            LiveSdkLogger.i("MediaPlayer", "have exist GetStats timer");
            return;
        }
        TimerManager.instance().scheduleAtFixedRate(this$1.this$0.delayCloseKey,
                new MediaPlayer2$FirstFrameObserver$GetStatsCallback$GetStatsTask(this), 0L, 1L, TimeUnit.SECONDS);
    }
}
