/*
 * Wraps the activity_network_detail layout. bind first finds the included toolbar and passes it to
 * LayoutMyToolBarInflateBinding.bind. It then checks for tv_next, the two A4XTextViews, the level
 * icon and text, and the Lottie result icon. Only the LinearLayout root is kept, and inflate goes
 * through the same bind, so every way of creating the holder fails the same way on a missing id.
 */
package com.ai.addxbind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxbind.R;
import com.airbnb.lottie.LottieAnimationView;
import com.base.resmodule.databinding.LayoutMyToolBarInflateBinding;
import com.base.resmodule.view.A4XTextView;

public final class ActivityNetworkDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private ActivityNetworkDetailBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityNetworkDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetworkDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps bind's input the same in both
    // cases; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_network_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetworkDetailBinding bind(@NonNull View rootView) {
    // Each required view is checked in turn; the first missing one breaks out with its id.
    int id;
    // The toolbar is checked first, so a layout missing it fails on my_tool_bar even if other ids
    // are also absent.
    missingId: {
      id = R.id.my_tool_bar;
      View myToolBar = ViewBindings.findChildViewById(rootView, id);
      if (myToolBar == null) {
        break missingId;
      }
      // The returned toolbar binding is discarded; this call runs before tv_next is looked up.
      LayoutMyToolBarInflateBinding.bind(myToolBar);

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The result is typed as A4XTextView, so a plain TextView carrying this id throws
      // ClassCastException on assignment instead of taking the missing-id path.
      A4XTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wifi_desc_text;
      A4XTextView wifiDescText = ViewBindings.findChildViewById(rootView, id);
      if (wifiDescText == null) {
        break missingId;
      }

      id = R.id.wifi_level_icon;
      ImageView wifiLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiLevelIcon == null) {
        break missingId;
      }

      id = R.id.wifi_level_text;
      TextView wifiLevelText = ViewBindings.findChildViewById(rootView, id);
      if (wifiLevelText == null) {
        break missingId;
      }

      id = R.id.wifi_ret_icon;
      LottieAnimationView wifiRetIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiRetIcon == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed; a root of another type throws
      // ClassCastException.
      return new ActivityNetworkDetailBinding((LinearLayout) rootView);
    }
    // For a missing wifi_ret_icon, the message ends with its package:id/wifi_ret_icon resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
