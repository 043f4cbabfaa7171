/*
 * Binds activity_thirdpart_simcard, whose root is a ConstraintLayout. inflate builds the tree,
 * adds it to a parent when asked, and passes the root to bind. bind checks twenty required
 * children in a fixed order, including image views, two Buttons, linear layouts, text views and
 * two nested ConstraintLayouts. It either wraps the root or throws and names the first ID not
 * found.
 */
package com.a4x.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.R;

public final class ActivityThirdpartSimcardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityThirdpartSimcardBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdpartSimcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdpartSimcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so parent only supplies layout params. Attaching happens next and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_thirdpart_simcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdpartSimcardBinding bind(@NonNull View rootView) {
    // Every required child view must exist; the first missing one is reported by its ID.
    int id;
    // Each step overwrites id before searching. Any break leaves id holding the ID that was not
    // found, and the lookups after it never run.
    missingId: {
      // The cb_ IDs are bound as ImageView, so the layout must have image views there. Another
      // view type raises ClassCastException at the assignment.
      id = R.id.cb_third_part;
      ImageView cbThirdPart = ViewBindings.findChildViewById(rootView, id);
      if (cbThirdPart == null) {
        break missingId;
      }

      id = R.id.cb_vh;
      ImageView cbVh = ViewBindings.findChildViewById(rootView, id);
      if (cbVh == null) {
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

      id = R.id.ll_third_part_button;
      LinearLayout llThirdPartButton = ViewBindings.findChildViewById(rootView, id);
      if (llThirdPartButton == null) {
        break missingId;
      }

      id = R.id.ll_third_part_desc;
      LinearLayout llThirdPartDesc = ViewBindings.findChildViewById(rootView, id);
      if (llThirdPartDesc == null) {
        break missingId;
      }

      id = R.id.ll_unlimited_data;
      LinearLayout llUnlimitedData = ViewBindings.findChildViewById(rootView, id);
      if (llUnlimitedData == null) {
        break missingId;
      }

      id = R.id.ll_vh_button;
      LinearLayout llVhButton = ViewBindings.findChildViewById(rootView, id);
      if (llVhButton == null) {
        break missingId;
      }

      id = R.id.ll_vh_desc;
      LinearLayout llVhDesc = ViewBindings.findChildViewById(rootView, id);
      if (llVhDesc == null) {
        break missingId;
      }

      // third_part_continue and vh_continue are required to be Buttons. A view of another type
      // under either ID fails the assignment with ClassCastException.
      id = R.id.third_part_continue;
      Button thirdPartContinue = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartContinue == null) {
        break missingId;
      }

      id = R.id.third_part_sim;
      // third_part_sim and vh_sim must be ConstraintLayouts below the root. The search covers only
      // the root's descendants, never the root itself.
      ConstraintLayout thirdPartSim = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartSim == null) {
        break missingId;
      }

      id = R.id.title_payment;
      ImageView titlePayment = ViewBindings.findChildViewById(rootView, id);
      if (titlePayment == null) {
        break missingId;
      }

      id = R.id.vh_continue;
      Button vhContinue = ViewBindings.findChildViewById(rootView, id);
      if (vhContinue == null) {
        break missingId;
      }

      id = R.id.vh_desc_info;
      TextView vhDescInfo = ViewBindings.findChildViewById(rootView, id);
      if (vhDescInfo == null) {
        break missingId;
      }

      id = R.id.vh_desc_title;
      TextView vhDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (vhDescTitle == null) {
        break missingId;
      }

      id = R.id.vh_sim;
      ConstraintLayout vhSim = ViewBindings.findChildViewById(rootView, id);
      if (vhSim == null) {
        break missingId;
      }

      // vh_sim_rights is the last check, so reaching the return means all twenty IDs were found.
      id = R.id.vh_sim_rights;
      LinearLayout vhSimRights = ViewBindings.findChildViewById(rootView, id);
      if (vhSimRights == null) {
        break missingId;
      }

      // The root cast comes only after every lookup. A root of the wrong type therefore throws
      // ClassCastException rather than the missing-view message.
      return new ActivityThirdpartSimcardBinding((ConstraintLayout) rootView);
    }
    // For example, if only vh_desc_title is absent, the seventeen earlier checks pass, id is
    // R.id.vh_desc_title, and the message ends in id/vh_desc_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
