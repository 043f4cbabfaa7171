/*
 * Captures a single rendered frame: onFrame passes the bitmap to the callback with code 0, then
 * starts RemoveEglFrameListenerThread to detach this listener from the renderer.
 */
package com.a4x.player.internal;

import android.graphics.Bitmap;

import com.a4x.player.BitmapCallback;

import org.webrtc.EglRenderer;

final class EglFrameListener implements EglRenderer.FrameListener {
    final MediaPlayer2 player;

    @Override
    public void onFrame(Bitmap bitmap) {
        if(callback != null){
            callback.onSuccess(0,bitmap);
        }
        // This listener is passed twice: as owner, to reach the player, and as the listener to
        // remove. A null callback skips delivery but still detaches.
        new RemoveEglFrameListenerThread(this, this).start();
    }

    EglFrameListener(MediaPlayer2 player, final BitmapCallback callback) {
        this.player = player;
        this.callback = callback;
    }

    private final BitmapCallback callback;
}
