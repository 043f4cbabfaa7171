/*
 * Binds the layout_record_empty_page layout, a ConstraintLayout with an error icon, a retry
 * container and an error tips text. bind checks those three IDs in order before wrapping the root.
 * Like the sdreview empty page it uses iv_error_icon and tv_error_tips, but it also requires
 * ll_error_retry.
 */
package com.a4x.a4xlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.a4xlibrary.R;

public final class LayoutRecordEmptyPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private LayoutRecordEmptyPageBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutRecordEmptyPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRecordEmptyPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while false keeps the inflater from attaching, so
        // addView attaches the root only when asked.
        View root = inflater.inflate(R.layout.layout_record_empty_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRecordEmptyPageBinding bind(@NonNull View rootView) {
        // id names the view being checked, so a failed lookup ends the chain with id on that view
        // and the exception reports its resource name. For example, a missing ll_error_retry is
        // reported as ll_error_retry.
        int id = R.id.iv_error_icon;
        if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.ll_error_retry;
            if (((LinearLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.tv_error_tips;
                if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                    return new LayoutRecordEmptyPageBinding((ConstraintLayout) rootView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
