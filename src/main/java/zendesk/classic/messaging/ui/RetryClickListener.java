package zendesk.classic.messaging.ui;

import android.view.View;

/**
 * Resends the row's text through the retry action of its callbacks; the given message must also be
 * a MessageRow, since it is cast.
 */
final class RetryClickListener implements View.OnClickListener {
    final MessageItemWithExtra message;

    RetryClickListener(MessageItemWithExtra message) {
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        MessageRow mr = (MessageRow)message;
        mr.getAction().retry(mr.getText());
    }
}
