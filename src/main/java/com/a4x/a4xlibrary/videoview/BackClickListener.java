package com.a4x.a4xlibrary.videoview;

import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * The back arrow of the fullscreen player: the playback goes back to the small player.
 */
final class BackClickListener implements View.OnClickListener {
    final VideoPlayer player;

    BackClickListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        GSYVideoManager.backFromWindowFull(player.getContext());
    }
}
