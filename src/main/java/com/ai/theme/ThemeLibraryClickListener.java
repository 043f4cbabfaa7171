/*
 * Click listener for the library toolbar that routes a click to one of two static LibraryMainView
 * actions. Each action receives the toolbar listener and the view, and the constructor used fixes
 * which action runs.
 */
package com.ai.theme;

import android.view.View;

import com.ai.addxbase.theme.ThemeLibraryViewBase;

public final class ThemeLibraryClickListener implements View.OnClickListener {
    public final int which;
    public final LibraryMainView libraryMainView;
    public final ThemeLibraryViewBase.ToolbarListener toolbarListener;

    /**
     * Argument order selects the action: passing the view first sets which to 0, so a click calls
     * finishSelection.
     */
    public ThemeLibraryClickListener(LibraryMainView libraryMainView, ThemeLibraryViewBase.ToolbarListener toolbarListener) {
        this.which = 0;
        this.libraryMainView = libraryMainView;
        this.toolbarListener = toolbarListener;
    }

    /**
     * Passing the toolbar listener first sets which to 1, so a click calls showManagerLayout.
     */
    public ThemeLibraryClickListener(ThemeLibraryViewBase.ToolbarListener toolbarListener, LibraryMainView libraryMainView) {
        this.which = 1;
        this.toolbarListener = toolbarListener;
        this.libraryMainView = libraryMainView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 finishes the selection; both constructors set 0 or 1, so the other branch always
        // means the manager layout.
        if (this.which != 0) {
            LibraryMainView.showManagerLayout(this.toolbarListener, this.libraryMainView);
        } else {
            LibraryMainView.finishSelection(this.toolbarListener, this.libraryMainView);
        }
    }
}
