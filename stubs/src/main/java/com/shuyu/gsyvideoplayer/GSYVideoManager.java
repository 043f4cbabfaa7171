// Stand-in for GSYVideoManager (com.shuyu:gsyVideoPlayer, which no registry serves): the one media player that the player views share.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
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

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    /** Stops and releases the shared player; its view goes back to the normal state. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYVideoPlayer current = manager.listener;
        manager.releaseMediaPlayer();
        manager.listener = null;
        if (current != null) current.onCompletion();
    }

    /** The fullscreen copy of a player over the activity's content, or null. */
    private static GSYBaseVideoPlayer fullPlayer(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity)) return null;
        ViewGroup vp = ((Activity) c).findViewById(android.R.id.content);
        if (vp == null) return null;
        for (int i = vp.getChildCount() - 1; i >= 0; i--) {
            View child = vp.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) child).isIfCurrentIsFullscreen()) {
                return (GSYBaseVideoPlayer) child;
            }
        }
        return null;
    }

    /** True while a player of the activity is shown fullscreen. */
    public static boolean isFullState(Activity activity) {
        return fullPlayer(activity) != null;
    }

    /** Leaves fullscreen: the playback goes back to the small player; false when none was fullscreen. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer full = fullPlayer(context);
        if (full == null || full.getSmallPlayer() == null) return false;
        full.getSmallPlayer().onBackFullscreen();
        return true;
    }
}
