/*
 * Forwards clicks to whatever listener InputBox holds at click time, so a listener set later still
 * takes effect; with none set the click is dropped.
 */
package zendesk.classic.messaging.ui;

import android.view.View;

final class InputBoxClickForwarder implements View.OnClickListener {

    final InputBox inputBox;

    InputBoxClickForwarder(InputBox inputBox) {
        this.inputBox = inputBox;
    }

    @Override
    public void onClick(View v) {
        if (InputBox.getOnClickListener(inputBox) != null) {
            InputBox.getOnClickListener(inputBox).onClick(v);
        }
    }
}
