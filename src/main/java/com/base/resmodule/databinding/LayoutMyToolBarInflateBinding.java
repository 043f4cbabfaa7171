/*
 * Inflates a layout whose root view is the MyToolBar and wraps it. inflate always inflates
 * detached, adds the view to the parent only when asked, and then hands it to bind. bind checks
 * the root's type and builds the binding. The root and myToolBar fields hold the same object,
 * because the toolbar is the layout root rather than a child looked up by id.
 */
package com.base.resmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.resmodule.R;
import com.base.resmodule.view.MyToolBar;

/**
 * Binding for layout_my_tool_bar_inflate, whose root is the MyToolBar that screens include as
 * my_tool_bar.
 */
public final class LayoutMyToolBarInflateBinding implements ViewBinding {
    @NonNull
    private final MyToolBar rootView;

    @NonNull
    public final MyToolBar myToolBar;

    private LayoutMyToolBarInflateBinding(@NonNull MyToolBar rootView) {
        this.rootView = rootView;
        this.myToolBar = rootView;
    }

    @Override
    @NonNull
    public MyToolBar getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMyToolBarInflateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMyToolBarInflateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root instead of the parent, so
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.layout_my_tool_bar_inflate, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMyToolBarInflateBinding bind(@NonNull View rootView) {
        // A null view also fails this check, so bind reports both cases with the same
        // NullPointerException.
        if (!(rootView instanceof MyToolBar)) {
            throw new NullPointerException("rootView is not a MyToolBar");
        }
        return new LayoutMyToolBarInflateBinding((MyToolBar) rootView);
    }
}
