/*
 * Dispatches clicks for LibraryEventPlayActivity by kind: 0 runs the back check, 1 the toolbar
 * right action with the clicked view, 2 select-all, 3 the toolbar left action, and any other value
 * shows the empty layout.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;

public final class PlayClickListener implements View.OnClickListener {

    public final int kind;
    public final LibraryEventPlayActivity activity;

    public PlayClickListener(LibraryEventPlayActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                LibraryEventPlayActivity.onBackPressedCheck(activity);
                return;
            case 1:
                LibraryEventPlayActivity.onToolbarRightClick(activity, v);
                return;
            case 2:
                LibraryEventPlayActivity.onSelectAllClick(activity);
                return;
            case 3:
                LibraryEventPlayActivity.onToolbarLeftClick(activity);
                return;
            // Unknown kinds end up here, so a mistyped kind shows the empty layout without any
            // error.
            default:
                LibraryEventPlayActivity.showEmptyLayout(activity);
        }
    }
}
