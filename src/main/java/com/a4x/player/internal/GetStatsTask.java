package com.a4x.player.internal;

/**
 * One tick of the once-per-second receive-bitrate sampling.
 */
final class GetStatsTask implements Runnable {
    final GetStatsCallback callback;

    GetStatsTask(GetStatsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A tick already queued when statsTimerKey is cancelled does nothing.
        if (TimerManager.instance().haveCanceled(callback.observer.player.statsTimerKey)) {
            LiveSdkLogger.e("MediaPlayer", "GetStats timer have canceled");
            return;
        }

        // Any Throwable drops only this tick; nothing escapes to the timer.
        try {
            if (!Thread.currentThread().isInterrupted()) {
                MediaPlayer2.statisticRecvBitrate(callback.observer.player);
            }
        } catch (Throwable e) {
            // a failed stats round is skipped
        }
    }
}
