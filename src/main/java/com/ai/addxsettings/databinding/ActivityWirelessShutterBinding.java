/*
 * bind looks up each required child view by id under the given root and wraps them together with
 * the root, which it casts to LinearLayout. The inflate methods inflate the layout and pass the
 * result to bind. A missing view stops the lookups at once, and the error names that view's
 * resource, so the caller learns which id the layout lacks.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.a4xstandarddesign.SettingItemView;
import com.ai.addxsettings.R;

/**
 * Binding for R.layout.activity_wireless_shutter: the remote's switch, its mode and burst duration
 * rows and the texts below them.
 */
public final class ActivityWirelessShutterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemView burstDurationItem;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final SettingItemView remoteSwitch;

  @NonNull
  public final SettingItemView shutterModeItem;

  private ActivityWirelessShutterBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView burstDurationItem, @NonNull TextView descriptionText,
      @NonNull TextView extraText, @NonNull SettingItemView remoteSwitch,
      @NonNull SettingItemView shutterModeItem) {
    this.rootView = rootView;
    this.burstDurationItem = burstDurationItem;
    this.descriptionText = descriptionText;
    this.extraText = extraText;
    this.remoteSwitch = remoteSwitch;
    this.shutterModeItem = shutterModeItem;
  }

  @NonNull
  public static ActivityWirelessShutterBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block. Each failed lookup breaks out while id still holds the id just tried, and
    // the code after the block turns that id into a resource name.
    missingId: {
      id = R.id.burst_duration_item;
      SettingItemView burstDurationItem = ViewBindings.findChildViewById(rootView, id);
      if (burstDurationItem == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.remote_switch;
      SettingItemView remoteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (remoteSwitch == null) {
        break missingId;
      }

      id = R.id.shutter_mode_item;
      SettingItemView shutterModeItem = ViewBindings.findChildViewById(rootView, id);
      if (shutterModeItem == null) {
        break missingId;
      }

      // Reached only when all five views are found. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityWirelessShutterBinding((LinearLayout) rootView, burstDurationItem,
          descriptionText, extraText, remoteSwitch, shutterModeItem);
    }
    // Runs only after a break, with id set to the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityWirelessShutterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not made for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWirelessShutterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params, but the view is always added by hand. A null parent
    // with attachToParent true makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_wireless_shutter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same view that was passed to bind.
    return rootView;
  }
}
