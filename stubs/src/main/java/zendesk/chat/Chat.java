// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the Chat SDK; chats are kept on the device.
package zendesk.chat;

import android.content.Context;

public enum Chat {
    INSTANCE;

    private Providers providers;
    private ChatProvidersConfiguration chatProvidersConfiguration;

    public void init(Context context, String accountKey) {
        if (providers == null) providers = new Providers();
    }

    /** Null before init. */
    public Providers providers() {
        return providers;
    }

    public void setChatProvidersConfiguration(ChatProvidersConfiguration configuration) {
        chatProvidersConfiguration = configuration;
    }

    /** The visitor that the configuration names, or null. */
    VisitorInfo visitorInfo() {
        return chatProvidersConfiguration == null ? null : chatProvidersConfiguration.visitorInfo();
    }

}
