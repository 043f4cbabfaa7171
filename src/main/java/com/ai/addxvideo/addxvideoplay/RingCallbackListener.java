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
    public void callback(Boolean bool, Boolean bool2) {
        // Unboxes both flags, so neither may be null.
        callback(bool.booleanValue(), bool2.booleanValue());
    }

    @Override
    public void ringEnd() {
        // Ring end resets the ring UI with both flags false.
        this.videoView.refreshRingUI(false, false);
    }

    public void callback(boolean z, boolean z2) {
        LogUtils.d("LiveAddxVideoView", "ring callback------ret=" + z + "----isOpen=" + z2);
        // The delayed recovery is scheduled before the UI refresh, which receives the same ret and
        // isOpen flags that are logged.
        this.videoView.delayRecoverRing();
        this.videoView.refreshRingUI(z, z2);
    }
}
