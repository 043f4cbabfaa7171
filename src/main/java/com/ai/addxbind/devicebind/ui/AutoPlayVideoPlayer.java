/*
 * Live-view callback that does nothing on onStartPlay and keeps every other behavior of
 * DefaultLiveViewCallback.
 */
package com.ai.addxbind.devicebind.ui;

import com.ai.addxvideo.addxvideoplay.DefaultLiveViewCallback;

public final class AutoPlayVideoPlayer extends DefaultLiveViewCallback {

    @Override
    public void onStartPlay() {
        // 无需处理
    }
}
