package com.ai.addxnet;

import android.app.Activity;

/**
 * A subscriber for a request whose answer is only checked for its result; showLoading shows the
 * loading dialog over the activity while the request runs.
 */
public abstract class ResultSubscriber<T> extends ContextHttpSubscriber<T> {

    public ResultSubscriber(Activity activity, boolean showLoading) {
        super(activity, showLoading);
    }
}
