// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): whether the help center is on.
package zendesk.support;

public class HelpCenterSettings {
    private final boolean enabled;

    public HelpCenterSettings(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
