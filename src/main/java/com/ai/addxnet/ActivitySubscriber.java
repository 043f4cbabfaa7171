package com.ai.addxnet;

import android.app.Activity;

/**
 * A request's subscriber of an activity; showLoading shows the loading dialog over it while the
 * request runs.
 */
public abstract class ActivitySubscriber<T> extends ContextHttpSubscriber<T> {

    public ActivitySubscriber(Activity activity, boolean showLoading) {
        super(activity, showLoading);
    }
}
