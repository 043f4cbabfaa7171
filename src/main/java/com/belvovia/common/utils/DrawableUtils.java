package com.belvovia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tinted drawables, rounded rectangles and gradient-coloured bitmaps.
 */
public class DrawableUtils {

    /**
     * A copy of the drawable resource tinted with the colour resource.
     */
    public static Drawable tintDrawable(Context context, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) return null;
        return tintDrawable(drawable, ContextCompat.getColor(context, colorRes));
    }

    /**
     * The drawable, made mutable and tinted with the colour.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable == null) return null;
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * A filled rectangle with corner radius and an optional stroke (no stroke when strokeWidth is
     * 0).
     */
    public static GradientDrawable getRectGraientDrawble(int strokeWidth, int strokeColor, int fillColor, float radius) {
        GradientDrawable drawable = baseRect(strokeWidth, strokeColor, fillColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * As above with one radius pair per corner: top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable getRectGraientDrawble(int strokeWidth, int strokeColor, int fillColor, float[] radii) {
        GradientDrawable drawable = baseRect(strokeWidth, strokeColor, fillColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    private static GradientDrawable baseRect(int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * The drawable resource drawn as a bitmap whose shape keeps its alpha and whose colour runs
     * top to bottom through colors (a single colour tints it flat).
     */
    public static Bitmap getGradientBitmap(Context context, int drawableRes, int[] colors) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) return null;
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        if (colors == null || colors.length == 0) return bitmap;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (colors.length == 1) {
            paint.setColor(colors[0]);
        } else {
            paint.setShader(new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP));
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }
}
