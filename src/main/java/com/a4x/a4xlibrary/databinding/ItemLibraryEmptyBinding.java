/*
 * Wraps the item_library_empty layout. Both inflate overloads build the view tree and end in bind,
 * which checks that nine child views with fixed IDs exist under the root. bind then keeps the root
 * and the tag_replace view. Because every creation path goes through bind, a layout lacking any
 * checked ID fails at creation rather than later, when a view is used. The root must be a
 * ConstraintLayout because bind casts to it.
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
import com.belvovia.common.ui.FlowLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemLibraryEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The only child view this binding exposes. Callers reach the other checked children through
     * getRoot(), since their lookups are tested but not stored.
     */
    @NonNull
    public final View tagReplace;

    private ItemLibraryEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull View tagReplace) {
        this.rootView = rootView;
        this.tagReplace = tagReplace;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemLibraryEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLibraryEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root from the parent's
        // type. The false flag keeps the inflater from attaching it, so the new root, not the
        // parent, is returned. Attaching then happens only through addView below.
        View root = inflater.inflate(R.layout.item_library_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLibraryEmptyBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a check fails and control falls to the
        // throw, id names the first missing view. For example, if item_flag is absent, the message
        // carries item_flag's resource name.
        int id = R.id.cb_library_record;
        if (((MaterialCheckBox) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.item_device_name;
            if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.item_flag;
                if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
                    id = R.id.item_play;
                    if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
                        id = R.id.item_thumb;
                        if (((SimpleDraweeView) ViewBindings.findChildViewById(rootView, id)) != null) {
                            id = R.id.item_time;
                            if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                id = R.id.tag_replace;
                                View tagReplace = ViewBindings.findChildViewById(rootView, id);
                                if (tagReplace != null) {
                                    id = R.id.tag_root;
                                    if (((FlowLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                                        id = R.id.tv_duration;
                                        if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                            return new ItemLibraryEmptyBinding((ConstraintLayout) rootView, tagReplace);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
