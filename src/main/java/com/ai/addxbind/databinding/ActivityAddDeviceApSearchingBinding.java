/*
 * Validates and wraps the activity_add_device_ap_searching layout, rooted in a FrameLayout.
 * inflate builds the views, attaches the root to the parent only when asked, and hands it to bind.
 * bind checks seven required descendants in order, including a list view, a ViewStub, a
 * ConstraintLayout and a Lottie animation view. It throws a NullPointerException naming the first
 * one missing; otherwise the binding exposes only the root.
 */
package com.ai.addxbind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvovia.common.ui.BaseRecycleView;
import com.ai.addxbind.R;
import com.airbnb.lottie.LottieAnimationView;

public final class ActivityAddDeviceApSearchingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityAddDeviceApSearchingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceApSearchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceApSearchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from the parent without adding the root to it.
    View root = inflater.inflate(R.layout.activity_add_device_ap_searching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceApSearchingBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Compared with ActivityAddDevice2Binding, this layout requires no bottom_text, root_normal or
    // searched_device_pop, and adds time_out_text.
    missingId: {
      id = R.id.blue_list;
      BaseRecycleView blueList = ViewBindings.findChildViewById(rootView, id);
      if (blueList == null) {
        break missingId;
      }

      // The ViewStub must still be uninflated when bind runs: an inflated stub removes itself from
      // the tree, so binding the same root again afterwards would report this ID as missing.
      id = R.id.layout_dialog_no_root;
      ViewStub layoutDialogNoRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogNoRoot == null) {
        break missingId;
      }

      id = R.id.scene_2_root;
      ConstraintLayout scene2Root = ViewBindings.findChildViewById(rootView, id);
      if (scene2Root == null) {
        break missingId;
      }

      id = R.id.searched_device;
      ImageView searchedDevice = ViewBindings.findChildViewById(rootView, id);
      if (searchedDevice == null) {
        break missingId;
      }

      id = R.id.searching_anim;
      LottieAnimationView searchingAnim = ViewBindings.findChildViewById(rootView, id);
      if (searchingAnim == null) {
        break missingId;
      }

      id = R.id.time_out_text;
      TextView timeOutText = ViewBindings.findChildViewById(rootView, id);
      if (timeOutText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Returns only when every lookup succeeds; the FrameLayout cast requires the layout root to
      // be that type.
      return new ActivityAddDeviceApSearchingBinding((FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
