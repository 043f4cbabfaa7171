/*
 * Runs on its own thread, started from EglFrameListener.onFrame. It removes that listener from the
 * renderer held in player.eglRendererRef, and does nothing when the reference is null or its
 * target is gone.
 */
package com.a4x.player.internal;

import com.a4x.player.A4xVideoViewRender;

import java.lang.ref.Reference;

import org.webrtc.EglRenderer;

final class RemoveEglFrameListenerThread extends Thread {
    final EglFrameListener owner;
    final EglRenderer.FrameListener frameListener;

    RemoveEglFrameListenerThread(EglFrameListener owner,
            final EglRenderer.FrameListener frameListener) {
        this.owner = owner;
        this.frameListener = frameListener;
    }

    @Override
    public void run() {
        LiveSdkLogger.d("MediaPlayer","removeFrameListener");
        MediaPlayer2 player = owner.player;
        Reference<A4xVideoViewRender> ref = player.eglRendererRef;
        // The referent is read once into a local, so the null check and the removal use the same
        // renderer.
        A4xVideoViewRender renderer = ref != null ? ref.get() : null;
        if(renderer != null) {
            renderer.removeFrameListener(frameListener);
        }
    }
}
