/*
 * Wraps the activity_conn_result layout. bind checks that its Lottie animations, error text views,
 * containers and included toolbar are all present, then returns a holder that exposes only the
 * ConstraintLayout root. inflate always goes through bind, so both entry points enforce the same
 * checks. The toolbar is an included layout: its view is found and passed to
 * LayoutMyToolBarInflateBinding.bind before the remaining ids are checked. Any failed lookup stops
 * with a NullPointerException naming the first missing id in check order.
 */
package com.ai.addxbind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxbind.R;
import com.airbnb.lottie.LottieAnimationView;
import com.base.resmodule.databinding.LayoutMyToolBarInflateBinding;

public final class ActivityConnResultBinding implements ViewBinding {
  /**
   * The root kept from bind. No child view is stored, so callers reach children through this root.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Private; bind is the only caller, and it calls this only after every check has passed.
   */
  private ActivityConnResultBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same as inflate(inflater, null, false): no parent LayoutParams and nothing attached.
   */
  @NonNull
  public static ActivityConnResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView lets parent supply LayoutParams
    // while keeping a single bind path. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_conn_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnResultBinding bind(@NonNull View rootView) {
    // Each required view is checked in turn; the first missing one breaks out with its id.
    int id;
    // Any break jumps past the return to the error lines at the end, with id holding the lookup
    // that failed; finishing the block returns normally.
    missingId: {
      // The animation views are checked first; if anim_complete is absent, no later lookup runs.
      id = R.id.anim_complete;
      LottieAnimationView animComplete = ViewBindings.findChildViewById(rootView, id);
      if (animComplete == null) {
        break missingId;
      }

      id = R.id.anim_repeat;
      LottieAnimationView animRepeat = ViewBindings.findChildViewById(rootView, id);
      if (animRepeat == null) {
        break missingId;
      }

      id = R.id.anim_repeat_2;
      LottieAnimationView animRepeat2 = ViewBindings.findChildViewById(rootView, id);
      if (animRepeat2 == null) {
        break missingId;
      }

      id = R.id.anim_repeat_3;
      LottieAnimationView animRepeat3 = ViewBindings.findChildViewById(rootView, id);
      if (animRepeat3 == null) {
        break missingId;
      }

      id = R.id.bind_icon_root;
      FrameLayout bindIconRoot = ViewBindings.findChildViewById(rootView, id);
      if (bindIconRoot == null) {
        break missingId;
      }

      id = R.id.bind_state_container;
      LinearLayout bindStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (bindStateContainer == null) {
        break missingId;
      }

      id = R.id.bind_state_container_root;
      LinearLayout bindStateContainerRoot = ViewBindings.findChildViewById(rootView, id);
      if (bindStateContainerRoot == null) {
        break missingId;
      }

      id = R.id.cable_error_other;
      TextView cableErrorOther = ViewBindings.findChildViewById(rootView, id);
      if (cableErrorOther == null) {
        break missingId;
      }

      id = R.id.cable_timeout_error;
      TextView cableTimeoutError = ViewBindings.findChildViewById(rootView, id);
      if (cableTimeoutError == null) {
        break missingId;
      }

      id = R.id.cable_unsupport_cable_error;
      TextView cableUnsupportCableError = ViewBindings.findChildViewById(rootView, id);
      if (cableUnsupportCableError == null) {
        break missingId;
      }

      id = R.id.connecting;
      TextView connecting = ViewBindings.findChildViewById(rootView, id);
      if (connecting == null) {
        break missingId;
      }

      id = R.id.connecting_ap_info;
      TextView connectingApInfo = ViewBindings.findChildViewById(rootView, id);
      if (connectingApInfo == null) {
        break missingId;
      }

      id = R.id.connecting_tips;
      TextView connectingTips = ViewBindings.findChildViewById(rootView, id);
      if (connectingTips == null) {
        break missingId;
      }

      id = R.id.error_ip_acquire;
      TextView errorIpAcquire = ViewBindings.findChildViewById(rootView, id);
      if (errorIpAcquire == null) {
        break missingId;
      }

      id = R.id.error_no_voice;
      TextView errorNoVoice = ViewBindings.findChildViewById(rootView, id);
      if (errorNoVoice == null) {
        break missingId;
      }

      id = R.id.error_not_support_wire;
      TextView errorNotSupportWire = ViewBindings.findChildViewById(rootView, id);
      if (errorNotSupportWire == null) {
        break missingId;
      }

      id = R.id.error_other;
      TextView errorOther = ViewBindings.findChildViewById(rootView, id);
      if (errorOther == null) {
        break missingId;
      }

      id = R.id.error_root;
      ConstraintLayout errorRoot = ViewBindings.findChildViewById(rootView, id);
      if (errorRoot == null) {
        break missingId;
      }

      id = R.id.error_wifi_net;
      TextView errorWifiNet = ViewBindings.findChildViewById(rootView, id);
      if (errorWifiNet == null) {
        break missingId;
      }

      id = R.id.error_wifi_password;
      TextView errorWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (errorWifiPassword == null) {
        break missingId;
      }

      id = R.id.get_ip_time_out;
      TextView getIpTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (getIpTimeOut == null) {
        break missingId;
      }

      id = R.id.ll_error_container_sim4g;
      LinearLayout llErrorContainerSim4g = ViewBindings.findChildViewById(rootView, id);
      if (llErrorContainerSim4g == null) {
        break missingId;
      }

      // my_tool_bar is looked up as a plain View, so the type of its root does not matter for this
      // check.
      id = R.id.my_tool_bar;
      View myToolBar = ViewBindings.findChildViewById(rootView, id);
      if (myToolBar == null) {
        break missingId;
      }
      // The toolbar view is handed to LayoutMyToolBarInflateBinding.bind before the later ids are
      // looked up. The binding it returns is not kept, so this call matters only for what that
      // bind itself does.
      LayoutMyToolBarInflateBinding.bind(myToolBar);

      id = R.id.no_sim_card_error;
      TextView noSimCardError = ViewBindings.findChildViewById(rootView, id);
      if (noSimCardError == null) {
        break missingId;
      }

      id = R.id.no_sound_error_other;
      TextView noSoundErrorOther = ViewBindings.findChildViewById(rootView, id);
      if (noSoundErrorOther == null) {
        break missingId;
      }

      id = R.id.other_error;
      TextView otherError = ViewBindings.findChildViewById(rootView, id);
      if (otherError == null) {
        break missingId;
      }

      id = R.id.rl_error_container;
      LinearLayout rlErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlErrorContainer == null) {
        break missingId;
      }

      id = R.id.rl_error_container_cable;
      LinearLayout rlErrorContainerCable = ViewBindings.findChildViewById(rootView, id);
      if (rlErrorContainerCable == null) {
        break missingId;
      }

      // The cast sits before the sim_card checks. A root of another type therefore throws
      // ClassCastException even when one of those later views is missing, and that missing id is
      // never reported.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.sim_card_auth_error;
      TextView simCardAuthError = ViewBindings.findChildViewById(rootView, id);
      if (simCardAuthError == null) {
        break missingId;
      }

      id = R.id.sim_card_cannot_network_error;
      TextView simCardCannotNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (simCardCannotNetworkError == null) {
        break missingId;
      }

      id = R.id.sim_card_cloud_error;
      TextView simCardCloudError = ViewBindings.findChildViewById(rootView, id);
      if (simCardCloudError == null) {
        break missingId;
      }

      id = R.id.sim_card_weak_signal_error;
      TextView simCardWeakSignalError = ViewBindings.findChildViewById(rootView, id);
      if (simCardWeakSignalError == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded; the root cast earlier is the only
      // constructor argument.
      return new ActivityConnResultBinding(rootView1);
    }
    // Example: with no error_root in the tree, id still holds R.id.error_root and the message ends
    // with its package:id/error_root name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
