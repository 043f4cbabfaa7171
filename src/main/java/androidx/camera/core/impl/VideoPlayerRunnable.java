package androidx.camera.core.impl;

import com.a4x.player.A4xVideoViewRender;
import com.ai.addxvideo.addxvideoplay.addxplayer.BaseAddxVideoPlayer;

/**
 * Deferred steps of the video players; kind selects the step taken on target.
 */
public final class VideoPlayerRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public VideoPlayerRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 11) {
            // a released view render stops feeding the enhancer
            ((A4xVideoViewRender) target).setAIEnable(false);
        } else if (kind == 18) {
            // no answer within the start timeout: the live view timed out (-10003)
            ((BaseAddxVideoPlayer) target).callBackOnErrorToViewIfActive(-10003);
        }
    }
}
