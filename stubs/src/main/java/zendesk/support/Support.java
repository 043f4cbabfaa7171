// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the Support SDK: requests kept on the device and the help center's locale.
package zendesk.support;

import java.util.Locale;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private ProviderStore providerStore;
    private Locale helpCenterLocaleOverride;

    public void init(Zendesk zendesk) {
        if (providerStore == null) providerStore = new ProviderStore();
    }

    /** Null before init. */
    public ProviderStore provider() {
        return providerStore;
    }

    public void setHelpCenterLocaleOverride(Locale locale) {
        helpCenterLocaleOverride = locale;
    }

    Locale getHelpCenterLocaleOverride() {
        return helpCenterLocaleOverride;
    }
}
