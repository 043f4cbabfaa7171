// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the visitor and department of the chats.
package zendesk.chat;

public class ChatProvidersConfiguration {
    private final VisitorInfo visitorInfo;
    /**
     * The department is kept but never read here, unlike Zendesk, which routes the chat to it.
     */
    private final String department;

    private ChatProvidersConfiguration(Builder builder) {
        visitorInfo = builder.visitorInfo;
        department = builder.department;
    }

    public static Builder builder() {
        return new Builder();
    }

    VisitorInfo visitorInfo() {
        return visitorInfo;
    }

    public static class Builder {
        private VisitorInfo visitorInfo;
        private String department;

        public Builder withVisitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder withDepartment(String department) {
            this.department = department;
            return this;
        }

        public ChatProvidersConfiguration build() {
            return new ChatProvidersConfiguration(this);
        }
    }
}
