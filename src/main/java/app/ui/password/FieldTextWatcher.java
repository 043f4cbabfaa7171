/*
 * Watches an AutoFillField's text: it logs each change, shows the end delete icon only while the
 * text is non-empty if the field enables the icon, and clears the autofill state once the text
 * changes.
 */
package app.ui.password;

import android.text.Editable;
import android.view.View;

import com.belvovia.common.utils.LogUtils;

public final class FieldTextWatcher extends AutoFillField.AutoFillFieldWatcher {
    final AutoFillField owner;
    
    FieldTextWatcher(AutoFillField ownerField) {
        this.owner = ownerField;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.d(owner.getTAG(), "onTextChanged---start:" + start + "--before:" + before + "----count:" + count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.d(owner.getTAG(), "afterTextChanged---length:" + (s != null ? s.length() : 0));
        if (owner.getDeleteIconVisible()) {
            // Null or empty text hides the icon with GONE, so it takes no layout space.
            if (s != null && s.toString().length() > 0) {
                owner.getMEndDeleteIcon().setVisibility(View.VISIBLE);
            } else {
                owner.getMEndDeleteIcon().setVisibility(View.GONE);
            }
        }

        if (owner.getAutoFilled()) {
            owner.clearAutoFillState();
        }
    }
}
