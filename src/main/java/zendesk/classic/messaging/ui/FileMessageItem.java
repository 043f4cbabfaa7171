/*
 * Holds a chat row for a file message: the attachment plus an optional failure reason and an
 * optional file action, added to MessageRow's text, author, status and actions. Callers read these
 * through final getters and can ask for a one-line description built from the attachment's size
 * and name. Equality and hash cover the MessageRow state and all three extra fields, so rows built
 * from the same values compare equal.
 */
package zendesk.classic.messaging.ui;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Locale;

import zendesk.classic.messaging.MessagingItem;

class FileMessageItem extends MessageRow {

    private final zendesk.classic.messaging.Attachment attachment;
    @Nullable private final MessagingItem.FileQuery.FailureReason failureReason;
    @Nullable private final zendesk.classic.messaging.FileAction fileAction;

    FileMessageItem(String displayString,
            Author author,
            MessagingItem.Query.Status status,
            MessagingCellMapper.QueryCellActions actions,
            zendesk.classic.messaging.Attachment attachment,
            @Nullable MessagingItem.FileQuery.FailureReason failureReason,
            @Nullable zendesk.classic.messaging.FileAction fileAction) {
        super(displayString, author, status, actions);
        this.attachment = attachment;
        this.failureReason = failureReason;
        this.fileAction = fileAction;
    }

    final zendesk.classic.messaging.Attachment getAttachment() {
        return attachment;
    }

    /**
     * Joins the text from LoadMoreScrollListener.formatFileSize for the attachment size and the
     * extension from FileNames.getFileExtension for its name with a single space, so a size text S
     * and an extension E give "S E".
     */
    final String getDescription(Context context) {
        return String.format(Locale.US,
                "%s %s",
                LoadMoreScrollListener.formatFileSize(context, attachment.getSize()),
                strings.FileNames.getFileExtension(attachment.getName()));
    }

    @Nullable
    final MessagingItem.FileQuery.FailureReason getFailureReason() {
        return failureReason;
    }

    @Nullable
    final zendesk.classic.messaging.FileAction getFileAction() {
        return fileAction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a FileMessageItem never equals an
        // ImageMessageItem, even when all shared fields match.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        FileMessageItem that = (FileMessageItem) o;

        if (attachment != null ? !attachment.equals(that.attachment) : that.attachment != null) {
            return false;
        }
        // The failure reason is compared by identity, not with equals.
        if (failureReason != that.failureReason) {
            return false;
        }
        return fileAction != null ? fileAction.equals(that.fileAction) : that.fileAction == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (attachment != null ? attachment.hashCode() : 0);
        result = 31 * result + (failureReason != null ? failureReason.hashCode() : 0);
        result = 31 * result + (fileAction != null ? fileAction.hashCode() : 0);
        return result;
    }
}
