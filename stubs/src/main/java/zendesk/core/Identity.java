// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): who the user is.
package zendesk.core;

public interface Identity {
}
