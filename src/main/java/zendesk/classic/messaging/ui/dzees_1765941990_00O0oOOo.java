/*
 * Handles clicks in a popup menu for one message, mapping three menu item ids to retry, delete or
 * copy on the actions object. The message id captured at construction is passed to whichever
 * action runs.
 */
package zendesk.classic.messaging.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import zendesk.classic.messaging.R$id;

final class dzees_1765941990_00O0oOOo implements PopupMenu.OnMenuItemClickListener {

    final dzees_1765941990_0Oo0OOo dzees_1765941990_0o00OOoOo;
    final String dzees_1765941990_0o00OOoo0;

    dzees_1765941990_00O0oOOo(dzees_1765941990_0Oo0OOo actions, String messageId) {
        this.dzees_1765941990_0o00OOoOo = actions;
        this.dzees_1765941990_0o00OOoo0 = messageId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the click as handled so the menu does not pass it on.
        if (item.getItemId() == R$id.zui_failed_message_retry) {
            dzees_1765941990_0o00OOoOo.retry(dzees_1765941990_0o00OOoo0);
            return true;
        } else if (item.getItemId() == R$id.zui_failed_message_delete) {
            dzees_1765941990_0o00OOoOo.delete(dzees_1765941990_0o00OOoo0);
            return true;
        } else if (item.getItemId() == R$id.zui_message_copy) {
            dzees_1765941990_0o00OOoOo.copy(dzees_1765941990_0o00OOoo0);
            return true;
        }
        // Any other item id is left unhandled by returning false, so other handlers can still
        // process it.
        return false;
    }
}
