package com.belvovia.common.utils;

/**
 * Colour blending for animated indicators.
 */
public class ColorUtils {

    /**
     * The colour fraction of the way from startColor to endColor, blending each ARGB channel.
     * 0 gives startColor, 1 gives endColor.
     */
    public static int calculateColor(float fraction, int startColor, int endColor) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = blend(startColor >>> 24, endColor >>> 24, f);
        int r = blend((startColor >> 16) & 0xff, (endColor >> 16) & 0xff, f);
        int g = blend((startColor >> 8) & 0xff, (endColor >> 8) & 0xff, f);
        int b = blend(startColor & 0xff, endColor & 0xff, f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int start, int end, float fraction) {
        return Math.round(start + (end - start) * fraction);
    }
}
