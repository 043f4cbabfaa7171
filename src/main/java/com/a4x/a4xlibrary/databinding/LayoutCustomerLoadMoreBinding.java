/*
 * Binds the layout_customer_load_more layout, a FrameLayout root with separate end, fail and
 * loading containers plus a progress bar, loading text and prompt text. bind checks these six IDs
 * in order before wrapping the root, so a layout missing any of them fails at inflate time. Only
 * the root is kept, and callers find the state views through getRoot().
 */
package com.a4x.a4xlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.a4xlibrary.R;

public final class LayoutCustomerLoadMoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private LayoutCustomerLoadMoreBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutCustomerLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomerLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only for layout params. The root is attached by addView when
        // attachToParent is true, so the return value stays the root itself.
        View root = inflater.inflate(R.layout.layout_customer_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomerLoadMoreBinding bind(@NonNull View rootView) {
        // id moves on before each lookup, so the exception after a failed check names the missing
        // view. For instance, a layout lacking loading_progress reports loading_progress, not a
        // later ID.
        int id = R.id.load_more_load_end_view;
        if (((FrameLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.load_more_load_fail_view;
            if (((FrameLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.load_more_loading_view;
                if (((LinearLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                    id = R.id.loading_progress;
                    if (((ProgressBar) ViewBindings.findChildViewById(rootView, id)) != null) {
                        id = R.id.loading_text;
                        if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                            id = R.id.tv_prompt;
                            if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                return new LayoutCustomerLoadMoreBinding((FrameLayout) rootView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
