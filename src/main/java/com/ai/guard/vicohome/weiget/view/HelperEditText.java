/*
 * Intercepts the context-menu paste of an EditText. When a PasteListener is set, the clipboard's
 * first item is read as text and handed to the listener, and nothing is inserted into the field
 * itself. Without a listener, or for any other menu item, the normal EditText handling runs.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that hands a paste from the context menu to its PasteListener instead of inserting
 * it, so a row of one-character boxes can spread the pasted text.
 */
public class HelperEditText extends AppCompatEditText {
    private PasteListener pasteListener;

    public HelperEditText(Context context) {
        super(context);
    }

    public HelperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && pasteListener != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText turns a non-text item, such as a URI, into text; a null result is
                // passed on as an empty string.
                CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                pasteListener.onPaste(this, text == null ? "" : text.toString());
            }
            // The paste is consumed even when the clipboard is empty, so the field receives no
            // text in any case.
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    public interface PasteListener {
        void onPaste(HelperEditText editText, String text);
    }
}
