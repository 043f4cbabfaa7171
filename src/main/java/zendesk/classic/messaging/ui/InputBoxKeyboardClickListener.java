/*
 * On click, focuses the InputBox's EditText and then asks the input method manager to force the
 * soft keyboard up.
 */
package zendesk.classic.messaging.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class InputBoxKeyboardClickListener implements View.OnClickListener {

    final InputBox inputBox;

    InputBoxKeyboardClickListener(InputBox inputBox) {
        this.inputBox = inputBox;
    }

    @Override
    public void onClick(View v) {
        InputBox.getEditText(inputBox).requestFocus();
        // getSystemService can return null, hence the check; focusing first gives the shown
        // keyboard a field to type into.
        InputMethodManager imm = (InputMethodManager) inputBox.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }
}
