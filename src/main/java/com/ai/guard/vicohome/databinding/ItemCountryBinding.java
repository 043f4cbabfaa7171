/*
 * Inflates or wraps the item_country layout, a LinearLayout whose one required child is
 * tv_item_country. Both inflate overloads reach bind, which throws if that child is absent.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.guard.vicohome.R;

public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemCountryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The explicit addView attaches the view once,
    // and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_item_country;
      // The assignment casts the generic result. A non-TextView under this ID throws
      // ClassCastException instead of the missing-view exception.
      TextView tvItemCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCountry == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. Only the root is kept in the binding.
      return new ItemCountryBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With a single check, any message from this method always names tv_item_country.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
