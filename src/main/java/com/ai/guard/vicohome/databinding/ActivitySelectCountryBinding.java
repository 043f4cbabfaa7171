/*
 * Binds a layout whose root is a LinearLayout and checks for five children before building the
 * binding: a FrameLayout, a RecyclerView, an EditText, an ImageView and a MyWaveBar. Either
 * inflate overload inflates the layout without auto-attaching, optionally adds it to the parent,
 * and passes the root to bind. bind checks the IDs in order, throws on the first one missing, and
 * otherwise wraps the root.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.MyWaveBar;

public final class ActivitySelectCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivitySelectCountryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attachment to the branch below, which adds the root once and requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCountryBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // A null lookup breaks out of this block so the return is skipped, and id still identifies the
    // absent view.
    missingId: {
      id = R.id.feedback_attach_root;
      FrameLayout feedbackAttachRoot = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAttachRoot == null) {
        break missingId;
      }

      id = R.id.rv_country;
      // rv_country must be a RecyclerView; a view of another class under this ID throws
      // ClassCastException instead of reaching the missing-ID path.
      RecyclerView rvCountry = ViewBindings.findChildViewById(rootView, id);
      if (rvCountry == null) {
        break missingId;
      }

      id = R.id.search_country;
      EditText searchCountry = ViewBindings.findChildViewById(rootView, id);
      if (searchCountry == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.side_bar;
      // side_bar is the last check, so it is reported only when the four views before it are all
      // present.
      MyWaveBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      // Reached only after all five views are found. The cast requires the root to be a
      // LinearLayout.
      return new ActivitySelectCountryBinding((LinearLayout) rootView);
    }
    // Converts the absent ID to package:type/entry form; a missing search_icon alone gives a
    // message ending in :id/search_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
