/*
 * Forwards a click to the fragment's guide click handler, together with the position captured when
 * the listener was built.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;

public final class FragmentItemClickListener implements View.OnClickListener {
    public final LibraryFragment fragment;
    public final int position;

    public FragmentItemClickListener(LibraryFragment libraryFragment, int position) {
        this.fragment = libraryFragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        LibraryFragment.onGuideClick(this.fragment, this.position);
    }
}
