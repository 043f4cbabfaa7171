/*
 * Routes one view click to one of two handlers chosen by an integer kind fixed at construction, so
 * one listener class serves both a pay banner and a feedback screen.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ai.addx.model.LibraryPayBannerResponse;

import java.io.Serializable;

public final class BannerClickListener implements View.OnClickListener {

    public final int kind;
    public final FragmentActivity activity;
    public final Object payload;
    public final Serializable extra;

    public BannerClickListener(FragmentActivity activity, Object payload, Serializable extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 expects payload to be a LibraryBannerHelper and extra to be a
        // LibraryPayBannerResponse. Any other kind expects a LibraryFeedBackActivity and two
        // strings, and a mismatch throws ClassCastException when the click arrives.
        switch (kind) {
            case 0:
                ((LibraryBannerHelper) payload).handleBannerRootClick(activity, (LibraryPayBannerResponse) extra, v);
                return;
            default:
                LibraryFeedBackActivity.onFeedbackClick((LibraryFeedBackActivity) activity, (String) payload, (String) extra, v);
        }
    }
}
