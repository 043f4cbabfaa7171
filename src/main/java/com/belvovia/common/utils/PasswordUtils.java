package com.belvovia.common.utils;

/**
 * The local check of a typed account password before it is sent for verification.
 */
public final class PasswordUtils {
    private PasswordUtils() {
    }

    /**
     * 6 to 32 characters without white space.
     */
    public static boolean checkPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 32
                && !password.matches(".*\\s.*");
    }
}
