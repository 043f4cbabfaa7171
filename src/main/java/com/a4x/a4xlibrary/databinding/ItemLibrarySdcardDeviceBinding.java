/*
 * Binds the item_library_sdcard_device layout. Both inflate overloads produce a root view and pass
 * it to bind, which requires a check box, two image views and a name text view before wrapping the
 * root. The root has to be a ConstraintLayout, since bind casts it without a type check, and no
 * child views are stored.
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

public final class ItemLibrarySdcardDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemLibrarySdcardDeviceBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemLibrarySdcardDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLibrarySdcardDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params suited to that
        // parent; addView attaches it only when asked.
        View root = inflater.inflate(R.layout.item_library_sdcard_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLibrarySdcardDeviceBinding bind(@NonNull View rootView) {
        // Each found view moves id on to the next one, so a failed check leaves id on the missing
        // view and the message names it. For example, if only iv_sdcard_device_cover is absent,
        // the message names that image.
        int id = R.id.cb_library_sdcard_device;
        if (((MaterialCheckBox) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.iv_library_sdcard_device_icon;
            if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.iv_sdcard_device_cover;
                if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
                    id = R.id.tv_library_sdcard_device_name;
                    if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                        return new ItemLibrarySdcardDeviceBinding((ConstraintLayout) rootView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
