/*
 * Wraps the activity_car_mark layout. inflate builds the tree, and bind requires six descendants
 * before it wraps the root LinearLayout: a ConstraintLayout container, a RecyclerView, a
 * LinearLayoutCompat, two AppCompatTextView labels and a ViewStub named vs_error. getRoot returns
 * that root; no other view is kept.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxsettings.R;

public final class ActivityCarMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityCarMarkBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityCarMarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are tried in the order shown. The first null sends control past the block with id still
    // set, so the reported name is always the earliest missing one.
    missingId: {
      id = R.id.cl_car_mark_container;
      ConstraintLayout clCarMarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (clCarMarkContainer == null) {
        break missingId;
      }

      id = R.id.gl_known_container;
      RecyclerView glKnownContainer = ViewBindings.findChildViewById(rootView, id);
      if (glKnownContainer == null) {
        break missingId;
      }

      id = R.id.ll_bottom_opt_container;
      LinearLayoutCompat llBottomOptContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomOptContainer == null) {
        break missingId;
      }

      id = R.id.tv_delete_label;
      AppCompatTextView tvDeleteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteLabel == null) {
        break missingId;
      }

      id = R.id.tv_merge_label;
      AppCompatTextView tvMergeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMergeLabel == null) {
        break missingId;
      }

      // A ViewStub stays in the tree only until it is inflated, after which this ID may no longer
      // resolve. On a fresh tree from inflate, the stub is still present.
      id = R.id.vs_error;
      ViewStub vsError = ViewBindings.findChildViewById(rootView, id);
      if (vsError == null) {
        break missingId;
      }

      return new ActivityCarMarkBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityCarMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then calls addView when attachToParent is true; a null parent with true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_car_mark, parent, false);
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
