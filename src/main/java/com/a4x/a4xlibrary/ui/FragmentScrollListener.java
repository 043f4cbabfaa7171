/*
 * Re-enables load more when the user starts dragging the record list after the load-more end view
 * was hidden.
 */
package com.a4x.a4xlibrary.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// load more
final class FragmentScrollListener extends RecyclerView.OnScrollListener {
    final LibraryFragment fragment;

    FragmentScrollListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            if (this.fragment.loadMoreView.isLoadEndMoreGone()) {
                this.fragment.loadMoreView.setLoadMoreEndGone(false);
                this.fragment.loadMoreView.setLoadMoreStatus(1);
                // Setting the status and resetting the adapter with the fragment's own records
                // redraws the list so the footer can show again; idle and settling states are
                // ignored.
                this.fragment.recordAdapter.setNewData(this.fragment.records);
            }
        }

    }
}
