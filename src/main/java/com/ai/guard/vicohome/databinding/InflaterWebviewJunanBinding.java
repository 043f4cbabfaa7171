/*
 * Inflates or wraps the inflater_webview_junan layout, whose root is a LinearLayout. bind checks
 * seven child IDs for an error page, retry row and loading image, and returns a binding that
 * exposes only the root. Unlike the sibling bindings, the root is cast right after the first check
 * rather than at the end.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.guard.vicohome.R;

public final class InflaterWebviewJunanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private InflaterWebviewJunanBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflaterWebviewJunanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflaterWebviewJunanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching is done once by
    // the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.inflater_webview_junan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflaterWebviewJunanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break reports the first absent view in this order:
    // iv_error_icon, ll_error_msg, ll_error_retry, ll_tv_error_retry, loadding, rl_error_page,
    // tv_error_msg.
    missingId: {
      id = R.id.iv_error_icon;
      ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      // The cast runs after iv_error_icon is found but before the other six checks. A root that is
      // not a LinearLayout throws ClassCastException here even if a later ID is also absent.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.ll_error_msg;
      LinearLayout llErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (llErrorMsg == null) {
        break missingId;
      }

      id = R.id.ll_error_retry;
      LinearLayout llErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (llErrorRetry == null) {
        break missingId;
      }

      id = R.id.ll_tv_error_retry;
      TextView llTvErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (llTvErrorRetry == null) {
        break missingId;
      }

      id = R.id.loadding;
      // The assigned type acts as a cast. The view under loadding must be an ImageView or a
      // subclass.
      ImageView loadding = ViewBindings.findChildViewById(rootView, id);
      if (loadding == null) {
        break missingId;
      }

      id = R.id.rl_error_page;
      RelativeLayout rlErrorPage = ViewBindings.findChildViewById(rootView, id);
      if (rlErrorPage == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      // The root cast earlier is reused here, so no second cast happens when the binding is built.
      return new InflaterWebviewJunanBinding(rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only rl_error_page is absent, the message ends with its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
