package com.base.resmodule.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view. Text set on it is shown as its TextShowType says (as given by default).
 */
public class A4XTextView extends AppCompatTextView {
    private TextShowType textShowType = TextShowType.NORMAL;
    private CharSequence rawText;

    public A4XTextView(Context context) {
        super(context);
    }

    public A4XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public A4XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextShowType getTextShowType() {
        return textShowType;
    }

    /**
     * Changes how the text is shown and reapplies it to the current text.
     */
    public void setTextShowType(TextShowType type) {
        this.textShowType = type == null ? TextShowType.NORMAL : type;
        if (rawText != null) {
            setText(rawText, BufferType.NORMAL);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        rawText = text;
        // The field is still null while the super constructor sets the XML text.
        if (textShowType == TextShowType.UPPER_WORDS && text != null) {
            text = upperWords(text.toString());
        }
        super.setText(text, type);
    }

    static String upperWords(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        boolean start = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return sb.toString();
    }
}
