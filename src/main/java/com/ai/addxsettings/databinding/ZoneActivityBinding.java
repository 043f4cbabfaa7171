/*
 * Binds the zone screen's layout, a LinearLayout root, to a typed handle, after checking that ten
 * required children exist. The checks run in a fixed order: the add button, the two
 * buy-or-settings texts and their row, the retry image, the zone video view, the failed page, the
 * parent frame, the zone list and the zone container. The first absent child stops the chain and
 * raises a NullPointerException naming it. Only the root is kept; the children are checked but not
 * stored, so callers look them up themselves. The inflate methods build the layout and then send
 * it through the same check.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.ZoneAddxVideoView;

public final class ZoneActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ZoneActivityBinding(@NonNull LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @NonNull
    public static ZoneActivityBinding bind(@NonNull View view) {
        int id = R.id.add_btn;
        if (((FrameLayout) ViewBindings.findChildViewById(view, id)) != null) {
            id = R.id.go_buy_or_go_settings;
            if (((TextView) ViewBindings.findChildViewById(view, id)) != null) {
                id = R.id.go_buy_or_settings;
                if (((TextView) ViewBindings.findChildViewById(view, id)) != null) {
                    id = R.id.go_buy_root;
                    if (((LinearLayout) ViewBindings.findChildViewById(view, id)) != null) {
                        id = R.id.iv_retry;
                        if (((ImageView) ViewBindings.findChildViewById(view, id)) != null) {
                            id = R.id.live_wetrtc_zone;
                            // The lookup is cast to the project's ZoneAddxVideoView, so a view
                            // with this id that has another class fails here with
                            // ClassCastException rather than with the missing-view message.
                            if (((ZoneAddxVideoView) ViewBindings.findChildViewById(view, id)) != null) {
                                id = R.id.ll_failed_page;
                                if (((LinearLayout) ViewBindings.findChildViewById(view, id)) != null) {
                                    id = R.id.rl_parent;
                                    if (((FrameLayout) ViewBindings.findChildViewById(view, id)) != null) {
                                        id = R.id.rv_zone;
                                        if (((RecyclerView) ViewBindings.findChildViewById(view, id)) != null) {
                                            id = R.id.zone_container;
                                            if (((ConstraintLayout) ViewBindings.findChildViewById(view, id)) != null) {
                                                // This line is reached only when all ten lookups
                                                // return non-null, and it requires that the bound
                                                // view is the LinearLayout root.
                                                return new ZoneActivityBinding((LinearLayout) view);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This throw is the shared exit for all ten failed checks. getResourceName turns the saved
        // id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ZoneActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ZoneActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.zone_activity, viewGroup, false);
        if (attachToParent) {
            // This line runs only when attachToParent is true, and then viewGroup must be
            // non-null.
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
