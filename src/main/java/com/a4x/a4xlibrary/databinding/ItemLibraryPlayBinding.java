/*
 * Binds the item_library_play layout, whose ConstraintLayout root holds two text labels, a
 * CustomerRecycleView, a license section and an included player. bind checks seven IDs in order.
 * For the player it also runs ItemPlayerBinding.bind on that subtree, so the player's own five
 * required children are verified in the same pass. Only the root is stored, and callers reach
 * children through getRoot().
 */
package com.a4x.a4xlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.a4xlibrary.R;
import com.ai.a4xstandarddesign.CustomerRecycleView;

public final class ItemLibraryPlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemLibraryPlayBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemLibraryPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLibraryPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while false defers attaching, so the returned root can
        // be added with addView when requested.
        View root = inflater.inflate(R.layout.item_library_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLibraryPlayBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up, so the exception at the end names the first one that
        // is missing.
        int id = R.id.item_library_left;
        if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.item_library_morevideo;
            if (((CustomerRecycleView) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.item_library_player;
                View itemLibraryPlayer = ViewBindings.findChildViewById(rootView, id);
                if (itemLibraryPlayer != null) {
                    // Checks the included player's children. If one is missing, the
                    // NullPointerException comes from ItemPlayerBinding with that inner ID, not
                    // from this method. The binding it returns is not kept.
                    ItemPlayerBinding.bind(itemLibraryPlayer);
                    id = R.id.item_library_right;
                    if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                        id = R.id.layout_license;
                        if (((ConstraintLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                            id = R.id.tv_license_desc;
                            if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                id = R.id.tv_subcribe;
                                if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                                    return new ItemLibraryPlayBinding((ConstraintLayout) rootView);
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
