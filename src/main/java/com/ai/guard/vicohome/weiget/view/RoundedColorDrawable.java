package com.ai.guard.vicohome.weiget.view;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.ai.addxbase.BaseCoreSwap;

public final class RoundedColorDrawable extends ShapeDrawable {
    private final int intrinsicWidth;
    private final int intrinsicHeight;

    public RoundedColorDrawable(int color, int width, int height) {
        this.intrinsicWidth = width;
        this.intrinsicHeight = height;
        // The single radius from BaseCoreSwap.dp(12) fills all eight array slots, which are an x
        // and a y radius for each corner.
        float radIm = BaseCoreSwap.INSTANCE.dp(12.0f);
        // Null inset and inner radii give a solid shape with no cut-out.
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{radIm, radIm, radIm, radIm, radIm, radIm, radIm, radIm}, null, null);
        setShape(roundRectShape);
        Paint paint = getPaint();
        paint.setColor(color);
        setIntrinsicWidth(width);
        setIntrinsicHeight(intrinsicHeight);
    }

    @Override
    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }
}
