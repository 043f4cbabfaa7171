// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, which no registry serves): a player view bound to the shared GSYVideoManager.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the shared manager without first handing it the application context, which the
     * library's player does.
     */
    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    @Override
    protected void prepareMediaPlayer(String url) {
        GSYVideoManager.instance().setListener(this);
        GSYVideoManager.instance().prepare(url);
    }

    @Override
    protected void startMediaPlayer() {
        if (GSYVideoManager.instance().getMediaPlayer() != null) GSYVideoManager.instance().getMediaPlayer().start();
    }

    @Override
    protected void pauseMediaPlayer() {
        if (GSYVideoManager.instance().getMediaPlayer() != null) GSYVideoManager.instance().getMediaPlayer().pause();
    }

    @Override
    protected void takeOverFrom(GSYBaseVideoPlayer other) {
        if (GSYVideoManager.instance().listener() == other) GSYVideoManager.instance().setListener(this);
    }

    /** Stops and drops the shared media player when this view is the one playing. */
    @Override
    public void release() {
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().releaseMediaPlayer();
            GSYVideoManager.instance().setListener(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }
}
