/*
 * Validates and wraps the activity_add_device_2 layout, rooted in a FrameLayout. inflate builds
 * the view tree and passes its root to bind, which checks nine required descendants in order and
 * throws a NullPointerException naming the first one missing. The root_normal view is also handed
 * to ActivityAddDevice2SceneNormalBinding.bind. A failure inside that included layout therefore
 * surfaces from the nested call, with its own missing ID.
 */
package com.ai.addxbind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvovia.common.ui.BaseRecycleView;
import com.ai.addxbind.R;
import com.airbnb.lottie.LottieAnimationView;

public final class ActivityAddDevice2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityAddDevice2Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDevice2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDevice2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_device_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDevice2Binding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in declaration order, so the reported ID is the earliest missing one, not
    // necessarily the only one.
    missingId: {
      id = R.id.blue_list;
      BaseRecycleView blueList = ViewBindings.findChildViewById(rootView, id);
      if (blueList == null) {
        break missingId;
      }

      id = R.id.bottom_text;
      LinearLayout bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      // A ViewStub is found only while it is still in the tree; once inflated, the stub replaces
      // itself, so a later bind of the same root would report this ID as missing.
      id = R.id.layout_dialog_no_root;
      ViewStub layoutDialogNoRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogNoRoot == null) {
        break missingId;
      }

      // root_normal is looked up as a plain View because its checks are delegated to the nested
      // binding below, whose own bind casts it to LinearLayout.
      id = R.id.root_normal;
      View rootNormal = ViewBindings.findChildViewById(rootView, id);
      if (rootNormal == null) {
        break missingId;
      }
      // Validates the included scene layout; the result is not kept.
      ActivityAddDevice2SceneNormalBinding.bind(rootNormal);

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

      id = R.id.searched_device_pop;
      TextView searchedDevicePop = ViewBindings.findChildViewById(rootView, id);
      if (searchedDevicePop == null) {
        break missingId;
      }

      id = R.id.searching_anim;
      LottieAnimationView searchingAnim = ViewBindings.findChildViewById(rootView, id);
      if (searchingAnim == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups and the nested bind succeed; the cast requires the
      // layout root to be a FrameLayout.
      return new ActivityAddDevice2Binding((FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
