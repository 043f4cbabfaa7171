package com.ai.addxnet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import rx.subscriptions.Subscriptions;

/**
 * A request's subscriber tied to a screen. With showLoading it shows a loading dialog over the
 * context's activity from the start of the request until the request ends or is cancelled.
 */
public abstract class ContextHttpSubscriber<T> extends HttpSubscriber<T> {

    private final WeakReference<Context> contextRef;
    private final boolean showLoading;
    private ProgressDialog loadingDialog;

    public ContextHttpSubscriber(Context context, boolean showLoading) {
        this.contextRef = new WeakReference<>(context);
        this.showLoading = showLoading;
    }

    public Context getContext() {
        return contextRef.get();
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = contextRef.get();
        // Only an activity that is still showing can hold the dialog
        if (!showLoading || !(context instanceof Activity) || ((Activity) context).isFinishing()
                || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        loadingDialog = ProgressDialog.show(context, null, null, true, false);
        add(Subscriptions.create(() -> new Handler(Looper.getMainLooper()).post(this::dismissLoading)));
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
