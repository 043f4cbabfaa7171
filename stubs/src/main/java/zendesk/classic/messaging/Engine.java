// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): an engine behind the messaging screen.
package zendesk.classic.messaging;

import java.util.List;

public interface Engine {
    String getId();

    /** The user sent a text; false if the engine doesn't take it. */
    boolean onText(String text);

    /** The conversation so far, oldest first. */
    List<String> transcript();
}
