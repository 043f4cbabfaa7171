package com.a4x.player.internal;

import java.util.concurrent.TimeUnit;

final class MediaPlayer2$PlayTimeoutCallback implements TimerManager.ExistListener {
    final MediaPlayer2 this$0;

    MediaPlayer2$PlayTimeoutCallback(MediaPlayer2 player) {
        this$0 = player;
    }

    /**
     * Arms the 40-second play timeout only if no timer exists under beginPlayTaskName, so a
     * repeated start keeps the first deadline.
     */
    @Override
    public void onExist(boolean z) {
        if(z) {
            LiveSdkLogger.i("MediaPlayer", "PlayTimeout Timer have exist");
        } else {
            TimerManager.instance().schedule(this$0.beginPlayTaskName,
                    new MediaPlayer2$PlayTimeoutCallback$PlayTimeoutTask(this), 40L, TimeUnit.SECONDS);
        }
    }
}
