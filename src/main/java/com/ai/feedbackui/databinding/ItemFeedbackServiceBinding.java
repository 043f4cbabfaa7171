/*
 * Wraps the item_feedback_service layout, whose root is itself an A4XTextView, so the binding
 * holds only that root and bind looks up no children.
 */
package com.ai.feedbackui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ai.feedbackui.R;
import com.base.resmodule.view.A4XTextView;

public final class ItemFeedbackServiceBinding implements ViewBinding {
  @NonNull
  private final A4XTextView rootView;

  private ItemFeedbackServiceBinding(@NonNull A4XTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public A4XTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_feedback_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackServiceBinding bind(@NonNull View rootView) {
    // Rejects a null view up front; otherwise the cast below throws ClassCastException when the
    // root is not an A4XTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemFeedbackServiceBinding((A4XTextView) rootView);
  }
}
