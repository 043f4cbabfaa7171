/*
 * Binds the activity_payment_free_bottom_first layout, which is rooted in a LinearLayout. inflate
 * creates the tree, attaches it when asked, and passes the root to bind. bind checks nine required
 * children in order, among them three CheckLinearLayoutContainer views, a FrameLayout and a
 * SegmentedControlView. It either wraps the root or throws and names the first absent ID.
 */
package com.a4x.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.R;
import com.ai.a4xstandarddesign.segmented.SegmentedControlView;
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer;

public final class ActivityPaymentFreeBottomFirstBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityPaymentFreeBottomFirstBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentFreeBottomFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentFreeBottomFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params without adding the view
    // twice. The explicit addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_payment_free_bottom_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentFreeBottomFirstBinding bind(@NonNull View rootView) {
    // Every required child view must exist; the first missing one is reported by its ID.
    int id;
    // The labeled block turns each null lookup into a jump past the return. id always holds the
    // last ID tried, so the error names exactly the first missing view.
    missingId: {
      id = R.id.check_cloud_ll;
      CheckLinearLayoutContainer checkCloudLl = ViewBindings.findChildViewById(rootView, id);
      if (checkCloudLl == null) {
        break missingId;
      }

      // check_cloud_ll_ab must be a FrameLayout. A view of another type under that ID raises
      // ClassCastException at this assignment, not the missing-view error.
      id = R.id.check_cloud_ll_ab;
      FrameLayout checkCloudLlAb = ViewBindings.findChildViewById(rootView, id);
      if (checkCloudLlAb == null) {
        break missingId;
      }

      id = R.id.check_cloud_ll_month;
      CheckLinearLayoutContainer checkCloudLlMonth = ViewBindings.findChildViewById(rootView, id);
      if (checkCloudLlMonth == null) {
        break missingId;
      }

      id = R.id.check_cloud_ll_year;
      CheckLinearLayoutContainer checkCloudLlYear = ViewBindings.findChildViewById(rootView, id);
      if (checkCloudLlYear == null) {
        break missingId;
      }

      // The root cast comes after four lookups. A wrong root type shows up as ClassCastException
      // only if those four children exist.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.product_content_root;
      LinearLayout productContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (productContentRoot == null) {
        break missingId;
      }

      id = R.id.top_scroller_view;
      SegmentedControlView topScrollerView = ViewBindings.findChildViewById(rootView, id);
      if (topScrollerView == null) {
        break missingId;
      }

      id = R.id.tv_buy_note_tv;
      TextView tvBuyNoteTv = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyNoteTv == null) {
        break missingId;
      }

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

      return new ActivityPaymentFreeBottomFirstBinding(rootLayout);
    }
    // For example, if every view is present except top_scroller_view, id holds
    // R.id.top_scroller_view here and the message ends in id/top_scroller_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
