package com.belvovia.common.utils;

/**
 * DrawableUtils under the name that some callers import.
 */
public final class ShapeUtils extends DrawableUtils {
    private ShapeUtils() {
    }
}
