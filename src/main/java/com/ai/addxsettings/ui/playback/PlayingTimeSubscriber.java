/*
 * Turns each tick into the absolute playing time and passes it to the current fragment,
 * remembering it as the activity's pendingSeekTime.
 */
package com.ai.addxsettings.ui.playback;

import com.belvovia.common.utils.LogUtils;

import subscriber.ActionSubscriber;

final class PlayingTimeSubscriber extends ActionSubscriber<Long> {

    final PlaybackActivity activity;

    PlayingTimeSubscriber(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnError(Throwable it) {
        it.printStackTrace();
    }

    @Override
    public void doOnNext(Long it) {
        long currentPosition = activity.playerView.getPlayPosition();
        // The absolute time is the clip start plus the offset: a start of 1000 and a position of
        // 250 give 1250.
        long currentPlayingTime = activity.playerView.getPlayingStartTime() + currentPosition;
        LogUtils.d("currentPlayingTime", "currentPlayingTime=" + currentPlayingTime + ",lastPlayingTime=" + activity.pendingSeekTime + ",currentPosition=" + currentPosition);
        // A negative position skips both the update and the store, so pendingSeekTime keeps its
        // last good value.
        if (currentPosition < 0) return;
        activity.pendingSeekTime = currentPlayingTime;
        activity.currentFragment().updateLivePosition(currentPlayingTime);
    }
}
