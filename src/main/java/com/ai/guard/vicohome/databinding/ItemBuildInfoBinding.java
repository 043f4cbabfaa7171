/*
 * Inflates or wraps the item_build_info layout, a LinearLayout holding tv_key and tv_value. bind
 * checks both children in that order before returning a binding that exposes only the root.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.guard.vicohome.R;

public final class ItemBuildInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemBuildInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuildInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuildInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params only. The branch below attaches the view
    // once, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_build_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuildInfoBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the first absent child. If tv_key is absent, tv_value is never looked
    // up.
    missingId: {
      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type throws ClassCastException here after
      // both children were found.
      return new ItemBuildInfoBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the ID held at the break, for example one
    // ending in "id/tv_value".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
