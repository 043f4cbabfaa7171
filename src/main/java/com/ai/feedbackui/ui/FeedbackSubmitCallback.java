/*
 * Handles the result of a feedback submission for FeedbackActivity. On either outcome it
 * re-enables the submit button, drops every pending message on the activity's main handler and
 * dismisses the loading dialog. On success it also shows a toast, sets RESULT_OK and opens the
 * history screen with clear-top.
 */
package com.ai.feedbackui.ui;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.ai.addxbase.R;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtils;

final class FeedbackSubmitCallback implements ResultCallback3<Object> {

    final FeedbackActivity activity;

    FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String resultStr, @Nullable Object o) {
        ToastUtils.showShort(R.string.feedback_submit_success);
        activity.tvSubmit.setEnabled(true);
        // Passing null removes all pending callbacks and messages on this handler, not just one of
        // them.
        activity.mainHandler.removeCallbacksAndMessages(null);
        activity.dismissLoadingDialog();
        activity.setResult(Activity.RESULT_OK);
        // Clear-top removes any activities above an existing history screen in the task.
        FeedbackHistoryActivity.toFeedbackHistoryActivity(activity, true);
    }

    @Override
    public void onError(int code, @Nullable String message) {
        activity.tvSubmit.setEnabled(true);
        activity.mainHandler.removeCallbacksAndMessages(null);
        activity.dismissLoadingDialog();
    }
}
