/*
 * Wraps a layout whose root is a LinearLayout in a ViewBinding, built either through the inflate
 * overloads or by calling bind on an existing root. Both inflate overloads end in bind, so every
 * path runs the same presence checks. bind looks up twenty child IDs in a fixed order, and the
 * first one it cannot find stops the walk and is named in the thrown exception. The binding is
 * constructed around the root only when all twenty are present.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.guard.vicohome.R;
import com.base.resmodule.view.CommonEditText;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityLoginBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root gets no layout params from a container and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, so the root can be added at most once, by
    // the branch below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true the parent is dereferenced, so a non-null parent is required in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return at its end. When
    // control reaches the code after the block, id still holds the ID that was not found.
    missingId: {
      // The lookup order decides which ID is reported. If both cb_agreement and tv_login_way are
      // absent, the walk stops here at cb_agreement and never reaches tv_login_way.
      id = R.id.cb_agreement;
      // The generic lookup result is assigned to MaterialCheckBox, so a view that has this ID but
      // a different class throws ClassCastException rather than counting as missing.
      MaterialCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.error_input_code_text;
      CommonEditText errorInputCodeText = ViewBindings.findChildViewById(rootView, id);
      if (errorInputCodeText == null) {
        break missingId;
      }

      id = R.id.feedback_attach_root;
      FrameLayout feedbackAttachRoot = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAttachRoot == null) {
        break missingId;
      }

      id = R.id.get_password_error_code;
      TextView getPasswordErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (getPasswordErrorCode == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.ll_login_container;
      LinearLayout llLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLoginContainer == null) {
        break missingId;
      }

      id = R.id.ll_login_scrollview;
      ScrollView llLoginScrollview = ViewBindings.findChildViewById(rootView, id);
      if (llLoginScrollview == null) {
        break missingId;
      }

      id = R.id.login_head;
      LinearLayout loginHead = ViewBindings.findChildViewById(rootView, id);
      if (loginHead == null) {
        break missingId;
      }

      id = R.id.password_error_root;
      FrameLayout passwordErrorRoot = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorRoot == null) {
        break missingId;
      }

      id = R.id.remember_password_check;
      MaterialCheckBox rememberPasswordCheck = ViewBindings.findChildViewById(rootView, id);
      if (rememberPasswordCheck == null) {
        break missingId;
      }

      id = R.id.remember_password_root;
      LinearLayout rememberPasswordRoot = ViewBindings.findChildViewById(rootView, id);
      if (rememberPasswordRoot == null) {
        break missingId;
      }

      id = R.id.sign_up_tips_title;
      TextView signUpTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (signUpTipsTitle == null) {
        break missingId;
      }

      id = R.id.text_input_layout_login_password_container;
      FrameLayout textInputLayoutLoginPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLoginPasswordContainer == null) {
        break missingId;
      }

      id = R.id.text_login_account;
      CommonEditText textLoginAccount = ViewBindings.findChildViewById(rootView, id);
      if (textLoginAccount == null) {
        break missingId;
      }

      id = R.id.text_login_password;
      CommonEditText textLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (textLoginPassword == null) {
        break missingId;
      }

      id = R.id.title_login;
      TextView titleLogin = ViewBindings.findChildViewById(rootView, id);
      if (titleLogin == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_login_btn;
      TextView tvLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginBtn == null) {
        break missingId;
      }

      id = R.id.tv_login_way;
      TextView tvLoginWay = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWay == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView);
    }
    // getResourceName turns the numeric ID into a package:type/entry string. For example, if only
    // the last view is absent, the message ends with :id/tv_login_way.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this NullPointerException with the resource name; a layout that lacks any
    // required view never yields a binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
