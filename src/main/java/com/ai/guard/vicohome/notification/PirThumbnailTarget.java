/*
 * Completes a PIR notification once its thumbnail load finishes, showing it with the bitmap on
 * success or with no image on failure. Each target is registered in the notifier's
 * thumbnailRequests map under its key. Only the target currently stored there may post, and it
 * removes itself afterwards, so a newer request for the same key silently wins.
 */
package com.ai.guard.vicohome.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.belvovia.common.utils.LogUtils;

/**
 * Callback for successfully or unsuccessfully loading a thumbnail to notify
 */
final class PirThumbnailTarget extends NotifyImageTarget {
    final PirNotificationManager notifier;
    final String key;
    final NotifyBean pirBean;

    PirThumbnailTarget(PirNotificationManager notifier, NotifyBean notifyBean, String key, NotifyBean pirBean) {
        super(notifyBean);
        this.notifier = notifier;
        this.key = key;
        this.pirBean = pirBean;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        super.onLoadFailed(drawable);
        // Identity check: a later request under the same key replaced this one, so this outdated
        // result is dropped and the map entry, now owned by the newer target, is left untouched.
        if (this.notifier.thumbnailRequests.get(this.key) != this) {
            LogUtils.d("MsgHandlerJava", "showPirNotification discard replaced callback (failed), key=" + this.key);
        } else {
            LogUtils.d("MsgHandlerJava", "------->fail----->threadname:" + Thread.currentThread().getName());
            PirNotificationManager.showPirNotification(this.pirBean, null);
            this.notifier.thumbnailRequests.remove(this.key);
        }
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        // Same ownership check as on the failure path, but no super call comes before it here.
        if (this.notifier.thumbnailRequests.get(this.key) != this) {
            LogUtils.d("MsgHandlerJava", "showPirNotification discard replaced callback, key=" + this.key);
        } else {
            LogUtils.d("MsgHandlerJava", "------->threadname:" + Thread.currentThread().getName());
            PirNotificationManager.showPirNotification(this.pirBean, bitmap);
            this.notifier.thumbnailRequests.remove(this.key);
        }
    }
}
