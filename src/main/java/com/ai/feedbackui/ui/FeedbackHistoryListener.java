/*
 * Forwards pull-to-refresh events and list item clicks to the static helpers of the
 * FeedbackHistoryActivity it was created with.
 */
package com.ai.feedbackui.ui;

import android.view.View;

import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class FeedbackHistoryListener
        implements PullToRefreshBase.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    public final FeedbackHistoryActivity activity;

    public FeedbackHistoryListener(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reloads in pull-to-refresh mode, so the list's own indicator is used and no dialog is
        // shown.
        FeedbackHistoryActivity.refreshFeedbackList(activity);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is passed on unchanged, and openRequestDetail ignores positions past the
        // end of the list.
        FeedbackHistoryActivity.openRequestDetail(activity, position);
    }
}
