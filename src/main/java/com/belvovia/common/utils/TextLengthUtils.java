package com.belvovia.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;


/**
 * Input limits for name fields: no emoji, and lengths counted with wide (CJK) characters as two.
 */
public final class TextLengthUtils {
    private TextLengthUtils() {
    }

    /**
     * Adds a filter that drops emoji and other symbol characters from typed or pasted text,
     * keeping the field's existing filters (e.g. a length limit).
     */
    public static void disableEmoji(EditText editText) {
        if (editText == null) return;
        InputFilter noEmoji = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = null;
            for (int i = start; i < end; ) {
                int codePoint = Character.codePointAt(source, i);
                int count = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) kept = new StringBuilder(source.subSequence(start, i));
                } else if (kept != null) {
                    kept.appendCodePoint(codePoint);
                }
                i += count;
            }
            return kept; // null keeps the source unchanged
        };
        InputFilter[] filters = editText.getFilters();
        // A new InputFilter[]: the view may hold an array of a narrower type (e.g. LengthFilter[]).
        InputFilter[] combined = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, combined, 0, filters.length);
        combined[filters.length] = noEmoji;
        editText.setFilters(combined);
    }

    /**
     * Emoji, pictographs, dingbats, variation selectors and joiners.
     */
    static boolean isEmoji(int codePoint) {
        int type = Character.getType(codePoint);
        return type == Character.SURROGATE
                || type == Character.OTHER_SYMBOL
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D
                || (codePoint >= 0x1F000 && codePoint <= 0x1FAFF);
    }

    /**
     * Copies the text to the clipboard.
     */
    public static void copyText(CharSequence text) {
        Context context = Utils.getApp();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The longest start of text whose length, counting characters beyond Latin-1 as two, is at
     * most maxLength: with 18, nine Chinese characters or eighteen letters fit.
     */
    public static String handleText(String text, int maxLength) {
        if (text == null) return "";
        int length = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            length += codePoint > 0xFF ? 2 : 1;
            if (length > maxLength) return text.substring(0, i);
            i += Character.charCount(codePoint);
        }
        return text;
    }
}
