package com.ai.addxnet;

import android.content.Context;

/**
 * A request's subscriber that may have no screen; with a context and showLoading it shows the
 * loading dialog while the request runs.
 */
public abstract class ApiSubscriber<T> extends ContextHttpSubscriber<T> {

    public ApiSubscriber() {
        super(null, false);
    }

    public ApiSubscriber(Context context, boolean showLoading) {
        super(context, showLoading);
    }
}
