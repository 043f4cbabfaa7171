/*
 * Runs on its own thread, started from SurfaceFrameListener.onFrame. It removes that listener from
 * the renderer in player.surfaceRenderRef, and does nothing when the reference is null or empty.
 */
package com.a4x.player.internal;

import org.webrtc.EglRenderer;

final class RemoveSurfaceFrameListenerThread extends Thread {
    final SurfaceFrameListener owner;
    final EglRenderer.FrameListener frameListener;
    /**
     * owner supplies the player; frameListener is the listener to remove.
     */
    RemoveSurfaceFrameListenerThread(SurfaceFrameListener owner,
            EglRenderer.FrameListener frameListener) {
        this.owner = owner;
        this.frameListener = frameListener;
    }
    @Override
    public void run() {
        LiveSdkLogger.d("MediaPlayer","removeFrameListener");
        MediaPlayer2 player = owner.player;
        if(player.surfaceRenderRef != null && player.surfaceRenderRef.get() != null) {
            player.surfaceRenderRef.get().removeFrameListener(frameListener);
        }
    }
}
