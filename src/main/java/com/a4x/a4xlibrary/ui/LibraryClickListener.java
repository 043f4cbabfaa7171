/*
 * Routes a click to one of two fragment actions, chosen by the type fixed at construction: type 0
 * asks the fragment to post a refresh, and every other value scrolls the fragment's list to today.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;

public final class LibraryClickListener implements View.OnClickListener {
    public final int type;

    public final LibraryFragment fragment;

    public LibraryClickListener(LibraryFragment libraryFragment, int type) {
        this.type = type;
        this.fragment = libraryFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LibraryFragment.postRefresh(this.fragment);
                return;
            default:
                LibraryFragment.scrollToToday(this.fragment);
                return;
        }
    }
}
