// Stand-in for GSYVideoManager (com.shuyu:gsyVideoPlayer, which no registry serves): the one media player that the player views share.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** One IjkMediaPlayer at a time; its events go to the view that is the current listener. */
public final class GSYVideoManager implements GSYVideoViewBridge, IPlayerManager {
    private static GSYVideoManager instance;

    private IjkMediaPlayer mediaPlayer;
    private GSYVideoPlayer listener;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    @Override
    public IPlayerManager getPlayer() {
        return this;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public GSYVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYVideoPlayer listener) {
        this.listener = listener;
    }

    /** Drops the old player and prepares a new one for the url; the listener hears onPrepared. */
    public void prepare(String url) {
        releaseMediaPlayer();
        IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        player.setDataSource(url);
        player.setOnPreparedListener(mp -> {
            if (mp == mediaPlayer && listener != null) listener.onPrepared();
        });
        player.prepareAsync();
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
