// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the settings of an SDK screen.
package zendesk.configurations;

public interface Configuration {
}
