// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the settings of a chat screen.
package zendesk.chat;

import zendesk.configurations.Configuration;

public class ChatConfiguration implements Configuration {
    private final boolean transcriptEnabled;
    private final PreChatFormFieldStatus emailFieldStatus;
    private final PreChatFormFieldStatus phoneFieldStatus;

    /**
     * The three settings are stored, but nothing in this stub reads them, unlike Zendesk, where
     * they shape the pre-chat form and the transcript offer.
     */
    private ChatConfiguration(Builder builder) {
        transcriptEnabled = builder.transcriptEnabled;
        emailFieldStatus = builder.emailFieldStatus;
        phoneFieldStatus = builder.phoneFieldStatus;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static class Builder {
        private boolean transcriptEnabled = true;
        private PreChatFormFieldStatus emailFieldStatus = PreChatFormFieldStatus.OPTIONAL;
        private PreChatFormFieldStatus phoneFieldStatus = PreChatFormFieldStatus.OPTIONAL;

        public Builder withTranscriptEnabled(boolean enabled) {
            transcriptEnabled = enabled;
            return this;
        }

        public Builder withEmailFieldStatus(PreChatFormFieldStatus status) {
            emailFieldStatus = status;
            return this;
        }

        public Builder withPhoneFieldStatus(PreChatFormFieldStatus status) {
            phoneFieldStatus = status;
            return this;
        }

        public ChatConfiguration build() {
            return new ChatConfiguration(this);
        }
    }
}
