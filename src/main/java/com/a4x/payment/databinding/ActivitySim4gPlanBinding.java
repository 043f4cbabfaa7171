/*
 * Binds activity_sim4g_plan, which is rooted in a LinearLayout. inflate produces the tree,
 * attaches it when asked, and always passes the new root to bind. bind checks six required
 * children in a fixed order: TextViews, a LinearLayout, a FrameLayout and a NestedScrollView. It
 * returns a binding around the root or throws with the first absent ID.
 */
package com.a4x.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.R;

public final class ActivitySim4gPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivitySim4gPlanBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySim4gPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySim4gPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only sets layout params. The addView below runs when
    // attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sim4g_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySim4gPlanBinding bind(@NonNull View rootView) {
    // Every required child view must exist; the first missing one is reported by its ID.
    int id;
    // The order of the lookups decides which ID is reported. If both go_pay and scrollView are
    // missing, the message names go_pay.
    missingId: {
      id = R.id.data_usage_4g_tip;
      TextView dataUsage4gTip = ViewBindings.findChildViewById(rootView, id);
      if (dataUsage4gTip == null) {
        break missingId;
      }

      id = R.id.go_pay;
      TextView goPay = ViewBindings.findChildViewById(rootView, id);
      if (goPay == null) {
        break missingId;
      }

      id = R.id.item_bird_bottom_desc;
      TextView itemBirdBottomDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemBirdBottomDesc == null) {
        break missingId;
      }

      id = R.id.ll_go_pay;
      LinearLayout llGoPay = ViewBindings.findChildViewById(rootView, id);
      if (llGoPay == null) {
        break missingId;
      }

      id = R.id.product_container;
      FrameLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // scrollView must be a NestedScrollView. Another view type under this ID raises
      // ClassCastException at this assignment.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new ActivitySim4gPlanBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
