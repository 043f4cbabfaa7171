/*
 * Reacts to each edit of the input box's text by working out whether there is anything to send and
 * passing that flag to InputBox. It then forwards the same edit to a second watcher held by the
 * input box, if one is set.
 */
package zendesk.classic.messaging.ui;

import android.text.Editable;

final class dzees_1765941990_00O0oOO00 extends zendesk.commonui.dzees_1765941990_0O0oO00O {

    final InputBox dzees_1765941990_o00Oo0oO;

    dzees_1765941990_00O0oOO00(InputBox inputBox) {
        this.dzees_1765941990_o00Oo0oO = inputBox;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the text check is done here; the attachment count is read next so either source can
        // make the input sendable.
        final boolean hasText = dzees_1765941990_oOOOO00.dzees_1765941990_0O0oO00.hasLength(editable.toString());
        final InputBox inputBox = this.dzees_1765941990_o00Oo0oO;
        final int attachmentsCount = InputBox.dzees_1765941990_0o00OOoOo(inputBox).getAttachmentsCount();
        // Sending is possible once there is text or at least one attachment
        final boolean inputHasContent = hasText || attachmentsCount > 0;
        InputBox.dzees_1765941990_o00Oo00(inputBox, inputHasContent);

        // The forwarded watcher is optional, so it is checked for null; it runs after the content
        // flag is updated.
        if (InputBox.dzees_1765941990_o00OoOoO(inputBox) != null) {
            InputBox.dzees_1765941990_o00OoOoO(inputBox).afterTextChanged(editable);
        }
    }
}
