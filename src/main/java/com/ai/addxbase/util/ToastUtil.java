package com.ai.addxbase.util;

import androidx.annotation.StringRes;

/**
 * Older name of ToastUtils, kept for the screens that still call it.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showShort(@StringRes int resId) {
        ToastUtils.showShort(resId);
    }

    public static void showShort(CharSequence text) {
        ToastUtils.showShort(text);
    }
}
