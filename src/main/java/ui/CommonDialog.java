package ui;

import android.app.Dialog;
import android.view.View;

/**
 * Callbacks of the app's common dialogs.
 */
public final class CommonDialog {
    private CommonDialog() {
    }

    /** A button of the dialog was tapped; the listener dismisses the dialog when it is done. */
    public interface OnButtonClickListener {
        void onClick(View view, Dialog dialog);
    }
}
