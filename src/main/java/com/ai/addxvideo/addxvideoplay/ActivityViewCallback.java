package com.ai.addxvideo.addxvideoplay;

/**
 * What the screen that holds a video view asks of it: start, stop and the play state.
 */
public interface ActivityViewCallback {
    void startPlay();

    void stopPlay();

    int getPlayState();
}
