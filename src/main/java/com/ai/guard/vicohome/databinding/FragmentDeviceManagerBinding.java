/*
 * Inflates or wraps the fragment_device_manager layout with a LinearLayout root. bind confirms
 * that bottom_text and crv_device exist, in that order, before returning a binding that exposes
 * only the root.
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
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;

public final class FragmentDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentDeviceManagerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent for layout params without attaching. The attachToParent branch
    // then adds the view once, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceManagerBinding bind(@NonNull View rootView) {
    int id;
    // If bottom_text is absent, the break happens with id on bottom_text, so crv_device is never
    // looked up.
    missingId: {
      id = R.id.bottom_text;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.crv_device;
      // The generic lookup is cast to CustomerRecycleView on assignment. A view of another class
      // under crv_device throws ClassCastException instead of reaching the null check.
      CustomerRecycleView crvDevice = ViewBindings.findChildViewById(rootView, id);
      if (crvDevice == null) {
        break missingId;
      }

      return new FragmentDeviceManagerBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name of whichever ID id held at the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
