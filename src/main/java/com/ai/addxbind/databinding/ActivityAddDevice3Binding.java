/*
 * Validates and wraps the activity_add_device_3 layout, a LinearLayout root. Both inflate
 * overloads funnel into bind, which looks up six required descendants, five text views and a
 * Material checkbox, in a fixed order. It stops at the first absent one with a
 * NullPointerException carrying its resource name. The returned binding keeps only the root.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityAddDevice3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAddDevice3Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDevice3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDevice3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_device_3, parent, false);
    // The null parent passed by the one-argument inflate is paired with false, so from that path
    // addView is never called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDevice3Binding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Example: if plug_desc is absent, id is left at R.id.plug_desc when break exits, so
    // power_desc and tv_next are never looked up and the error names plug_desc.
    missingId: {
      id = R.id.have_problem;
      TextView haveProblem = ViewBindings.findChildViewById(rootView, id);
      if (haveProblem == null) {
        break missingId;
      }

      id = R.id.heard_scan_qr;
      TextView heardScanQr = ViewBindings.findChildViewById(rootView, id);
      if (heardScanQr == null) {
        break missingId;
      }

      id = R.id.heard_voice;
      MaterialCheckBox heardVoice = ViewBindings.findChildViewById(rootView, id);
      if (heardVoice == null) {
        break missingId;
      }

      id = R.id.plug_desc;
      TextView plugDesc = ViewBindings.findChildViewById(rootView, id);
      if (plugDesc == null) {
        break missingId;
      }

      id = R.id.power_desc;
      TextView powerDesc = ViewBindings.findChildViewById(rootView, id);
      if (powerDesc == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // Reached only after all six checks pass; a root of another type throws ClassCastException
      // instead of the missing-ID error.
      return new ActivityAddDevice3Binding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
