// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the composer at the bottom of the messaging screen.
package zendesk.classic.messaging.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class InputBox extends LinearLayout {
    private final EditText editText;
    private final Button sendButton;
    private InputTextConsumer inputTextConsumer;

    public InputBox(Context context) {
        this(context, null);
    }

    public InputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setHint("Type a message");
        sendButton = new Button(context);
        sendButton.setText("Send");
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (inputTextConsumer != null && !text.isEmpty() && inputTextConsumer.onConsumeText(text)) {
                editText.setText(null);
                setAttachmentsCount(0);
            }
        });
    }

    public void setInputTextConsumer(InputTextConsumer consumer) {
        inputTextConsumer = consumer;
    }

    /** Shows the number of attached files on the send button. */
    public void setAttachmentsCount(int count) {
        // This stub has no attachment button, so the count only relabels the send button, whereas
        // Zendesk's composer shows it beside its attachment button.
        sendButton.setText(count > 0 ? "Send (" + count + ")" : "Send");
    }

    public interface InputTextConsumer {
        boolean onConsumeText(String text);
    }
}
