package com.belvovia.common.ui;

import android.text.TextPaint;

import androidx.annotation.NonNull;

/**
 * A clickable span drawn in the text's link colour without an underline; subclasses give
 * onClick and may recolour it in updateDrawState.
 */
public abstract class ClickableSpan extends android.text.style.ClickableSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
