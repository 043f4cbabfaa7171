/*
 * Binds activity_tier_constrast_bottom_monkey into an existing parent. inflate adds the layout's
 * views straight into parent, and bind then uses parent itself as the root. bind requires five
 * TextView ids: no_tier and vip_0 to vip_3. Only that root is kept, and a missing id raises a
 * NullPointerException naming the first absent one.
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

public final class ActivityTierConstrastBottomMonkeyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityTierConstrastBottomMonkeyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTierConstrastBottomMonkeyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at runtime, so this check fails fast with the
    // message parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the layout's views into it. The
    // returned view is therefore not used, and bind receives parent as the root.
    inflater.inflate(R.layout.activity_tier_constrast_bottom_monkey, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityTierConstrastBottomMonkeyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked in the order no_tier, vip_0, vip_1, vip_2, vip_3. If no_tier, vip_0 and
      // vip_1 exist but vip_2 does not, id is left at R.id.vip_2 and the exception names it.
      id = R.id.no_tier;
      TextView noTier = ViewBindings.findChildViewById(rootView, id);
      if (noTier == null) {
        break missingId;
      }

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

      id = R.id.vip_3;
      TextView vip3 = ViewBindings.findChildViewById(rootView, id);
      if (vip3 == null) {
        break missingId;
      }

      return new ActivityTierConstrastBottomMonkeyBinding(rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
