// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): a person in a request's conversation.
package zendesk.support;

public class User {
    private Long id;
    private String name;
    private boolean agent;
    private Attachment photo;

    User(Long id, String name, boolean agent) {
        this.id = id;
        this.name = name;
        this.agent = agent;
    }

    public Long getId() {
        return id;
    }


    public boolean isAgent() {
        return agent;
    }

    /** The avatar, null when the user has none. */
    public Attachment getPhoto() {
        return photo;
    }
}
