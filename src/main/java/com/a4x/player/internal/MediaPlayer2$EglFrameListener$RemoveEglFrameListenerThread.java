package com.a4x.player.internal;

import com.a4x.player.A4xVideoViewRender;

import java.lang.ref.Reference;

import org.webrtc.EglRenderer;

/**
 * Detaches a one-shot frame listener from the renderer in eglRendererRef, off the thread that
 * delivered the frame.
 */
final class MediaPlayer2$EglFrameListener$RemoveEglFrameListenerThread extends Thread {
    final MediaPlayer2$EglFrameListener this$1;
    final EglRenderer.FrameListener frameListener;

    MediaPlayer2$EglFrameListener$RemoveEglFrameListenerThread(MediaPlayer2$EglFrameListener owner,
            final EglRenderer.FrameListener frameListener) {
        this$1 = owner;
        this.frameListener = frameListener;
    }

    @Override
    public void run() {
        LiveSdkLogger.d("MediaPlayer","removeFrameListener");
        MediaPlayer2 player = this$1.this$0;
        // The renderer may be gone by now, so both the reference and its target are checked.
        Reference<A4xVideoViewRender> ref = player.eglRendererRef;
        A4xVideoViewRender renderer = ref != null ? ref.get() : null;
        if(renderer != null) {
            renderer.removeFrameListener(frameListener);
        }
    }
}
