/*
 * Binds the layout_library_sdreview_empty_page layout, a RelativeLayout with an error icon and an
 * error tips text. bind checks both IDs before wrapping the root and stores no children, so
 * callers read them from getRoot().
 */
package com.a4x.a4xlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.a4xlibrary.R;

public final class LayoutLibrarySdreviewEmptyPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private LayoutLibrarySdreviewEmptyPageBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutLibrarySdreviewEmptyPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLibrarySdreviewEmptyPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent gives the root matching layout params, and attaching is left to addView when
        // requested.
        View root = inflater.inflate(R.layout.layout_library_sdreview_empty_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLibrarySdreviewEmptyPageBinding bind(@NonNull View rootView) {
        // If iv_error_icon is absent, the chain stops with id still on it; otherwise id moves to
        // tv_error_tips. Either way, the message names whichever view is missing first.
        int id = R.id.iv_error_icon;
        if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.tv_error_tips;
            if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                return new LayoutLibrarySdreviewEmptyPageBinding((RelativeLayout) rootView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
