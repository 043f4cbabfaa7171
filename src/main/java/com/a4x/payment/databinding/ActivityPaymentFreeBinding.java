/*
 * Binds the activity_payment_free layout, whose root is a ConstraintLayout. inflate builds the
 * view tree, adds it to a parent when asked, and hands the root to bind. bind walks five required
 * child IDs in a fixed order. It either wraps the root or throws an exception that names the first
 * absent ID. The child lookups only confirm that the views are present; the binding holds just the
 * root.
 */
package com.a4x.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.R;

public final class ActivityPaymentFreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityPaymentFreeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent only as the source of layout params, and attaching happens below.
    // That step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payment_free, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentFreeBinding bind(@NonNull View rootView) {
    // Every required child view must exist; the first missing one is reported by its ID.
    int id;
    // id is reassigned before each lookup. When a break leaves the block, id still holds the ID
    // whose lookup failed.
    missingId: {
      id = R.id.ll_payment_bottom;
      LinearLayout llPaymentBottom = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentBottom == null) {
        break missingId;
      }

      id = R.id.ll_payment_bottom_root;
      LinearLayout llPaymentBottomRoot = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentBottomRoot == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a ConstraintLayout raises
      // ClassCastException only after both ll_payment_bottom IDs have been found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.pay_layout_container;
      LinearLayout payLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (payLayoutContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      return new ActivityPaymentFreeBinding(rootLayout);
    }
    // For example, if the first three lookups pass and tv_cancel is missing, the message ends in
    // id/tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
