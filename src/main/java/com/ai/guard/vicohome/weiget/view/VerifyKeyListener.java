package com.ai.guard.vicohome.weiget.view;

import android.view.KeyEvent;
import android.view.View;

public final class VerifyKeyListener implements View.OnKeyListener {
    public final VerifyEditText verifyEditText;

    public VerifyKeyListener(VerifyEditText verifyEditText) {
        this.verifyEditText = verifyEditText;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // The result is returned unchanged, so true tells the view the event was consumed.
        return VerifyEditText.handleKey(this.verifyEditText, keyCode, keyEvent);
    }
}
