/*
 * Wraps the activity_guide_install layout, whose root is a LinearLayout. bind checks for the
 * doorbell_battery and doorbell_line text views and the icon image, then returns a holder of the
 * root alone. inflate always goes through bind, so both entry points share those checks.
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

public final class ActivityGuideInstallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private ActivityGuideInstallBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityGuideInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens separately after inflation, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_guide_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideInstallBinding bind(@NonNull View rootView) {
    // Each required view is checked in turn; the first missing one breaks out with its id.
    int id;
    // If doorbell_line and icon are both absent, doorbell_line is checked first and is the one
    // reported.
    missingId: {
      id = R.id.doorbell_battery;
      TextView doorbellBattery = ViewBindings.findChildViewById(rootView, id);
      if (doorbellBattery == null) {
        break missingId;
      }

      id = R.id.doorbell_line;
      TextView doorbellLine = ViewBindings.findChildViewById(rootView, id);
      if (doorbellLine == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast comes after the three lookups, so a missing child is reported before a wrong root
      // type is detected.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new ActivityGuideInstallBinding(rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the id as package:id/entry, for example ending in :id/icon when the image
    // is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
