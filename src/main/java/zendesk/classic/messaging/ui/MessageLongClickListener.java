package zendesk.classic.messaging.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import java.util.HashSet;
import java.util.Set;

import zendesk.classic.messaging.MessagingItem;
import zendesk.classic.messaging.R;

/**
 * Opens a popup menu with copy, retry and delete entries when a message row is long-pressed,
 * anchored to the given layout. The message's query status decides which entries stay visible.
 * Choices go to a MessageOptionsMenuListener built from the row's action callbacks and text.
 */
final class MessageLongClickListener implements View.OnLongClickListener {
    final LinearLayout anchor;
    final MessageRow message;

    MessageLongClickListener(LinearLayout anchor, MessageRow message) {
        this.anchor = anchor;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        MessagingItem.Query.Status status = message.getStatus();
        // A capacity of 2 matches the most options that any status adds.
        Set<MessagePopUpHelper.Option> options = new HashSet<>(2);

        // FAILED offers delete and retry, FAILED_NO_RETRY offers only delete, and any other status
        // adds no option.
        if (status == MessagingItem.Query.Status.FAILED) {
            options.add(MessagePopUpHelper.Option.DELETE);
            options.add(MessagePopUpHelper.Option.RETRY);
        } else if (status == MessagingItem.Query.Status.FAILED_NO_RETRY) {
            options.add(MessagePopUpHelper.Option.DELETE);
        }

        MessageOptionsMenuListener menuListener =
                new MessageOptionsMenuListener(message.getAction(), message.getText());
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.inflate(R.menu.zui_message_options_copy_retry_delete);
        popupMenu.setOnMenuItemClickListener(menuListener);
        popupMenu.setGravity(Gravity.END);

        // Menu items are ordered copy, retry, delete
        popupMenu.getMenu().getItem(0).setVisible(options.contains(MessagePopUpHelper.Option.COPY));
        // Indexes 1 and 2 follow the order of the menu resource, so reordering that resource would
        // toggle the wrong entries.
        popupMenu.getMenu().getItem(1).setVisible(options.contains(MessagePopUpHelper.Option.RETRY));
        popupMenu.getMenu().getItem(2).setVisible(options.contains(MessagePopUpHelper.Option.DELETE));
        popupMenu.show();

        //Consume the click
        return true;
    }
}
