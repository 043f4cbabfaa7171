package com.belvovia.common.utils;

import java.util.Locale;

/**
 * Lower-case MD5 hex of a string, used to name cached files after their URL or serial number.
 */
public final class Md5Utils {
    private Md5Utils() {
    }

    /**
     * "" for null input.
     */
    public static String md5(String text) {
        return EncryptUtils.digestHex("MD5", text).toLowerCase(Locale.ROOT);
    }
}
