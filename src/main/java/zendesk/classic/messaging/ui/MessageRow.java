package zendesk.classic.messaging.ui;

import zendesk.classic.messaging.MessagingItem;

/**
 * Base for message rows, holding the text, author, query status and the action callbacks used by
 * the menus and the retry button. equals and hashCode cover all four fields. equals also requires
 * the same runtime class, so subclasses with identical fields never compare equal.
 */
abstract class MessageRow {
    private final String text;
    private final Author author;
    private final MessagingItem.Query.Status status;
    private final MessagingCellMapper.QueryCellActions action;

    MessageRow(String text, Author author, MessagingItem.Query.Status status, MessagingCellMapper.QueryCellActions action) {
        this.text = text;
        this.author = author;
        this.status = status;
        this.action = action;
    }

    final String getText() {
        return text;
    }

    /**
     * The QueryCellActions field is returned as MessageActionCallbacks, which RetryClickListener
     * calls retry on and MessageLongClickListener hands to the options menu.
     */
    final MessageActionCallbacks getAction() {
        return action;
    }

    final Author getAuthor() {
        return author;
    }

    final MessagingItem.Query.Status getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageRow that = (MessageRow) o;

        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        if (author != null ? !author.equals(that.author) : that.author != null) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        // Rows compare equal when text, author, status and action all match
        return action != null ? action.equals(that.action) : that.action == null;

    }

    @Override
    public int hashCode() {
        // Fields are combined with the multiplier 31 in the same order that equals compares them,
        // and a null text, author or status contributes 0.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (author != null ? author.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + action.hashCode();
        return result;
    }
}
