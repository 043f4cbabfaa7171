/*
 * Inflates or wraps the feature_tour_container layout, which has a FrameLayout root. The bind step
 * checks five child views and keeps only the root and the arrow view. Inflation reaches bind the
 * same way in both overloads, and any absent child stops construction with an exception.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.guard.vicohome.R;

public final class FeatureTourContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the arrow_view child, found during bind. It is typed as plain View, so any view class
   * under that ID is accepted.
   */
  @NonNull
  public final View arrowView;

  /**
   * arrowView comes before rootView in the parameter list. Callers inside bind must keep this
   * order, because both parameters are non-null views and a swap would still compile.
   */
  private FeatureTourContainerBinding(@NonNull View arrowView, @NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.arrowView = arrowView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureTourContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureTourContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the view, while the parent still supplies layout
    // params. attachToParent then controls the single addView.
    View root = inflater.inflate(R.layout.feature_tour_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureTourContainerBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in order: action_button, arrow_view, content_card, content_text, title_text.
    // The first null result jumps to the throw, and id still names that view.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.arrow_view;
      View arrowView = ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.content_card;
      LinearLayout contentCard = ViewBindings.findChildViewById(rootView, id);
      if (contentCard == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root type fails this cast with
      // ClassCastException, even after every child was found.
      return new FeatureTourContainerBinding(arrowView, (FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
