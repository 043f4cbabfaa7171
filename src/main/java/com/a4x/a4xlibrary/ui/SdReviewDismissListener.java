/*
 * When the SD-card review device popup closes, turns the title bar's month style off, reaching the
 * fragment through the owning LibraryViewCallback.
 */
package com.a4x.a4xlibrary.ui;

import android.widget.PopupWindow;

public final class SdReviewDismissListener implements PopupWindow.OnDismissListener {
    public final LibraryViewCallback callback;

    public SdReviewDismissListener(LibraryViewCallback libraryViewCallback) {
        this.callback = libraryViewCallback;
    }

    @Override
    public final void onDismiss() {
        this.callback.fragment.themeView.setLibraryMonthStyle(false, this.callback);
    }
}
