/*
 * Extends the file row with the Picasso instance used for this image, exposed through getPicasso.
 * Equality and hash add that instance on top of every file-row field, so two image rows with the
 * same attachment but different Picasso objects are unequal.
 */
package zendesk.classic.messaging.ui;

import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import zendesk.classic.messaging.MessagingItem;

final class ImageMessageItem extends FileMessageItem {

    private final Picasso picasso;

    ImageMessageItem(String displayString,
         Author author,
         MessagingItem.Query.Status status,
         MessagingCellMapper.QueryCellActions actions,
         zendesk.classic.messaging.Attachment attachment,
         @Nullable MessagingItem.FileQuery.FailureReason failureReason,
         @Nullable zendesk.classic.messaging.FileAction fileAction,
         Picasso picasso) {
        super(displayString, author, status, actions, attachment, failureReason, fileAction);
        this.picasso = picasso;
    }

    final Picasso getPicasso() {
        return picasso;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The superclass check runs first, and its class test already guarantees o is an
        // ImageMessageItem before the cast below.
        if (!super.equals(o)) return false;

        ImageMessageItem that = (ImageMessageItem) o;

        return picasso != null ? picasso.equals(that.picasso) : that.picasso == null;
    }

    @Override public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (picasso != null ? picasso.hashCode() : 0);
        return result;
    }
}
