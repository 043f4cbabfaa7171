/*
 * Binds the item_library_feedback layout. inflate creates the ConstraintLayout root and hands it
 * to bind, which confirms that a check box, an image and a text view with fixed IDs are present
 * before wrapping the root. None of the children are kept as fields, so callers that need them
 * look them up from getRoot().
 */
package com.a4x.a4xlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.a4xlibrary.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemLibraryFeedbackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemLibraryFeedbackBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemLibraryFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLibraryFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the root gets layout params that match it; attaching is left
        // to addView when attachToParent is true.
        View root = inflater.inflate(R.layout.item_library_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLibraryFeedbackBinding bind(@NonNull View rootView) {
        // Lookups run in order and stop at the first null, leaving id on that view so the
        // exception names it. For example, a missing tv_library_feedback yields its resource name.
        int id = R.id.cb_library_feedback;
        if (((MaterialCheckBox) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.iv_library_feedback;
            if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.tv_library_feedback;
                if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                    return new ItemLibraryFeedbackBinding((ConstraintLayout) rootView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
