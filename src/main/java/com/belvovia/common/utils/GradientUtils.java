package com.belvovia.common.utils;

/**
 * DrawableUtils under the name that some callers import.
 */
public final class GradientUtils extends DrawableUtils {
    private GradientUtils() {
    }
}
