/*
 * Wraps the activity_device_base_info layout, whose root is a ScrollView rather than a
 * LinearLayout. bind requires the ll_device_base LinearLayout beneath it and then keeps the
 * ScrollView, which getRoot returns.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxsettings.R;

public final class ActivityDeviceBaseInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private ActivityDeviceBaseInfoBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityDeviceBaseInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ll_device_base;
      // ll_device_base is searched among the ScrollView's descendants; if it is absent, control
      // jumps to the exception with id still set to it.
      LinearLayout llDeviceBase = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceBase == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ScrollView; any other type throws
      // ClassCastException.
      return new ActivityDeviceBaseInfoBinding((ScrollView) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityDeviceBaseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBaseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws NullPointerException at addView. Otherwise the
    // root is bound whether or not it was attached.
    View root = inflater.inflate(R.layout.activity_device_base_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
