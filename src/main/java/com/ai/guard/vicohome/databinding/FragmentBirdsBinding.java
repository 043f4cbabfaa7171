/*
 * Inflates or wraps the fragment_birds layout with a FrameLayout root. bind checks that five
 * required children exist before returning a binding that exposes only the root. Both inflate
 * overloads go through bind, so every instance has passed these checks.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.CustomerRecycleView;

public final class FragmentBirdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentBirdsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBirdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBirdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params. Attaching happens separately
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_birds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBirdsBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id set to the absent view's ID. That ID then becomes the
    // resource name in the exception message.
    missingId: {
      id = R.id.bird_buy_vip;
      FrameLayout birdBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (birdBuyVip == null) {
        break missingId;
      }

      id = R.id.birds_info;
      RelativeLayout birdsInfo = ViewBindings.findChildViewById(rootView, id);
      if (birdsInfo == null) {
        break missingId;
      }

      id = R.id.birds_list;
      // findChildViewById is generic, so the assigned type acts as a cast. If the view under
      // birds_list is not a CustomerRecycleView, the assignment throws ClassCastException rather
      // than taking the missing-view path.
      CustomerRecycleView birdsList = ViewBindings.findChildViewById(rootView, id);
      if (birdsList == null) {
        break missingId;
      }

      id = R.id.birds_list_head;
      LinearLayout birdsListHead = ViewBindings.findChildViewById(rootView, id);
      if (birdsListHead == null) {
        break missingId;
      }

      id = R.id.view_birds_no_device_tip;
      TextView viewBirdsNoDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (viewBirdsNoDeviceTip == null) {
        break missingId;
      }

      // Reached only after all five children were found. The layout's root must be a FrameLayout
      // for this cast to succeed.
      return new FragmentBirdsBinding((FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only view_birds_no_device_tip is absent, id holds that ID here. The message
    // then ends with its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
