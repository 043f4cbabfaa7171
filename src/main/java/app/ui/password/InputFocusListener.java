/*
 * Restyles an InputField when focus changes. Gaining focus may clear the autofill state, then
 * shows the title in the primary color with the focus background. Losing focus hides the title and
 * restores the default background.
 */
package app.ui.password;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ai.addxbase.R;

public final class InputFocusListener implements View.OnFocusChangeListener {
    final InputField owner;
    final AppCompatEditText editText;

    InputFocusListener(InputField ownerField, AppCompatEditText editText) {
        this.owner = ownerField;
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (owner.autoFillActive && owner.clearOnFocus) {
                owner.clearAutoFillState();
            }
            // Styling is skipped while the field shows an error, so the error look stays in place;
            // the autofill clearing above still runs.
            if (!owner.getErrorStatus()) {
                owner.getInputContentTitle().setVisibility(View.VISIBLE);
                owner.getInputContentTitle().setTextColor(ContextCompat.getColor(editText.getContext(), R.color.primary));
                owner.getInputParent().setBackground(owner.getInputParentFocusBackground());
            }
        } else {
            if (!owner.getErrorStatus()) {
                owner.getInputContentTitle().setVisibility(View.GONE);
                owner.getInputParent().setBackground(owner.getInputParentDefaultBackground());
            }
        }
    }
}
