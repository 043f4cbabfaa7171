/*
 * Binds activity_tier_constrast_bottom_tier_1 into an existing parent. inflate adds the layout
 * into parent, and bind keeps parent as root after confirming the three ids vip_0, vip_1 and
 * vip_2. An absent id raises a NullPointerException naming it.
 */
package com.a4x.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.R;

public final class ActivityTierConstrastBottomTier1Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityTierConstrastBottomTier1Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTierConstrastBottomTier1Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards a null parent at runtime, since the @NonNull annotation alone does not.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches into parent, which is why parent rather than a fresh view is passed to bind.
    inflater.inflate(R.layout.activity_tier_constrast_bottom_tier_1, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityTierConstrastBottomTier1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // vip_0, vip_1 and vip_2 are checked in order. If vip_1 is absent, id stops at R.id.vip_1
      // and later ids are never looked up.
      id = R.id.vip_0;
      TextView vip0 = ViewBindings.findChildViewById(rootView, id);
      if (vip0 == null) {
        break missingId;
      }

      id = R.id.vip_1;
      TextView vip1 = ViewBindings.findChildViewById(rootView, id);
      if (vip1 == null) {
        break missingId;
      }

      id = R.id.vip_2;
      TextView vip2 = ViewBindings.findChildViewById(rootView, id);
      if (vip2 == null) {
        break missingId;
      }

      return new ActivityTierConstrastBottomTier1Binding(rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
