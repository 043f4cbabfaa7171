/*
 * Binds a layout whose root is a LinearLayout and checks eight children before building the
 * binding: a MaterialCheckBox, a FrameLayout, an ImageView, a CommonEditText and four TextViews.
 * Callers inflate through either overload, both of which end in bind, or call bind on an already
 * inflated root. bind walks the IDs in a fixed order and reports the first one absent, so the
 * order also sets the priority of the error message. The returned binding exposes only the root
 * view.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.guard.vicohome.R;
import com.base.resmodule.view.CommonEditText;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses the parent only for layout params. Attaching the root is left
    // to the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // Every failed check breaks out here before the return runs, so id is left holding the ID that
    // could not be found.
    missingId: {
      id = R.id.cb_agreement;
      // If cb_agreement and tv_continue are both missing, the error names cb_agreement, because
      // the walk stops at this first check.
      MaterialCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.feedback_attach_root;
      FrameLayout feedbackAttachRoot = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAttachRoot == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.sign_up_tips_title;
      TextView signUpTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpTipsTitle == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_node;
      // text_input_edit_text_node is looked up as a TextView. Any view of that ID whose class is
      // not a TextView throws ClassCastException here.
      TextView textInputEditTextNode = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextNode == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_register_account;
      CommonEditText textInputEditTextRegisterAccount = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextRegisterAccount == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      // Reached only after all eight lookups return a view. The cast requires the root to be a
      // LinearLayout.
      return new ActivityRegisterBinding((LinearLayout) rootView);
    }
    // Produces a package:type/entry name. For example, a missing image_arrow alone yields a
    // message ending in :id/image_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
