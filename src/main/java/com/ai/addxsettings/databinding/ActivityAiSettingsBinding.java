/*
 * Wraps the activity_ai_settings layout, whose root is a LinearLayout. bind demands five
 * descendants before it builds the binding: the ai_text view, two text views for
 * go_buy_or_go_settings and go_buy_or_settings, the GridLayout grid_container and the LinearLayout
 * notification_notifi_root. inflate builds a new tree and then binds it; bind alone serves when
 * the tree already exists.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxsettings.R;

public final class ActivityAiSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAiSettingsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityAiSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block is left either by return, when every ID resolves, or by break, after
    // which id holds the unresolved ID and the code below turns it into an exception.
    missingId: {
      id = R.id.ai_text;
      TextView aiText = ViewBindings.findChildViewById(rootView, id);
      if (aiText == null) {
        break missingId;
      }

      id = R.id.go_buy_or_go_settings;
      TextView goBuyOrGoSettings = ViewBindings.findChildViewById(rootView, id);
      if (goBuyOrGoSettings == null) {
        break missingId;
      }

      id = R.id.go_buy_or_settings;
      TextView goBuyOrSettings = ViewBindings.findChildViewById(rootView, id);
      if (goBuyOrSettings == null) {
        break missingId;
      }

      id = R.id.grid_container;
      GridLayout gridContainer = ViewBindings.findChildViewById(rootView, id);
      if (gridContainer == null) {
        break missingId;
      }

      id = R.id.notification_notifi_root;
      LinearLayout notificationNotifiRoot = ViewBindings.findChildViewById(rootView, id);
      if (notificationNotifiRoot == null) {
        break missingId;
      }

      return new ActivityAiSettingsBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name, for example one ending in
    // id/grid_container when the grid is the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityAiSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root's layout
    // attributes have no parent to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ai_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
