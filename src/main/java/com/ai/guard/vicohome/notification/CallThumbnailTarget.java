/*
 * Shows a call notification after its thumbnail load ends, with the bitmap or, on failure, without
 * an image. Unlike PirThumbnailTarget, it keeps no per-key registration, so every completion is
 * posted.
 */
package com.ai.guard.vicohome.notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

final class CallThumbnailTarget extends NotifyImageTarget {
    final PirNotificationManager notifier;
    final NotifyBean callBean;

    CallThumbnailTarget(PirNotificationManager notifier, NotifyBean notifyBean, NotifyBean callBean) {
        super(notifyBean);
        this.notifier = notifier;
        this.callBean = callBean;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {
        super.onLoadFailed(drawable);
        PirNotificationManager.showCallNotification(this.callBean, null);
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        PirNotificationManager.showCallNotification(this.callBean, bitmap);
    }
}
