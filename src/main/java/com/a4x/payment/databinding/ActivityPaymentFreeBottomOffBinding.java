/*
 * Binds activity_payment_free_bottom_off by inflating it straight into a required parent and
 * treating that parent as the binding root. The layout's children therefore become the parent's
 * own children. bind checks tv_desc and tv_to_buy under the given view and throws, naming the
 * first one absent.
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

public final class ActivityPaymentFreeBottomOffBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityPaymentFreeBottomOffBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentFreeBottomOffBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a Java caller from passing null, so this check fails
    // early with the name parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.activity_payment_free_bottom_off, parent);
    // bind receives parent rather than the inflate result. The lookups therefore search the whole
    // parent, and the binding's root is the parent itself.
    return bind(parent);
  }

  @NonNull
  public static ActivityPaymentFreeBottomOffBinding bind(@NonNull View rootView) {
    // Every required child view must exist; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_to_buy;
      TextView tvToBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvToBuy == null) {
        break missingId;
      }

      return new ActivityPaymentFreeBottomOffBinding(rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
