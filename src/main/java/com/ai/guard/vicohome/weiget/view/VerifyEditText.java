/*
 * Builds six HelperEditText boxes in a row, each taking one digit, and keeps them in order in
 * boxes. Each box gets a BoxWatcher that moves focus forward and reports changes, plus key and
 * paste listeners built from this view; handleKey and handlePaste carry out delete and paste on
 * the boxes. The filling flag silences the watchers while a paste rewrites all boxes, so the
 * listener hears one change rather than one per box.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The verification-code input: a row of one-digit boxes. Typing moves to the next box, delete
 * on an empty box goes back, and a pasted code is spread over the boxes.
 */
public class VerifyEditText extends LinearLayout {
    /** Codes sent by the cloud have six digits. */
    public static final int DEFAULT_LENGTH = 6;

    private final List<HelperEditText> boxes = new ArrayList<>();
    private InputListener inputListener;
    private boolean filling;

    public VerifyEditText(Context context) {
        this(context, null);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < DEFAULT_LENGTH; i++) {
            HelperEditText box = new HelperEditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds at most one character, so the content length equals the number of
            // filled boxes.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setOnKeyListener(new VerifyKeyListener(this));
            box.setPasteListener(new VerifyPasteListener(this));
            box.addTextChangedListener(new BoxWatcher(i));
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            boxes.add(box);
        }
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /** The digits typed so far, in order. */
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        for (HelperEditText box : boxes) {
            Editable text = box.getText();
            if (text != null) {
                builder.append(text.toString());
            }
        }
        // Empty boxes add nothing, so the later digits close up around a gap: boxes holding "1",
        // nothing and "3" give "13".
        return builder.toString();
    }

    public boolean isInputComplete() {
        // True only when every box holds a digit, such as six characters for six boxes.
        return getContent().length() == boxes.size();
    }

    /**
     * Delete on an empty box clears the box before it and moves there. Returns true when the key
     * was consumed.
     */
    public static boolean handleKey(VerifyEditText view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_DEL || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int index = view.focusedIndex();
        // Delete on a box that still has a digit is left to the box itself. On an empty first box
        // there is nothing to go back to.
        if (index > 0 && view.boxes.get(index).length() == 0) {
            HelperEditText previous = view.boxes.get(index - 1);
            // Clearing the previous box also runs its BoxWatcher, which reports the shorter
            // content.
            previous.setText("");
            previous.requestFocus();
            return true;
        }
        return false;
    }

    /** Spreads the digits of a pasted text over the boxes, from the first one. */
    public static void handlePaste(VerifyEditText view, HelperEditText source, String text) {
        // Everything but digits is dropped, so a pasted "Code: 12-34 56" becomes 123456.
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return;
        }
        view.filling = true;
        for (int i = 0; i < view.boxes.size(); i++) {
            // Boxes past the pasted digits are cleared, and digits beyond the last box are
            // ignored.
            view.boxes.get(i).setText(i < digits.length() ? String.valueOf(digits.charAt(i)) : "");
        }
        view.filling = false;
        // Focus lands on the last box written: 3 digits put it in box index 2, and 8 digits in
        // index 5. digits is non-empty here, so this is never below 0.
        int last = Math.min(digits.length(), view.boxes.size()) - 1;
        view.boxes.get(last).requestFocus();
        view.boxes.get(last).setSelection(view.boxes.get(last).length());
        view.notifyChanged();
    }

    private int focusedIndex() {
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).hasFocus()) {
                return i;
            }
        }
        // With no box focused, the first is assumed, so handleKey does not consume the key.
        return 0;
    }

    private void notifyChanged() {
        if (inputListener == null) {
            return;
        }
        String content = getContent();
        inputListener.onTextChanged(this, content);
        // The complete callback follows every change that leaves all boxes filled, including a
        // paste over a code that was already full.
        if (isInputComplete()) {
            inputListener.inputComplete(this, content);
        }
    }

    private final class BoxWatcher implements TextWatcher {
        private final int index;

        BoxWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (filling) {
                return;
            }
            // Typing a digit moves on to the next box. The last box keeps focus, and a box that
            // was just emptied stays focused.
            if (s.length() == 1 && index < boxes.size() - 1) {
                boxes.get(index + 1).requestFocus();
            }
            notifyChanged();
        }
    }

    public interface InputListener {
        void onTextChanged(VerifyEditText view, String content);

        void inputComplete(VerifyEditText view, String content);
    }
}
