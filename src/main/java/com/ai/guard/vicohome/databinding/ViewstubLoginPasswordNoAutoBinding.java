/*
 * View binding for the password layout whose root is a TextInputLayout. Both inflate overloads end
 * in bind, and callers may also pass an already inflated view to bind directly. bind checks that
 * the password EditText child exists, then wraps the root cast to TextInputLayout.
 */
package com.ai.guard.vicohome.databinding;

import com.ai.guard.vicohome.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

public final class ViewstubLoginPasswordNoAutoBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  private ViewstubLoginPasswordNoAutoBinding(@NonNull TextInputLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubLoginPasswordNoAutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubLoginPasswordNoAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that addView below does the attaching; parent must be
    // non-null whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.viewstub_login_password_no_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubLoginPasswordNoAutoBinding bind(@NonNull View rootView) {
    int id = R.id.text_input_edit_text_login_password;
    EditText textInputEditTextLoginPassword = ViewBindings.findChildViewById(rootView, id);
    // The child is looked up only to check that it exists and is not kept as a field; a missing id
    // raises NullPointerException naming the resource.
    if (textInputEditTextLoginPassword == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewstubLoginPasswordNoAutoBinding((TextInputLayout) rootView);
  }
}
