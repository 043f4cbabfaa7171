package zendesk.classic.messaging.ui;

import android.view.View;

import java.util.ArrayList;

/**
 * Handles the InputBox send button by passing the trimmed text to the box's send listener. When
 * that listener consumes the text, the attachments indicator is hidden and set to zero and the
 * text field is cleared. Every extra click listener on the box is called afterwards, whether or
 * not anything was sent.
 */
final class InputSendListener implements View.OnClickListener {
    final InputBox inputBox;

    InputSendListener(InputBox inputBox) {
        this.inputBox = inputBox;
    }

    @Override
    public void onClick(View view) {
        if (InputBox.getSendListener(inputBox) != null &&
                InputBox.getSendListener(inputBox)
                        .onConsumeText(InputBox.getEditText(inputBox).getText().toString().trim())) {
            InputBox.getAttachmentsIndicator(inputBox).setCounterVisible(false);
            InputBox.getAttachmentsIndicator(inputBox).setAttachmentsCount(0);
            InputBox.getAttachmentsIndicator(inputBox).setBottomBorderVisible(false);
            InputBox.getAttachmentsIndicator(inputBox).setAttachmentsVisible(false);
            InputBox.getEditText(inputBox).setText(null);
        }

        for (View.OnClickListener listener : (ArrayList<View.OnClickListener>) InputBox.getClickListeners(inputBox)) {
            listener.onClick(view);
        }
    }
}
