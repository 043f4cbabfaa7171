// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): an anonymous user.
package zendesk.core;

public class AnonymousIdentity implements Identity {
}
