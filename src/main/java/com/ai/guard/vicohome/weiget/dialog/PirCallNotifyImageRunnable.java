/*
 * Deferred task that reads the image URL from the notification's library entry and passes it to
 * the owning PirCallDialog's loadThumbnail when run. The bean and its library must be non-null by
 * then, or run throws.
 */
package com.ai.guard.vicohome.weiget.dialog;

import com.ai.guard.vicohome.notification.NotifyBean;

public final class PirCallNotifyImageRunnable
implements Runnable {
    public final PirCallDialog owner;
    public final NotifyBean notifyBean;

    public PirCallNotifyImageRunnable(PirCallDialog owner, NotifyBean notifyBean) {
        this.owner = owner;
        this.notifyBean = notifyBean;
    }

    @Override
    public final void run() {
        String imageUrl = this.notifyBean.getLibrary().getImageUrl();
        this.owner.loadThumbnail(imageUrl);
    }
}
