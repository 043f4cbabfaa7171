/*
 * Binds a layout whose root is a LinearLayout after checking that it holds four children:
 * feedback_attach_root, text_input_edit_text_register_name, tv_continue and
 * tv_password_setting_title. Both inflate overloads inflate the layout without auto-attaching,
 * optionally add it to the parent, then call bind. bind stops at the first child it cannot find
 * and throws with that child's resource name; otherwise it wraps the root.
 */
package com.ai.guard.vicohome.databinding;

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

import com.ai.guard.vicohome.R;
import com.base.resmodule.view.CommonEditText;

public final class ActivityRegisterSetNickNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityRegisterSetNickNameBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterSetNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterSetNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; if attachToParent is set, the root is added exactly
    // once below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_register_set_nick_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterSetNickNameBinding bind(@NonNull View rootView) {
    // Every required child must exist; otherwise the first missing ID is reported.
    int id;
    // Leaving this block by break bypasses the constructor call. id keeps the ID that was being
    // looked up when the null result appeared.
    missingId: {
      id = R.id.feedback_attach_root;
      FrameLayout feedbackAttachRoot = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAttachRoot == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_register_name;
      // The name field must be a CommonEditText; another class under this ID throws
      // ClassCastException rather than being treated as missing.
      CommonEditText textInputEditTextRegisterName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextRegisterName == null) {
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

      // All four lookups succeeded; the cast requires the root view to be a LinearLayout.
      return new ActivityRegisterSetNickNameBinding((LinearLayout) rootView);
    }
    // Example: with feedback_attach_root present but the name field absent, the message ends with
    // :id/text_input_edit_text_register_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
