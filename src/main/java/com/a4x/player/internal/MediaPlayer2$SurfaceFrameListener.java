package com.a4x.player.internal;

import android.graphics.Bitmap;

import com.a4x.player.BitmapCallback;

import org.webrtc.EglRenderer;

/**
 * One-shot snapshot listener for the surface renderer that delivers one bitmap with code 0, then
 * removes itself.
 */
final class MediaPlayer2$SurfaceFrameListener implements EglRenderer.FrameListener {
    final MediaPlayer2 this$0;

    @Override
    public void onFrame(Bitmap bitmap) {
        // callback has no null check here, so it must be non-null or the removal below never runs.
        callback.onSuccess(0,bitmap);
        new MediaPlayer2$SurfaceFrameListener$RemoveSurfaceFrameListenerThread(this, this).start();
    }

    MediaPlayer2$SurfaceFrameListener(MediaPlayer2 player, final BitmapCallback callback) {
        this$0 = player;
        this.callback = callback;
    }

    final BitmapCallback callback;
}
