/*
 * Binds the item_player layout, a RelativeLayout holding an exit image, a top panel, time and
 * title texts and a VideoPlayer. bind checks these five IDs in order and keeps only the root.
 * ItemLibraryPlayBinding also calls bind on its included player, so a change here affects that
 * layout's check too.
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
import com.a4x.a4xlibrary.videoview.VideoPlayer;

public final class ItemPlayerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ItemPlayerBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent gives the root matching layout params. Attaching is done separately by
        // addView, so bind receives the root itself.
        View root = inflater.inflate(R.layout.item_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPlayerBinding bind(@NonNull View rootView) {
        // The chain ends at the first lookup that returns null, with id on that view, and the
        // exception message names it. For example, it reports video_player when the player is
        // missing.
        int id = R.id.iv_exit;
        if (((ImageView) ViewBindings.findChildViewById(rootView, id)) != null) {
            id = R.id.play_top_panel;
            if (((RelativeLayout) ViewBindings.findChildViewById(rootView, id)) != null) {
                id = R.id.tv_time;
                if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                    id = R.id.tv_title;
                    if (((TextView) ViewBindings.findChildViewById(rootView, id)) != null) {
                        id = R.id.video_player;
                        if (((VideoPlayer) ViewBindings.findChildViewById(rootView, id)) != null) {
                            // The cast requires the inflated root to be a RelativeLayout; any
                            // other root type raises ClassCastException here.
                            return new ItemPlayerBinding((RelativeLayout) rootView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
