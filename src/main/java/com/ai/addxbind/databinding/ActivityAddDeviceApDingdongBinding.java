/*
 * Checks and wraps the activity_add_device_ap_dingdong layout, a LinearLayout root. Its bind
 * requires the same seven view IDs, with the same types and order, as
 * ActivityAddDevice2SceneNormalBinding, but it inflates and binds a different layout resource.
 * inflate creates the tree and optionally attaches it to a parent before bind verifies each child.
 * The first child missing causes a NullPointerException naming it.
 */
package com.ai.addxbind.databinding;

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

import com.ai.addxbind.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityAddDeviceApDingdongBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAddDeviceApDingdongBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceApDingdongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceApDingdongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_device_ap_dingdong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceApDingdongBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.camera_voice;
      // camera_voice must be a SimpleDraweeView in the layout; the generic lookup's result is cast
      // to that type on assignment, so another view class fails with ClassCastException.
      SimpleDraweeView cameraVoice = ViewBindings.findChildViewById(rootView, id);
      if (cameraVoice == null) {
        break missingId;
      }

      id = R.id.ding_voice;
      LinearLayout dingVoice = ViewBindings.findChildViewById(rootView, id);
      if (dingVoice == null) {
        break missingId;
      }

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

      // Casting the root here, before tv_next and voice_icon are checked, means a non-LinearLayout
      // root fails with ClassCastException even if those views are also missing.
      LinearLayout rootScene = (LinearLayout) rootView;

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.voice_icon;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      return new ActivityAddDeviceApDingdongBinding(rootScene);
    }
    // Only reached via break, with id holding the failed lookup; getResourceName resolves it to a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
