/*
 * Clears an AutoFillField's autofill state when the field gains focus, but only while it is
 * autofilled and its clear-on-focus option is set.
 */
package app.ui.password;

import android.view.View;

public final class AutoFillFocusListener implements View.OnFocusChangeListener {
    final AutoFillField owner;
    
    AutoFillFocusListener(AutoFillField ownerField) {
        this.owner = ownerField;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && owner.getAutoFilled() && owner.getClearAutoFillOnFocus()) {
            owner.clearAutoFillState();
        }
    }
}
