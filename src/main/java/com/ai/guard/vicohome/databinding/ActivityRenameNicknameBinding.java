/*
 * Binds a layout whose root is a LinearLayout after checking for its single required child,
 * et_rename, typed as ClearEditText. Both inflate overloads inflate without auto-attaching,
 * optionally add the root to the parent, and call bind, which either wraps the root or throws.
 */
package com.ai.guard.vicohome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxsettings.view.ClearEditText;
import com.ai.guard.vicohome.R;

public final class ActivityRenameNicknameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityRenameNicknameBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRenameNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRenameNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater never attaches the root. Attachment happens only in the branch
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_rename_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRenameNicknameBinding bind(@NonNull View rootView) {
    // The required child must exist; otherwise its ID is reported.
    int id;
    // With only one lookup, the break path is taken exactly when et_rename is absent, so the
    // message always names et_rename.
    missingId: {
      id = R.id.et_rename;
      // A view with this ID that is not a ClearEditText throws ClassCastException here.
      ClearEditText etRename = ViewBindings.findChildViewById(rootView, id);
      if (etRename == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout for the cast to succeed.
      return new ActivityRenameNicknameBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
