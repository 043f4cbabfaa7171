// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): how a pre-chat form field is shown.
package zendesk.chat;

public enum PreChatFormFieldStatus {
    REQUIRED, OPTIONAL, HIDDEN
}
