// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): an entry of the help center (a section or an article).
package zendesk.support;

public interface HelpItem {
    Long getId();

    String getName();
}
