/*
 * Holds a load-more view and calls its end-gone query each time the attached list begins a drag;
 * other scroll states are ignored.
 */
package com.a4x.a4xlibrary.ui;

import library.sdcardreview.LibraryLoadMoreView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final LibraryLoadMoreView loadMoreHelper;

    LoadMoreScrollListener(LibraryLoadMoreView loadMoreHelper) {
        this.loadMoreHelper = loadMoreHelper;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            loadMoreHelper.isLoadEndMoreGone();
        }

    }
}
