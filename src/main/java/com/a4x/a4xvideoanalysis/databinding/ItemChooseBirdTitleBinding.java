/*
 * Wraps the item_choose_bird_title layout, whose root is a single TextView, so binding needs no
 * child lookups: bind only checks for null and casts, and both inflate overloads end in bind.
 */
package com.a4x.a4xvideoanalysis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.a4x.a4xvideoanalysis.R;


public final class ItemChooseBirdTitleBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemChooseBirdTitleBinding(@NonNull TextView textView) {
        this.rootView = textView;
    }

    @NonNull
    public static ItemChooseBirdTitleBinding bind(@NonNull View view) {
        // The root must be non-null and a TextView; null gives a NullPointerException naming
        // rootView, and any other view type gives a ClassCastException.
        if (view != null) {
            return new ItemChooseBirdTitleBinding((TextView) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ItemChooseBirdTitleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemChooseBirdTitleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The view is inflated detached even when attachToParent is true, so the returned view is the row
        // itself; with attachToParent true, viewGroup must be non-null before addView.
        View inflate = layoutInflater.inflate(R.layout.item_choose_bird_title, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }
}
