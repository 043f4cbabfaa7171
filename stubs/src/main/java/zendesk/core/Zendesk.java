// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the SDK's set-up (account and user); nothing goes to a server.
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private Context context;
    private Identity identity;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }


    /** The user's id: from the JWT identity, 1 for an anonymous one. */
    public long userId() {
        return identity instanceof JwtIdentity ? Math.abs((long) ((JwtIdentity) identity).jwtUserIdentifier.hashCode()) + 1 : 1L;
    }

    /** The application context given to init (null before). */
    public Context context() {
        return context;
    }
}
