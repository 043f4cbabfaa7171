package com.belvovia.common.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Checks of what users type as an account: phone number or e-mail address.
 */
public class ValidationUtils {
    /**
     * An optional "+" and 5 to 15 digits, with spaces or dashes allowed between them.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9][0-9 \\-]{3,18}[0-9]$");

    public static boolean checkPhoneNumber(String text) {
        if (text == null) return false;
        String trimmed = text.trim();
        if (!PHONE.matcher(trimmed).matches()) return false;
        int digits = trimmed.replaceAll("[^0-9]", "").length();
        return digits >= 5 && digits <= 15;
    }

    public static boolean checkEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }
}
