/*
 * Connects two list gestures to the library fragment: pull to refresh calls its refresh routine,
 * and the adapter's load-more request calls its next-page loader. The listener keeps no state
 * besides the fragment.
 */
package com.a4x.a4xlibrary.ui;

import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class FragmentRefreshListener implements PullToRefreshBase.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    public final LibraryFragment fragment;

    public FragmentRefreshListener(LibraryFragment libraryFragment) {
        this.fragment = libraryFragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase pullToRefreshBase) {
        LibraryFragment.refreshLibrary(this.fragment);
    }

    @Override
    public final void onLoadMoreRequested() {
        LibraryFragment.loadNextPage(this.fragment);
    }
}
