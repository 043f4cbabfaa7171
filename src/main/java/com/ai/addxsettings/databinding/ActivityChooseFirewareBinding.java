/*
 * Wraps the activity_choose_fireware layout, whose single required view is the
 * recycle_fireware_version list, a CustomerRecycleView. bind checks that it exists under the root
 * LinearLayout and keeps only that root.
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

import com.ai.addxsettings.R;
import com.ai.addxsettings.view.CustomerRecycleView;

public final class ActivityChooseFirewareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityChooseFirewareBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityChooseFirewareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.recycle_fireware_version;
      // The found view's type is inferred from the assignment, so if the view under this ID is not
      // a CustomerRecycleView, a ClassCastException is raised at this line.
      CustomerRecycleView recycleFirewareVersion = ViewBindings.findChildViewById(rootView, id);
      if (recycleFirewareVersion == null) {
        break missingId;
      }

      return new ActivityChooseFirewareBinding((LinearLayout) rootView);
    }
    // Reached only when recycle_fireware_version was not found; the message names it by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityChooseFirewareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseFirewareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done by the addView
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_choose_fireware, parent, false);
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
