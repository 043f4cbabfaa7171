package com.ai.guard.vicohome.weiget.view;

final class VerifyPasteListener implements HelperEditText.PasteListener {
    final VerifyEditText verifyEditText;

    VerifyPasteListener(VerifyEditText verifyEditText) {
        this.verifyEditText = verifyEditText;
    }

    /**
     * Passes the pasted text and its source field on to VerifyEditText.handlePaste.
     */
    @Override
    public void onPaste(HelperEditText helperEditText, String text) {
        VerifyEditText.handlePaste(this.verifyEditText, helperEditText, text);
    }
}
