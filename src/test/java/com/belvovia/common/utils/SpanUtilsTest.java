/*
 * Checks that SpanUtils places spans on the asked words. adapterSpanString adds a ClickableSpan
 * over a phrase and returns the SpannableString it was given, so repeated calls build up spans on
 * one text. A phrase the text does not contain adds nothing. The price helpers give back a new
 * SpannableString with one RelativeSizeSpan or ForegroundColorSpan. getSingleSpan matches its
 * phrase regardless of case.
 */
package com.belvovia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The spans land on the asked part of the text, as the agreement links and prices use them
@RunWith(RobolectricTestRunner.class)
public class SpanUtilsTest {

    @Test
    public void agreementLinksAreClickableOverTheirWords() {
        String text = "I agree to the User Agreement and Privacy Policy";
        SpannableString spannable = new SpannableString(text);
        // An array slot so the click lambda can record which view it was given.
        View[] clicked = {null};
        View widget = new View(RuntimeEnvironment.getApplication());

        SpannableString result = SpanUtils.adapterSpanString(spannable, text, "User Agreement", Color.BLUE, true, v -> clicked[0] = v);
        SpanUtils.adapterSpanString(spannable, text, "Privacy Policy", Color.RED, false, v -> { });
        // The phrase is not in the text, so the span count below stays at 2.
        SpanUtils.adapterSpanString(spannable, text, "absent words", Color.RED, false, v -> { });

        assertSame(spannable, result);
        ClickableSpan[] links = spannable.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        ClickableSpan agreement = spannable.getSpans(15, 16, ClickableSpan.class)[0];
        assertEquals(text.indexOf("User Agreement"), spannable.getSpanStart(agreement));
        assertEquals(text.indexOf("User Agreement") + "User Agreement".length(), spannable.getSpanEnd(agreement));

        TextPaint paint = new TextPaint();
        // updateDrawState applies the colour and underline flag given to adapterSpanString. BLUE
        // and true were passed for this link.
        agreement.updateDrawState(paint);
        assertEquals(Color.BLUE, paint.getColor());
        assertTrue(paint.isUnderlineText());
        // The last character belongs to "Privacy Policy". The same paint is reused, so a false
        // underline shows that this span turns off what the first one turned on.
        ClickableSpan privacy = spannable.getSpans(text.length() - 1, text.length(), ClickableSpan.class)[0];
        privacy.updateDrawState(paint);
        assertFalse(paint.isUnderlineText());

        agreement.onClick(widget);
        assertSame(widget, clicked[0]);
    }

    @Test
    public void priceIsScaledAndColouredIgnoringCase() {
        // "Only " is 5 characters and "$4.99" is 5 more, so the size span covers offsets 5 to 10.
        SpannableString price = SpanUtils.getScaleColorSpannableText("Only $4.99/month", "$4.99", 1.3f, 0xFF333333);
        RelativeSizeSpan[] sizes = price.getSpans(0, price.length(), RelativeSizeSpan.class);
        assertEquals(1, sizes.length);
        assertEquals(1.3f, sizes[0].getSizeChange(), 0f);
        assertEquals(5, price.getSpanStart(sizes[0]));
        assertEquals(10, price.getSpanEnd(sizes[0]));

        // The lower-case "cardinal" still matches "Cardinal" at offset 9, after the 9 characters
        // of "Northern ".
        SpannableString name = SpanUtils.getSingleSpan("Northern Cardinal", "cardinal", Color.GREEN);
        ForegroundColorSpan[] colors = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(9, name.getSpanStart(colors[0]));
        assertEquals(Color.GREEN, colors[0].getForegroundColor());
    }
}
