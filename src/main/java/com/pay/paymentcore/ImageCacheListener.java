/*
 * Glide request listener that logs, under the CreativeCacheManager tag, whether caching the image
 * at one URL failed or succeeded.
 */
package com.pay.paymentcore;

import android.graphics.drawable.Drawable;

import com.belvovia.common.utils.LogUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageCacheListener implements RequestListener<Drawable> {
    final String url;

    ImageCacheListener(String url) {
        this.url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        LogUtils.e("CreativeCacheManager", "Failed to cache image, url: " + url + ", error: " + (e != null ? e.getMessage() : null));
        // Returning false lets Glide go on with its normal failure handling, such as calling the
        // target's failure callback.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        LogUtils.d("CreativeCacheManager", "Successfully cached image, url: " + url);
        // Returning true marks the event handled, so Glide does not pass the drawable on to the
        // target.
        return true;
    }
}
