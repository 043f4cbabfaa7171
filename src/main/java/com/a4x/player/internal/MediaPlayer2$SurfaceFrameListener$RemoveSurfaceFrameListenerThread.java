package com.a4x.player.internal;

import org.webrtc.EglRenderer;

/**
 * Detaches a one-shot frame listener from the renderer in surfaceRenderRef, off the thread that
 * delivered the frame.
 */
final class MediaPlayer2$SurfaceFrameListener$RemoveSurfaceFrameListenerThread extends Thread {
    final MediaPlayer2$SurfaceFrameListener this$1;
    final EglRenderer.FrameListener frameListener;
    MediaPlayer2$SurfaceFrameListener$RemoveSurfaceFrameListenerThread(MediaPlayer2$SurfaceFrameListener owner,
            EglRenderer.FrameListener frameListener) {
        this$1 = owner;
        this.frameListener = frameListener;
    }
    @Override
    public void run() {
        LiveSdkLogger.d("MediaPlayer","removeFrameListener");
        MediaPlayer2 player = this$1.this$0;
        // The renderer may be gone by now, so both the reference and its target are checked.
        if(player.surfaceRenderRef != null && player.surfaceRenderRef.get() != null) {
            player.surfaceRenderRef.get().removeFrameListener(frameListener);
        }
    }
}
