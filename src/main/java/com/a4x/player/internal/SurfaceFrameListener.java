/*
 * Captures one rendered frame: onFrame passes the bitmap with code 0 to the callback, then starts
 * RemoveSurfaceFrameListenerThread to detach this listener from the surface renderer.
 */
package com.a4x.player.internal;

import android.graphics.Bitmap;

import com.a4x.player.BitmapCallback;

import org.webrtc.EglRenderer;

final class SurfaceFrameListener implements EglRenderer.FrameListener {
    final MediaPlayer2 player;

    @Override
    public void onFrame(Bitmap bitmap) {
        // The callback is called without a null check, so it must be non-null.
        callback.onSuccess(0,bitmap);
        new RemoveSurfaceFrameListenerThread(this, this).start();
    }

    SurfaceFrameListener(MediaPlayer2 player, final BitmapCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    final BitmapCallback callback;
}
