/*
 * Relays ring results from a VideoActionItem callback to the live video view, updating its ring
 * UI.
 */
package com.ai.addxvideo.addxvideoplay;

import com.belvovia.common.utils.LogUtils;

public final class RingCallbackListener implements LightListeners.VideoActionItem {
    final LiveAddxVideoView videoView;

    RingCallbackListener(LiveAddxVideoView liveAddxVideoView) {
        videoView = liveAddxVideoView;
    }

    @Override
    public void callback(Boolean result, Boolean isOpen) {
        // Unboxes both flags, so neither may be null.
        callback(result.booleanValue(), isOpen.booleanValue());
    }

    @Override
    public void ringEnd() {
        // Ring end resets the ring UI with both flags false.
        this.videoView.refreshRingUI(false, false);
    }

    public void callback(boolean result, boolean isOpen) {
        LogUtils.d("LiveAddxVideoView", "ring callback------ret=" + result + "----isOpen=" + isOpen);
        // The delayed recovery is scheduled before the UI refresh, which receives the same ret and
        // isOpen flags that are logged.
        this.videoView.delayRecoverRing();
        this.videoView.refreshRingUI(result, isOpen);
    }
}
