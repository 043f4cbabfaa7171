package com.a4x.player.internal;

/**
 * One tick of the once-per-second receive-bitrate sampling.
 */
final class GetStatsRetryTask implements Runnable {
    final ExistCheckListener listener;

    GetStatsRetryTask(ExistCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A tick already queued when statsTimerKey is cancelled does nothing.
        if (TimerManager.instance().haveCanceled(listener.observer.player.statsTimerKey)) {
            LiveSdkLogger.e("MediaPlayer", "GetStats timer have canceled");
            return;
        }
        // Any Throwable drops only this tick; nothing escapes to the timer.
        try {
            if (!Thread.currentThread().isInterrupted()) {
                MediaPlayer2.statisticRecvBitrate(listener.observer.player);
            }
        } catch (Throwable e) {
            // a failed stats round is skipped
        }
    }
}
