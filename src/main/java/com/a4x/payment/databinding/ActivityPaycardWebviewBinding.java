/*
 * Binds the activity_paycard_webview layout: it inflates the layout, checks that the web_continer
 * child is present, and wraps the LinearLayout root. Both inflate overloads end in bind, so the
 * presence check runs on every path that builds a binding.
 */
package com.a4x.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.R;

public final class ActivityPaycardWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityPaycardWebviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaycardWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaycardWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here, so parent only supplies layout params, and
    // attaching is a separate step. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_paycard_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaycardWebviewBinding bind(@NonNull View rootView) {
    // Every required child view must exist; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.web_continer;
      LinearLayout webContiner = ViewBindings.findChildViewById(rootView, id);
      if (webContiner == null) {
        break missingId;
      }

      // The cast runs only after the child is found, and it throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityPaycardWebviewBinding((LinearLayout) rootView);
    }
    // getResourceName gives the full resource name, in the form package:id/web_continer, which
    // becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
