package com.belvovia.common.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Pinyin initials for grouping Chinese names alphabetically.
 */
public final class PinyinUtils {
    private static Transliterator toLatin;

    private PinyinUtils() {
    }

    /**
     * The first letter of the name's pinyin, lower case ("中国" gives "z"); a name starting with a
     * Latin letter gives that letter, anything else "#".
     */
    public static String getPinyinFirstLetter(String name) {
        if (name == null || name.isEmpty()) return "#";
        String first = name.substring(0, Character.charCount(name.codePointAt(0)));
        String latin = transliterator().transliterate(first);
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                return String.valueOf(c).toLowerCase(Locale.ROOT);
            }
        }
        return "#";
    }

    private static synchronized Transliterator transliterator() {
        if (toLatin == null) toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        return toLatin;
    }
}
