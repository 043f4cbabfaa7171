/*
 * Wraps a layout whose root is a LinearLayout in a ViewBinding, reached through either inflate
 * overload or a direct bind call. bind checks four children in order: two CommonEditText fields,
 * then the tv_continue and tv_password_setting_title text views. The first absent ID ends the
 * checks and is reported by name. The binding object keeps only the root.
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
import com.base.resmodule.view.CommonEditText;

public final class ActivityPasswordSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityPasswordSettingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, so when attachToParent is true the view is
    // added once, below, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_password_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordSettingBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // A failed lookup breaks out of this block with id still set to the absent view's ID, which
    // the message code after the block relies on.
    missingId: {
      id = R.id.text_input_edit_text_password;
      // Lookups run in source order, so a missing password field is reported before the confirm
      // field is even checked.
      CommonEditText textInputEditTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextPassword == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_password_confirm;
      CommonEditText textInputEditTextPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tv_password_setting_title;
      TextView tvPasswordSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSettingTitle == null) {
        break missingId;
      }

      // The cast holds only if the root view is a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityPasswordSettingBinding((LinearLayout) rootView);
    }
    // Example: if the first password field exists but the confirm field does not, the name
    // resolves to something ending in :id/text_input_edit_text_password_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
