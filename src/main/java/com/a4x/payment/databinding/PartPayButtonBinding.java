/*
 * Wraps the inflated part_pay_button layout. inflate builds the view tree and passes it to bind,
 * which finds the required tv_to_buy_tv child and throws when it is absent. The binding then holds
 * the LinearLayout root and that TextView.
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

/**
 * Binding of part_pay_button, the included pay button: a LinearLayout holding the button text.
 */
public final class PartPayButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvToBuyTv;

  private PartPayButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView tvToBuyTv) {
    this.rootView = rootView;
    this.tvToBuyTv = tvToBuyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPayButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind works on this layout's own root. It is added afterwards,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.part_pay_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPayButtonBinding bind(@NonNull View rootView) {
    int id = R.id.tv_to_buy_tv;
    TextView tvToBuyTv = ViewBindings.findChildViewById(rootView, id);
    if (tvToBuyTv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout's root is a LinearLayout.
    return new PartPayButtonBinding((LinearLayout) rootView, tvToBuyTv);
  }
}
