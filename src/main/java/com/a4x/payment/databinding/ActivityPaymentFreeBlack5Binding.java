/*
 * Binds the activity_payment_free_black5 layout, which is rooted in a LinearLayout. Both inflate
 * overloads finish in bind. bind looks up five required children in a fixed order, one of them a
 * CheckLinearLayoutContainer. It returns a binding around the root only when all five exist;
 * otherwise it throws and names the first absent ID.
 */
package com.a4x.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.R;
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer;

public final class ActivityPaymentFreeBlack5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityPaymentFreeBlack5Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentFreeBlack5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentFreeBlack5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so parent only supplies layout params. If attachToParent
    // is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.activity_payment_free_black5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentFreeBlack5Binding bind(@NonNull View rootView) {
    // Every required child view must exist; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out with id still set to the ID just searched. The code after the
    // block turns that ID into the error message.
    missingId: {
      id = R.id.check_cloud_ll;
      CheckLinearLayoutContainer checkCloudLl = ViewBindings.findChildViewById(rootView, id);
      if (checkCloudLl == null) {
        break missingId;
      }

      // The cast comes after the first lookup. A root of another type therefore throws
      // ClassCastException only once check_cloud_ll has been found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.product_content_root;
      LinearLayout productContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (productContentRoot == null) {
        break missingId;
      }

      id = R.id.tv_buy_note_tv;
      TextView tvBuyNoteTv = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyNoteTv == null) {
        break missingId;
      }

      // tv_to_buy is looked up as a LinearLayout, while tv_to_buy_tv is the TextView. A view of
      // another type under either ID fails the generic assignment with ClassCastException.
      id = R.id.tv_to_buy;
      LinearLayout tvToBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvToBuy == null) {
        break missingId;
      }

      id = R.id.tv_to_buy_tv;
      TextView tvToBuyTv = ViewBindings.findChildViewById(rootView, id);
      if (tvToBuyTv == null) {
        break missingId;
      }

      return new ActivityPaymentFreeBlack5Binding(rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
