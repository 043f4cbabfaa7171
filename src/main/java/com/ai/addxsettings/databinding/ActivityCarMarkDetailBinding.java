/*
 * Wraps the activity_car_mark_detail layout. bind confirms three descendants (the delete text, the
 * gl_img_container RecyclerView and the ll_bottom_opt_container LinearLayoutCompat) and then wraps
 * the root LinearLayout.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxsettings.R;

public final class ActivityCarMarkDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityCarMarkDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityCarMarkDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each check sets id before searching. When delete is present but gl_img_container is not, the
    // break leaves id at gl_img_container and the thrown message names it.
    missingId: {
      id = R.id.delete;
      AppCompatTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.gl_img_container;
      RecyclerView glImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (glImgContainer == null) {
        break missingId;
      }

      // findChildViewById looks below the root, not at the root itself, so these IDs must sit on
      // descendants of the layout's top element.
      id = R.id.ll_bottom_opt_container;
      LinearLayoutCompat llBottomOptContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomOptContainer == null) {
        break missingId;
      }

      return new ActivityCarMarkDetailBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityCarMarkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarMarkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays unattached, so the returned view is the layout root. With attachToParent
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_car_mark_detail, parent, false);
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
