/*
 * Checks and wraps the activity_add_device_1 layout, whose root is a FrameLayout. inflate turns
 * the layout resource into views, optionally attaches the root to a parent, and passes it to bind.
 * bind looks up eleven required descendants in a fixed order; the first one absent stops the
 * search and produces a NullPointerException naming it. Only the root is stored, so callers reach
 * the children through getRoot().
 */
package com.ai.addxbind.databinding;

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

import com.ai.addxbind.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityAddDevice1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityAddDevice1Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDevice1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDevice1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_device_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDevice1Binding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // id is rewritten before every lookup, so when a lookup fails and break leaves the block, id
    // still holds the ID that was not found; the successful path returns from inside the block and
    // never reaches the throw below.
    missingId: {
      id = R.id.bind_model_battery;
      LinearLayout bindModelBattery = ViewBindings.findChildViewById(rootView, id);
      if (bindModelBattery == null) {
        break missingId;
      }

      id = R.id.bind_model_plugin;
      LinearLayout bindModelPlugin = ViewBindings.findChildViewById(rootView, id);
      if (bindModelPlugin == null) {
        break missingId;
      }

      id = R.id.bind_start_model_light;
      LinearLayout bindStartModelLight = ViewBindings.findChildViewById(rootView, id);
      if (bindStartModelLight == null) {
        break missingId;
      }

      id = R.id.can_not_power_up;
      TextView canNotPowerUp = ViewBindings.findChildViewById(rootView, id);
      if (canNotPowerUp == null) {
        break missingId;
      }

      id = R.id.heard_light_on;
      TextView heardLightOn = ViewBindings.findChildViewById(rootView, id);
      if (heardLightOn == null) {
        break missingId;
      }

      id = R.id.heard_voice;
      // The declared type must match the view in the layout: findChildViewById returns the
      // requested type, and the result is cast on assignment, so a heard_voice view that is not a
      // MaterialCheckBox fails with ClassCastException rather than the missing-ID error.
      MaterialCheckBox heardVoice = ViewBindings.findChildViewById(rootView, id);
      if (heardVoice == null) {
        break missingId;
      }

      id = R.id.scene_root;
      ConstraintLayout sceneRoot = ViewBindings.findChildViewById(rootView, id);
      if (sceneRoot == null) {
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

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new ActivityAddDevice1Binding((FrameLayout) rootView);
    }
    // getResourceName turns the int ID back into a readable package:id/name string, for example
    // one ending in id/tv_next when that view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
