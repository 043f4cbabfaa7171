// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): a user known by a JWT from the app's server.
package zendesk.core;

public class JwtIdentity implements Identity {
    final String jwtUserIdentifier;

    public JwtIdentity(String jwtUserIdentifier) {
        this.jwtUserIdentifier = jwtUserIdentifier;
    }
}
