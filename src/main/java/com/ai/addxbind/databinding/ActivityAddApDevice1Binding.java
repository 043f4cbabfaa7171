/*
 * Wraps the inflated activity_add_ap_device_1 layout, whose root is a LinearLayout, after checking
 * that its connect_ap_bind and connect_wifi_bind text views exist. Either inflate overload
 * inflates the layout and hands the root to bind. bind looks up each required child and, on the
 * first miss, throws a NullPointerException with that view's resource name. Only the root is
 * stored and returned by getRoot.
 */
package com.ai.addxbind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxbind.R;

public final class ActivityAddApDevice1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAddApDevice1Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddApDevice1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddApDevice1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot lets parent supply only layout parameters; attaching, when
    // asked, is done separately below.
    View root = inflater.inflate(R.layout.activity_add_ap_device_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddApDevice1Binding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.connect_ap_bind;
      TextView connectApBind = ViewBindings.findChildViewById(rootView, id);
      if (connectApBind == null) {
        break missingId;
      }

      id = R.id.connect_wifi_bind;
      TextView connectWifiBind = ViewBindings.findChildViewById(rootView, id);
      if (connectWifiBind == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of any other type throws
      // ClassCastException here instead of returning a binding.
      return new ActivityAddApDevice1Binding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
