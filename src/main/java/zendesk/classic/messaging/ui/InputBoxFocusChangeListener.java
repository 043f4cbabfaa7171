/*
 * Swaps the InputBox container background between the selected composer drawable while the watched
 * view has focus and the inactive drawable once it loses focus.
 */
package zendesk.classic.messaging.ui;

import android.view.View;

import zendesk.classic.messaging.R;

final class InputBoxFocusChangeListener implements View.OnFocusChangeListener {

    final InputBox inputBox;

    InputBoxFocusChangeListener(InputBox inputBox) {
        this.inputBox = inputBox;
    }

    @Override public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            InputBox.getContainer(inputBox).setBackgroundResource(
                R.drawable.zui_background_composer_selected);
        } else {
            InputBox.getContainer(inputBox).setBackgroundResource(
                R.drawable.zui_background_composer_inactive);
        }
    }
}
