/*
 * Wraps the activity_choose_wifi layout. inflate builds the view tree and always passes it to
 * bind, which checks that every required child id is present before building the holder. Only the
 * root LinearLayout and the theme_line view are stored in the instance; the other lookups only
 * check that the views exist. Callers inflate once, then use getRoot as the content view and
 * themeLine for direct access. A missing child or a root of another type fails inside bind, not
 * later when the views are used.
 */
package com.ai.addxbind.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvovia.common.ui.BaseRecycleView;
import com.ai.addxbind.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityChooseWifiBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to LinearLayout; getRoot returns this one
   * instance on every call.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Public handle on the theme_line view, the only child kept after the checks in bind. It is
   * never null, because bind breaks out before construction when this lookup fails.
   */
  @NonNull
  public final View themeLine;

  /**
   * Private, so instances come only from bind, which has already found and typed both arguments.
   */
  private ActivityChooseWifiBinding(@NonNull LinearLayout rootLayout, @NonNull View themeLine) {
    this.rootLayout = rootLayout;
    this.themeLine = themeLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Calls the three-argument form with a null parent and no attachment, so the root gets no
   * LayoutParams from a parent.
   */
  @NonNull
  public static ActivityChooseWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView lets parent supply LayoutParams
    // while bind still receives the inflated root. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_choose_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all the required ids, but the cast before construction
   * assumes the root is a LinearLayout.
   */
  @NonNull
  public static ActivityChooseWifiBinding bind(@NonNull View rootView) {
    // Each required view is checked in turn; the first missing one breaks out with its id.
    int id;
    // Reaching the end of the labelled block returns the binding; any break skips to the error
    // lines below, with id still holding the failed lookup. Example: if tv_next and wifi_list are
    // both absent, tv_next is checked first, so only tv_next is reported.
    missingId: {
      id = R.id.choose_title;
      TextView chooseTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseTitle == null) {
        break missingId;
      }

      id = R.id.connect_wifi_know_more;
      TextView connectWifiKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (connectWifiKnowMore == null) {
        break missingId;
      }

      id = R.id.container_wifi_icon;
      LinearLayout containerWifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (containerWifiIcon == null) {
        break missingId;
      }

      id = R.id.error_msg_container;
      LinearLayout errorMsgContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgContainer == null) {
        break missingId;
      }

      id = R.id.et_wifi;
      EditText etWifi = ViewBindings.findChildViewById(rootView, id);
      if (etWifi == null) {
        break missingId;
      }

      id = R.id.et_wifi_password;
      TextInputEditText etWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPassword == null) {
        break missingId;
      }

      id = R.id.id_password_root;
      TextInputLayout idPasswordRoot = ViewBindings.findChildViewById(rootView, id);
      if (idPasswordRoot == null) {
        break missingId;
      }

      id = R.id.other_bind_way;
      TextView otherBindWay = ViewBindings.findChildViewById(rootView, id);
      if (otherBindWay == null) {
        break missingId;
      }

      id = R.id.remember_wifi;
      MaterialCheckBox rememberWifi = ViewBindings.findChildViewById(rootView, id);
      if (rememberWifi == null) {
        break missingId;
      }

      id = R.id.remember_wifi_info;
      ImageView rememberWifiInfo = ViewBindings.findChildViewById(rootView, id);
      if (rememberWifiInfo == null) {
        break missingId;
      }

      id = R.id.saved_wifi_list;
      BaseRecycleView savedWifiList = ViewBindings.findChildViewById(rootView, id);
      if (savedWifiList == null) {
        break missingId;
      }

      id = R.id.saved_wifi_root;
      LinearLayout savedWifiRoot = ViewBindings.findChildViewById(rootView, id);
      if (savedWifiRoot == null) {
        break missingId;
      }

      // This is the only lookup whose result reaches the constructor. Its type is plain View, so
      // any widget class carrying this id passes.
      id = R.id.theme_line;
      View themeLine = ViewBindings.findChildViewById(rootView, id);
      if (themeLine == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.wifi_5g_error;
      TextView wifi5gError = ViewBindings.findChildViewById(rootView, id);
      if (wifi5gError == null) {
        break missingId;
      }

      id = R.id.wifi_error;
      LinearLayout wifiError = ViewBindings.findChildViewById(rootView, id);
      if (wifiError == null) {
        break missingId;
      }

      id = R.id.wifi_error_btn;
      TextView wifiErrorBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiErrorBtn == null) {
        break missingId;
      }

      id = R.id.wifi_error_icon;
      ImageView wifiErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiErrorIcon == null) {
        break missingId;
      }

      id = R.id.wifi_error_text;
      TextView wifiErrorText = ViewBindings.findChildViewById(rootView, id);
      if (wifiErrorText == null) {
        break missingId;
      }

      id = R.id.wifi_list;
      BaseRecycleView wifiList = ViewBindings.findChildViewById(rootView, id);
      if (wifiList == null) {
        break missingId;
      }

      id = R.id.wifi_list_root;
      FrameLayout wifiListRoot = ViewBindings.findChildViewById(rootView, id);
      if (wifiListRoot == null) {
        break missingId;
      }

      id = R.id.wifi_refresh;
      ImageView wifiRefresh = ViewBindings.findChildViewById(rootView, id);
      if (wifiRefresh == null) {
        break missingId;
      }

      id = R.id.wifi_refresh_root;
      FrameLayout wifiRefreshRoot = ViewBindings.findChildViewById(rootView, id);
      if (wifiRefreshRoot == null) {
        break missingId;
      }

      id = R.id.wifi_root;
      LinearLayout wifiRoot = ViewBindings.findChildViewById(rootView, id);
      if (wifiRoot == null) {
        break missingId;
      }

      id = R.id.wifi_scanning;
      LinearLayout wifiScanning = ViewBindings.findChildViewById(rootView, id);
      if (wifiScanning == null) {
        break missingId;
      }

      id = R.id.wifi_scanning_iv;
      ImageView wifiScanningIv = ViewBindings.findChildViewById(rootView, id);
      if (wifiScanningIv == null) {
        break missingId;
      }

      id = R.id.wifi_title_name;
      TextView wifiTitleName = ViewBindings.findChildViewById(rootView, id);
      if (wifiTitleName == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ActivityChooseWifiBinding((LinearLayout) rootView, themeLine);
    }
    // getResourceName turns the numeric id into its package:id/entry name. For example, a missing
    // wifi_list produces a message ending in :id/wifi_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
