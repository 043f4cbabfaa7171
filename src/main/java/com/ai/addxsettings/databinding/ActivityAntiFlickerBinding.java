/*
 * Wraps the activity_anti_flicker layout. bind requires the rl_anti_flicker_rate and
 * switch_anti_flicker setting items and the tv_tip text under the root, then stores the root
 * LinearLayout, which getRoot returns.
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

import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;

public final class ActivityAntiFlickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAntiFlickerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityAntiFlickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.rl_anti_flicker_rate;
      CommonSettingItemView rlAntiFlickerRate = ViewBindings.findChildViewById(rootView, id);
      if (rlAntiFlickerRate == null) {
        break missingId;
      }

      // The root is cast between the first and second lookups, so a root that is not a
      // LinearLayout throws ClassCastException as soon as rl_anti_flicker_rate is found, before a
      // missing switch_anti_flicker or tv_tip would be reported.
      LinearLayout rlAntiFlicher = (LinearLayout) rootView;

      id = R.id.switch_anti_flicker;
      CommonSettingItemView switchAntiFlicker = ViewBindings.findChildViewById(rootView, id);
      if (switchAntiFlicker == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Built from the already-cast root instead of casting again; it is the same object as
      // rootView.
      return new ActivityAntiFlickerBinding(rlAntiFlicher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityAntiFlickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAntiFlickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is first inflated unattached and only added to parent when asked, so bind always
    // runs on the new root, never on parent.
    View root = inflater.inflate(R.layout.activity_anti_flicker, parent, false);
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
