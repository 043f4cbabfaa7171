/*
 * Shows the user's support requests as a vertical, pull-to-refresh list backed by one shared list
 * of SupportRequestHolder items. initData sets up the toolbar, the RecyclerView and the adapter.
 * onPrepare attaches the refresh and click listeners, and initListeners and onNewIntent each start
 * a load. loadFeedbackList fetches requests with their comments from FeedbackCore, saves them
 * through ZendeskRequestManager, refills the shared list in place and notifies the adapter, then
 * finishLoading ends whichever progress indicator that load used. Static helpers give
 * FeedbackHistoryListener access to this private state.
 */
package com.ai.feedbackui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.a4x.payment.activity.ViewClickDispatcher;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.DensityUtils;
import com.ai.a4xstandarddesign.CustomerRecycleView;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.feedbackcore.FeedbackCore;
import com.ai.feedbackcore.Question;
import com.ai.feedbackcore.RequestCommentsBundle;
import com.ai.feedbackui.R;
import com.base.resmodule.view.LoadingDialog;

import app.support.model.SupportRequestHolder;

import app.zendesk.ZendeskRequestManager;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.CommentsResponse;
import zendesk.support.Request;
import zendesk.support.request.RequestActivity;

public class FeedbackHistoryActivity extends BaseToolBarActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;
    /** Read by the click dispatchers so that this class is loaded before they call it. */
    public static final int CLASS_INIT = 0;
    private RecyclerView recyclerView;
    private CustomerRecycleView refreshView;
    private FeedbackHistoryAdapter adapter;
    /**
     * The adapter is built over this exact list instance, so loads must clear and refill it rather
     * than assign a new list, or the adapter would keep showing the old one.
     */
    private ArrayList<SupportRequestHolder> requestItems;
    /**
     * Read once when the activity is constructed; it selects the toolbar styling in initData and
     * the title in getToolBarTitle.
     */
    private boolean isKiwibit = AppFuntionHelper.isKIWIBIT();
    /**
     * Holds the dialog of the latest non-pull load so that finishLoading, or the next load, can
     * dismiss it.
     */
    private LoadingDialog loadingDialog4;

    /**
     * Every launch through here carries the FROM extra "MY". With isClearTop,
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this screen in
     * the task.
     */
    public static void toFeedbackHistoryActivity(Context mContext, boolean isClearTop) {
        Intent intent = new Intent(mContext, FeedbackHistoryActivity.class);
        intent.putExtra("FROM","MY");
        if(isClearTop){
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected final int getLayoutId2() {
        return R.layout.activity_feedback_history;
    }

    @Override
    protected final void setupStatusBar(@Nullable Bundle savedInstanceState) {
        super.setupStatusBar(savedInstanceState);
    }


    @Override
    protected final void initData() {
        // The right-hand toolbar text opens the "add new" action, which is routed through
        // ViewClickDispatcher with code 21.
        getMyToolBar().setRightText(R.string.feedback_add_new).setOnRightClickListener(new ViewClickDispatcher(this,21));
        // The Kiwibit variant adds an icon beside the right text, colours it primary and leaves
        // 8dp between icon and text.
        if(isKiwibit){
            getMyToolBar().setRightTextDrawable(0, R.mipmap.fb_theme_add);
            TextView rightTextView = getMyToolBar().getRightTextView();
            rightTextView.setTextColor(ContextCompat.getColor(this, R.color.primary));
            rightTextView.setCompoundDrawablePadding(DensityUtils.dp2px(8.0f));
        }
        requestItems = new ArrayList<>();
        refreshView = findViewById(R.id.crv_feed_back_list);
        // The refresh widget wraps the list, and its refreshable view is the RecyclerView that
        // receives the layout manager and adapter.
        recyclerView = (RecyclerView) refreshView.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is given requestItems itself, so later edits to that list followed by
        // notifyDataSetChanged update the rows.
        adapter = new FeedbackHistoryAdapter(R.layout.item_feedback_history, requestItems);
        recyclerView.setAdapter(adapter);
        Question selectedQuestion = (Question) getIntent().getSerializableExtra("SELECTTION_QUESTION");
    }

    @Override
    protected final void onPrepare() {
        // A separate instance handles each event, and each one only forwards to this activity's
        // static helpers.
        refreshView.setOnRefreshListener(new FeedbackHistoryListener(this));
        adapter.setOnItemClickListener(new FeedbackHistoryListener(this));
    }

    // A pull-to-refresh load uses the list's own indicator; any other load shows a loading dialog.
    private void loadFeedbackList(boolean isPullToRefresh) {
        // Before a new dialog is created, any earlier one still on screen is dismissed, so at most
        // one stays referenced and visible.
        if(!isPullToRefresh) {
            if(loadingDialog4 != null && loadingDialog4.getWindow() != null && loadingDialog4.isShowing()) {
                loadingDialog4.dismiss();
            }
            loadingDialog4 = new LoadingDialog(this);
            loadingDialog4.show();
        }
        FeedbackCore.getInstance().getFeedbackListWithDetails(new ResultCallback3<RequestCommentsBundle>() {

            @Override
            public void onSuccess(int code, String data, @Nullable RequestCommentsBundle requestCommentsBundle) {
                if(requestCommentsBundle != null){
                    // Both calls receive the full request list before the UI list is rebuilt.
                    ZendeskRequestManager.getInstance().saveRequests(requestCommentsBundle.getRequests());
                    ZendeskRequestManager.getInstance().saveReadRequest(requestCommentsBundle.getRequests());
                    LogUtils.d(TAG, "onSuccess count:" + requestCommentsBundle.getRequests().size());
                    // Cleared in place because the adapter holds this same list.
                    requestItems.clear();
                    List<Request> requests =requestCommentsBundle.getRequests();
                    for(Request request : requests){
                        SupportRequestHolder holder = new SupportRequestHolder();
                        holder.setRequest(request);
                        // Comments are looked up by request id. A request with a null id or no map
                        // entry gets a holder without a comments response, which the adapter shows
                        // as having no comments.
                        Long id = request.getId();
                        if (id != null) {
                            CommentsResponse commentsResponse = requestCommentsBundle.getComments().get(id);
                            if (commentsResponse != null) {
                                holder.setCommentsResponse(commentsResponse);
                            }
                        }
                        requestItems.add(holder);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Runs even when the bundle is null, so the refresh indicator or dialog always
                // ends after a reply.
                finishLoading(FeedbackHistoryActivity.this, isPullToRefresh);
            }

            @Override
            public void onError(int code, @Nullable String data) {
                // On error the list keeps its previous contents and only the indicator is ended.
                finishLoading(FeedbackHistoryActivity.this, isPullToRefresh);
            }
        });
    }

    /**
     * A pull-to-refresh load ends the list's refresh animation. Any other load dismisses the
     * dialog, but only if it exists, still has a window and is showing.
     */
    static void finishLoading(FeedbackHistoryActivity activity, boolean isPullToRefresh) {
        if (isPullToRefresh) {
            activity.refreshView.onRefreshComplete();
        } else {
            if(activity.loadingDialog4 != null && activity.loadingDialog4.getWindow() != null
                    && activity.loadingDialog4.isShowing()) {
                activity.loadingDialog4.dismiss();
            }
        }


    }

    public static void refreshFeedbackList(FeedbackHistoryActivity activity) {
        activity.loadFeedbackList(true);
    }

    public static void openRequestDetail(FeedbackHistoryActivity activity, int position) {
        ArrayList<SupportRequestHolder> requestItems = activity.requestItems;
        // A position at or past the end of the list does nothing. For example, with three items,
        // position 3 is ignored.
        if (requestItems != null && requestItems.size() > position) {
            SupportRequestHolder request = activity.requestItems.get(position);
            // The request is opened in the Zendesk support RequestActivity.
            RequestActivity.builder().withRequest(request.getRequest()).show(activity.getContext());
        }
    }

    @Override
    public String getToolBarTitle() {
        if(isKiwibit){
            return getString(R.string.b_feedback);
        }
        return  getString(R.string.feedback);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent, including a relaunch from FeedbackSubmitCallback, reloads the list with
        // the loading dialog.
        loadFeedbackList(false);
    }

    @Override
    protected final void initListeners() {
        // The first load is started here, after initData has created the list and adapter that the
        // load fills.
        loadFeedbackList(false);
    }
}
