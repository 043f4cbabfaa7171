/*
 * Runs one of three deferred actions on an untyped owner, chosen by type. Types 0 and 1 cast the
 * owner to LibraryEventPlayActivity for the page-change and data-setup handlers, and any other
 * value casts it to LibraryFragment and starts refreshing.
 */
package com.a4x.a4xlibrary.ui;

public final class LibraryRunnable implements Runnable {
    public final int type;

    public final Object owner;

    public LibraryRunnable(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                LibraryEventPlayActivity.onPageChanged((LibraryEventPlayActivity) this.owner);
                return;
            case 1:
                LibraryEventPlayActivity.initDataFromActivity((LibraryEventPlayActivity) this.owner);
                return;
            default:
                LibraryFragment.startRefreshing((LibraryFragment) this.owner);
                return;
        }
    }
}
