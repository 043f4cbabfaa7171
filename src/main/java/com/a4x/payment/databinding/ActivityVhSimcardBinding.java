/*
 * Binds activity_vh_simcard, whose root is a LinearLayout. inflate builds the tree, may attach it
 * to parent, and hands the root to bind. bind confirms eighteen ids in a fixed order before
 * wrapping the root, and passes the view found under tv_to_buy on to PartPayButtonBinding.bind.
 * Only the root is kept. The first id that cannot be found ends the checks with a
 * NullPointerException naming it.
 */
package com.a4x.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.R;
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer;

public final class ActivityVhSimcardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityVhSimcardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVhSimcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVhSimcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so parent, if given, only shapes the root's layout params.
    // Attachment happens separately below, and it throws if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.activity_vh_simcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVhSimcardBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break leaves it on the first absent view. For
    // example, if btn_thanks and the three iv_ views exist but layout_area does not, id stays
    // R.id.layout_area.
    int id;
    missingId: {
      id = R.id.btn_thanks;
      TextView btnThanks = ViewBindings.findChildViewById(rootView, id);
      if (btnThanks == null) {
        break missingId;
      }

      id = R.id.iv_maximum_speed;
      ImageView ivMaximumSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivMaximumSpeed == null) {
        break missingId;
      }

      id = R.id.iv_multi_carrier;
      ImageView ivMultiCarrier = ViewBindings.findChildViewById(rootView, id);
      if (ivMultiCarrier == null) {
        break missingId;
      }

      id = R.id.iv_unlimited_data;
      ImageView ivUnlimitedData = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlimitedData == null) {
        break missingId;
      }

      id = R.id.layout_area;
      LinearLayout layoutArea = ViewBindings.findChildViewById(rootView, id);
      if (layoutArea == null) {
        break missingId;
      }

      id = R.id.ll_maximum_speed;
      LinearLayout llMaximumSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llMaximumSpeed == null) {
        break missingId;
      }

      id = R.id.ll_multi_carrier;
      LinearLayout llMultiCarrier = ViewBindings.findChildViewById(rootView, id);
      if (llMultiCarrier == null) {
        break missingId;
      }

      id = R.id.ll_sim4g_plan_data;
      // findChildViewById is generic, so if the view under this id is not a
      // CheckLinearLayoutContainer, the implicit cast on assignment throws ClassCastException
      // instead of reaching the missing-id path.
      CheckLinearLayoutContainer llSim4gPlanData = ViewBindings.findChildViewById(rootView, id);
      if (llSim4gPlanData == null) {
        break missingId;
      }

      id = R.id.ll_unlimited_data;
      LinearLayout llUnlimitedData = ViewBindings.findChildViewById(rootView, id);
      if (llUnlimitedData == null) {
        break missingId;
      }

      id = R.id.product_container;
      FrameLayout productContainer = ViewBindings.findChildViewById(rootView, id);
      if (productContainer == null) {
        break missingId;
      }

      id = R.id.title_payment;
      ImageView titlePayment = ViewBindings.findChildViewById(rootView, id);
      if (titlePayment == null) {
        break missingId;
      }

      id = R.id.top_text_title;
      TextView topTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTextTitle == null) {
        break missingId;
      }

      id = R.id.tv_plan_desc;
      TextView tvPlanDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDesc == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_to_buy;
      // Typed only as View; its inner views are left to PartPayButtonBinding.bind below.
      View tvToBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvToBuy == null) {
        break missingId;
      }
      // This runs before tv_vh_price, vh_sim and vh_sim_rights are checked, so any exception it
      // throws surfaces ahead of their missing-id errors.
      PartPayButtonBinding binding_tvToBuy = PartPayButtonBinding.bind(tvToBuy);

      id = R.id.tv_vh_price;
      TextView tvVhPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVhPrice == null) {
        break missingId;
      }

      id = R.id.vh_sim;
      ConstraintLayout vhSim = ViewBindings.findChildViewById(rootView, id);
      if (vhSim == null) {
        break missingId;
      }

      id = R.id.vh_sim_rights;
      LinearLayout vhSimRights = ViewBindings.findChildViewById(rootView, id);
      if (vhSimRights == null) {
        break missingId;
      }

      // Cast only after all eighteen lookups pass; a root of another type throws
      // ClassCastException here.
      return new ActivityVhSimcardBinding((LinearLayout) rootView);
    }
    // The message uses the full resource name of whichever id the loop stopped on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
