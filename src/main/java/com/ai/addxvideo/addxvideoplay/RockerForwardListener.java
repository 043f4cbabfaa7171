/*
 * Adapts rocker touch events from the sport-move dialog to whatever rocker listener the live video
 * view currently holds. Each event fetches that listener anew, so a listener set or cleared on the
 * view takes effect on the very next event.
 */
package com.ai.addxvideo.addxvideoplay;

import com.ai.addxvideo.addxvideoplay.view.BaseRockerView;

public final class RockerForwardListener implements SportMoveDialogFactory.RockerTouch.RockerListener {
    final LiveAddxVideoView videoView;

    RockerForwardListener(LiveAddxVideoView liveAddxVideoView) {
        videoView = liveAddxVideoView;
    }

    @Override
    public void onEndTouch() {
        // Read through the accessor on every event; when it is null the event is dropped without
        // error.
        BaseRockerView.RockerListener rockerListener = this.videoView.getMOnRockerPositionChangeListener();
        if (rockerListener != null) {
            rockerListener.onRockerEndTouch();
        }
    }

    @Override
    public void onPositionChange(float x, float y) {
        BaseRockerView.RockerListener rockerListener = this.videoView.getMOnRockerPositionChangeListener();
        // The coordinates x and y are forwarded unchanged.
        if (rockerListener != null) {
            rockerListener.onRockerPositionChange(x, y);
        }
    }

    @Override
    public void onStartTouch(boolean canTransferNow) {
        // The start flag canTransferNow is forwarded unchanged.
        BaseRockerView.RockerListener rockerListener = this.videoView.getMOnRockerPositionChangeListener();
        if (rockerListener != null) {
            rockerListener.onRockerStartTouch(canTransferNow);
        }
    }
}
