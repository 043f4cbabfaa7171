// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the providers of the Chat SDK.
package zendesk.chat;

public class Providers {
    private final ProfileProvider profileProvider = new ProfileProvider();

    public ProfileProvider profileProvider() {
        return profileProvider;
    }
}
