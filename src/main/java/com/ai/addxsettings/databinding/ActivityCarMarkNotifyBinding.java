/*
 * Wraps the activity_car_mark_notify layout. bind requires the ll_car_container LinearLayout and
 * two choose items, my_car and other_car, under the root, then builds the binding from the root
 * LinearLayout, which getRoot returns.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxbase.view.CommonChooseItemView;
import com.ai.addxsettings.R;

public final class ActivityCarMarkNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityCarMarkNotifyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityCarMarkNotifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing ID ends the block at once and later IDs are not searched, so with my_car and
    // other_car both gone, only my_car is reported.
    missingId: {
      id = R.id.ll_car_container;
      LinearLayout llCarContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCarContainer == null) {
        break missingId;
      }

      id = R.id.my_car;
      CommonChooseItemView myCar = ViewBindings.findChildViewById(rootView, id);
      if (myCar == null) {
        break missingId;
      }

      id = R.id.other_car;
      CommonChooseItemView otherCar = ViewBindings.findChildViewById(rootView, id);
      if (otherCar == null) {
        break missingId;
      }

      return new ActivityCarMarkNotifyBinding((LinearLayout) rootView);
    }
    // The ID is turned into its full resource name for the message; the exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityCarMarkNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, returning a root with no parent; the caller adds it
    // to the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarMarkNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_car_mark_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
