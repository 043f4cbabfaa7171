/*
 * Binds a layout whose root is a LinearLayout and checks that it holds five SettingItemView
 * children: ll_camera, ll_location, ll_mic, ll_notification and ll_storage. Both inflate overloads
 * inflate without auto-attaching, optionally add the root to the parent, and delegate to bind.
 * bind aborts at the first missing ID and throws with that ID's resource name. On success, only
 * the root is kept.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.a4xstandarddesign.SettingItemView;
import com.ai.guard.vicohome.R;

public final class ActivityPermissionManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityPermissionManagerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view twice when the branch below adds it.
    View root = inflater.inflate(R.layout.activity_permission_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionManagerBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // Breaking out of this block skips the constructor call. id then names the lookup that
    // returned null, because each lookup assigns id before searching.
    missingId: {
      id = R.id.ll_camera;
      // Each child must be a SettingItemView. A view with the right ID but a different class
      // throws ClassCastException at the assignment instead of reaching the missing-ID path.
      SettingItemView llCamera = ViewBindings.findChildViewById(rootView, id);
      if (llCamera == null) {
        break missingId;
      }

      id = R.id.ll_location;
      SettingItemView llLocation = ViewBindings.findChildViewById(rootView, id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_mic;
      SettingItemView llMic = ViewBindings.findChildViewById(rootView, id);
      if (llMic == null) {
        break missingId;
      }

      // Order matters for reporting: with both ll_notification and ll_storage absent, only
      // ll_notification is named, since the walk stops here.
      id = R.id.ll_notification;
      SettingItemView llNotification = ViewBindings.findChildViewById(rootView, id);
      if (llNotification == null) {
        break missingId;
      }

      id = R.id.ll_storage;
      SettingItemView llStorage = ViewBindings.findChildViewById(rootView, id);
      if (llStorage == null) {
        break missingId;
      }

      // Reached only when all five lookups are non-null. The cast needs the root to be a
      // LinearLayout.
      return new ActivityPermissionManagerBinding((LinearLayout) rootView);
    }
    // Resolves the numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
