package com.belvovia.common.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Builds texts in which one part is styled: coloured, scaled, in another typeface, underlined or
 * clickable. The part is found in the full text ignoring case; when it is missing or empty the
 * text comes back unstyled. Also a few plain string checks used next to them.
 */
public final class SpanUtils {
    private SpanUtils() {
    }

    /**
     * Makes target inside content a clickable link of the given colour, underlined when
     * underline is true, on the spannable built from content (which may already hold other
     * links). The same spannable is returned. The TextView needs a LinkMovementMethod.
     */
    public static SpannableString adapterSpanString(SpannableString spannable, String content, String target,
                                                    int color, boolean underline, View.OnClickListener listener) {
        int start = indexOf(content, target);
        if (start < 0) return spannable;
        spannable.setSpan(new LinkSpan(color, underline, listener), start, start + target.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * content with target in the given colour.
     */
    public static SpannableString getSingleSpan(String content, String target, int color) {
        SpannableString spannable = new SpannableString(content == null ? "" : content);
        int start = indexOf(content, target);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + target.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * content with target as a clickable link in the given colour, not underlined.
     */
    public static SpannableString getSingleSpan(String content, String target, int color, View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(content == null ? "" : content);
        return adapterSpanString(spannable, content, target, color, false, listener);
    }

    /**
     * content followed by target, which is a clickable link in the given colour, not underlined.
     */
    public static SpannableString getSingleSpanClick(String content, String target, int color, View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(content + target);
        spannable.setSpan(new LinkSpan(color, false, listener), content.length(), spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * content with target coloured and underlined (not clickable).
     */
    public static SpannableString getSingleSpanUnderline(String content, String target, int color) {
        SpannableString spannable = getSingleSpan(content, target, color);
        int start = indexOf(content, target);
        if (start >= 0) {
            spannable.setSpan(new UnderlineSpan(), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * content with target coloured and scaled by scale relative to the rest (e.g. a price).
     */
    public static SpannableString getScaleColorSpannableText(String content, String target, float scale, int color) {
        SpannableString spannable = getSingleSpan(content, target, color);
        int start = indexOf(content, target);
        if (start >= 0) {
            spannable.setSpan(new RelativeSizeSpan(scale), start, start + target.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * content with target coloured and drawn in the given typeface.
     */
    public static SpannableString getColorTypefaceSpan(String content, String target, int color, Typeface typeface) {
        SpannableString spannable = getSingleSpan(content, target, color);
        int start = indexOf(content, target);
        if (start >= 0 && typeface != null) {
            spannable.setSpan(new TypefaceSpan(typeface), start, start + target.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isSpace(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * "front door" gives "Front door".
     */
    public static String upperFirstLetter(String text) {
        if (isEmpty(text)) return text;
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * "front door camera" gives "Front Door Camera"; the rest of each word is kept as it is.
     */
    public static String upperAllWords(String text) {
        if (isEmpty(text)) return text;
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Removes accents, so "Åland Réunion" gives "Aland Reunion".
     */
    public static String replaceUnicode(String text) {
        if (text == null) return "";
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}+", "");
    }

    /**
     * First index of target in content ignoring case, or -1 (also for null or empty parts).
     */
    static int indexOf(String content, String target) {
        if (content == null || target == null || target.isEmpty()) return -1;
        int index = content.indexOf(target);
        if (index >= 0) return index;
        for (int i = 0; i + target.length() <= content.length(); i++) {
            if (content.regionMatches(true, i, target, 0, target.length())) return i;
        }
        return -1;
    }

    /**
     * A link in a fixed colour that hands clicks to a View.OnClickListener.
     */
    private static final class LinkSpan extends ClickableSpan {
        private final int color;
        private final boolean underline;
        private final View.OnClickListener listener;

        LinkSpan(int color, boolean underline, View.OnClickListener listener) {
            this.color = color;
            this.underline = underline;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) listener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underline);
        }
    }
}
