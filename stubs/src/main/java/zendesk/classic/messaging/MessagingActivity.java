// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the messaging (chat) screen: the engine's transcript and a composer.
package zendesk.classic.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zendesk.chat.ChatEngine;
import zendesk.classic.messaging.ui.InputBox;
import zendesk.commonui.PlainScreen;
import zendesk.configurations.Configuration;

public class MessagingActivity extends ComponentActivity {
    static final String EXTRA_TITLE = "zendesk_messaging_title";
    /** The engines of the screen last asked for (engines don't fit in an Intent). */
    private static volatile List<Engine> engines = Collections.emptyList();

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first engine given is used, and with none, a new chat engine stands in.
        Engine engine = engines.isEmpty() ? ChatEngine.engine() : engines.get(0);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        LinearLayout messages = PlainScreen.column(this, title == null || title.isEmpty() ? "Chat" : title, engine.transcript());
        screen.addView(PlainScreen.scrolling(messages), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        InputBox inputBox = new InputBox(this);
        inputBox.setInputTextConsumer(text -> {
            if (!engine.onText(text)) return false;
            messages.addView(PlainScreen.column(this, "", Collections.singletonList(text)));
            return true;
        });
        screen.addView(inputBox);
        setContentView(screen);
    }

    public static class Builder {
        private final List<Engine> engines = new ArrayList<>();
        private String toolbarTitle;

        public Builder withEngines(Engine... engines) {
            Collections.addAll(this.engines, engines);
            return this;
        }

        public Builder withMultilineResponseOptionsEnabled(boolean enabled) {
            return this;
        }

        public Builder withToolbarTitle(String title) {
            toolbarTitle = title;
            return this;
        }

        public Intent intent(Context context, Configuration... configurations) {
            // The configurations are ignored, and the engines go to a static field, so if two
            // intents are built before launch, both screens get the later one's engines.
            MessagingActivity.engines = new ArrayList<>(engines);
            return new Intent(context, MessagingActivity.class).putExtra(EXTRA_TITLE, toolbarTitle);
        }

        public void show(Context context, Configuration... configurations) {
            context.startActivity(intent(context, configurations));
        }
    }
}
