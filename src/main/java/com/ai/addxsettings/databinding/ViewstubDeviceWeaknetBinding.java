/*
 * Binds the weak-network layout, a LinearLayout root holding two images and a text, to a typed
 * handle. bind checks that each required child exists and throws, naming the first one that is
 * missing, before it wraps the root. Both inflate methods build the layout unattached, add it to
 * the parent when asked, and then pass it through bind.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxsettings.R;

public final class ViewstubDeviceWeaknetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ViewstubDeviceWeaknetBinding(@NonNull LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @NonNull
    public static ViewstubDeviceWeaknetBinding bind(@NonNull View view) {
        int id = R.id.iv_weaknet;
        if (((ImageView) ViewBindings.findChildViewById(view, id)) != null) {
            id = R.id.iv_weaknet_close;
            if (((ImageView) ViewBindings.findChildViewById(view, id)) != null) {
                id = R.id.tv_weaknet;
                if (((TextView) ViewBindings.findChildViewById(view, id)) != null) {
                    // The cast assumes the bound view is itself the LinearLayout root; a root of
                    // any other type throws ClassCastException here.
                    return new ViewstubDeviceWeaknetBinding((LinearLayout) view);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ViewstubDeviceWeaknetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ViewstubDeviceWeaknetBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.viewstub_device_weaknet, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
