// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the chat engine of the messaging screen; it greets the visitor that the chat's configuration names, the transcript is kept on the device and no agent answers.
package zendesk.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zendesk.classic.messaging.Engine;

public final class ChatEngine implements Engine {
    private static final List<String> TRANSCRIPT = Collections.synchronizedList(new ArrayList<>());

    private ChatEngine() {
    }

    public static ChatEngine engine() {
        return new ChatEngine();
    }

    @Override
    public String getId() {
        return "chat";
    }

    @Override
    public boolean onText(String text) {
        TRANSCRIPT.add(text);
        return true;
    }

    @Override
    public List<String> transcript() {
        List<String> lines = new ArrayList<>();
        VisitorInfo visitor = Chat.INSTANCE.visitorInfo();
        if (visitor != null) {
            String name = visitor.getName();
            lines.add("Chatting as " + (name == null || name.isEmpty() ? visitor.getEmail() : name + " (" + visitor.getEmail() + ")"));
        }
        synchronized (TRANSCRIPT) {
            lines.addAll(TRANSCRIPT);
        }
        return lines;
    }
}
