/*
 * A Glide bitmap transformation that redraws the whole bitmap as a rounded rectangle on a
 * same-size pooled bitmap. A shader lets the source show only inside the rounded shape. The
 * constructor converts the radius from dp to pixels once. That value feeds equals, hashCode and
 * the disk cache key, so different radii are cached apart and equal radii share entries.
 */
package com.base.resmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds an image's corners by a radius given in dp.
 */
public class GlideRectTransform extends BitmapTransformation {
    private static final String ID = "com.base.resmodule.view.GlideRectTransform";
    private final float radius;

    public GlideRectTransform(Context context, int radiusDp) {
        // Converts dp to pixels by screen density; for example, 8dp at density 2.75 gives 22px.
        this.radius = context.getResources().getDisplayMetrics().density * radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // ARGB_8888 keeps the cut-off corners transparent.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Compares pixel radii, so the same dp value on screens of different density counts as a
        // different transformation.
        return o instanceof GlideRectTransform && ((GlideRectTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The pixel radius is appended as text, for example the ID followed by 22.0.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
