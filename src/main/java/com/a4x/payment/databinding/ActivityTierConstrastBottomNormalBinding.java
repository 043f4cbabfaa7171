/*
 * Binds activity_tier_constrast_bottom_normal into a given parent. inflate places the layout's
 * views inside parent, and bind treats parent as the root while requiring vip_0 to vip_3. The
 * binding holds only that root, and the first missing id is reported through a
 * NullPointerException.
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

public final class ActivityTierConstrastBottomNormalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityTierConstrastBottomNormalBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTierConstrastBottomNormalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected explicitly with the message parent, even though the parameter is annotated
    // @NonNull.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views become children of parent, so parent, not a new view, is what bind checks
    // and keeps as root.
    inflater.inflate(R.layout.activity_tier_constrast_bottom_normal, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityTierConstrastBottomNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four ids are checked in order vip_0 to vip_3. If only vip_3 is missing, id ends as
      // R.id.vip_3 and that resource name goes into the exception.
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

      return new ActivityTierConstrastBottomNormalBinding(rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
