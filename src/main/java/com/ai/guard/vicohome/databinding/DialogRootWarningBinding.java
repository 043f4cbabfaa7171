/*
 * Inflates or wraps the dialog_root_warning layout as a view binding with a LinearLayout root.
 * Both inflate overloads end in bind, which first checks that tv_left, tv_right and tv_title
 * exist, so a binding is returned only for a layout that has all three.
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

public final class DialogRootWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogRootWarningBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRootWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRootWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching the view. The addView below then attaches it exactly once, so a non-null parent is
    // required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_root_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRootWarningBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block with id still holding the ID just tried, so the exception below
    // names the first absent view in check order.
    missingId: {
      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogRootWarningBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tv_left is found but tv_right is not, the message ends with the full
    // resource name of tv_right, in the usual "package:id/tv_right" form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
