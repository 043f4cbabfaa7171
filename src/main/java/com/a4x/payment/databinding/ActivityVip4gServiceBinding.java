/*
 * Binds activity_vip_4g_service, whose root is a FrameLayout. inflate builds the tree, may attach
 * it to parent, and calls bind. bind casts the root first, then requires twelve ids in order
 * before wrapping the cast root. The view under my_tool_bar is passed on to
 * LayoutMyToolBarInflateBinding.bind. A missing id ends the checks with a NullPointerException
 * naming it.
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
import com.ai.addxbase.view.CommonSettingItemView;
import com.base.resmodule.databinding.LayoutMyToolBarInflateBinding;

public final class ActivityVip4gServiceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityVip4gServiceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVip4gServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVip4gServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without adding the root.
    // The addView below attaches it when asked, which fails if parent is null.
    View root = inflater.inflate(R.layout.activity_vip_4g_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVip4gServiceBinding bind(@NonNull View rootView) {
    // Unlike the other bindings here, the cast comes before any lookup, so a root of the wrong
    // type throws ClassCastException before a single id is checked.
    FrameLayout rootLayout = (FrameLayout) rootView;
    // id holds the lookup in progress. If cs_vip_service_video_history, desc_title and
    // device_manager are found but my_tool_bar is not, id stays R.id.my_tool_bar and the exception
    // names it.
    int id;
    missingId: {
      id = R.id.cs_vip_service_video_history;
      // The generic lookup casts on assignment, so a view of another class under this id throws
      // ClassCastException rather than taking the missing-id path.
      CommonSettingItemView csVipServiceVideoHistory = ViewBindings.findChildViewById(rootView, id);
      if (csVipServiceVideoHistory == null) {
        break missingId;
      }

      id = R.id.desc_title;
      TextView descTitle = ViewBindings.findChildViewById(rootView, id);
      if (descTitle == null) {
        break missingId;
      }

      id = R.id.device_manager;
      TextView deviceManager = ViewBindings.findChildViewById(rootView, id);
      if (deviceManager == null) {
        break missingId;
      }

      id = R.id.my_tool_bar;
      // Fetched as a plain View because its children are bound through
      // LayoutMyToolBarInflateBinding.bind next.
      View myToolBar = ViewBindings.findChildViewById(rootView, id);
      if (myToolBar == null) {
        break missingId;
      }
      // Runs before scroll and the remaining ids are looked up, so an exception from this call
      // propagates ahead of their missing-id checks.
      LayoutMyToolBarInflateBinding binding_myToolBar = LayoutMyToolBarInflateBinding.bind(myToolBar);

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.support_device_list;
      LinearLayout supportDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (supportDeviceList == null) {
        break missingId;
      }

      id = R.id.support_device_root;
      LinearLayout supportDeviceRoot = ViewBindings.findChildViewById(rootView, id);
      if (supportDeviceRoot == null) {
        break missingId;
      }

      id = R.id.tv_change_plan;
      TextView tvChangePlan = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePlan == null) {
        break missingId;
      }

      id = R.id.vip_content;
      TextView vipContent = ViewBindings.findChildViewById(rootView, id);
      if (vipContent == null) {
        break missingId;
      }

      id = R.id.vip_detail_4g;
      TextView vipDetail4g = ViewBindings.findChildViewById(rootView, id);
      if (vipDetail4g == null) {
        break missingId;
      }

      id = R.id.vip_empty_root;
      TextView vipEmptyRoot = ViewBindings.findChildViewById(rootView, id);
      if (vipEmptyRoot == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // Wraps rootLayout, the value already cast at the start, so no further cast happens here.
      return new ActivityVip4gServiceBinding(rootLayout);
    }
    // Builds the message from the full package:type/entry name of the id where the checks stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
