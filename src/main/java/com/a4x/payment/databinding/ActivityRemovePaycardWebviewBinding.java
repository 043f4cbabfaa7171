/*
 * Binds activity_remove_paycard_webview: it inflates the layout, checks that it holds a WebView
 * with ID webview, and wraps the LinearLayout root. Every inflate path goes through bind, so a
 * layout without that WebView never yields a binding.
 */
package com.a4x.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.a4x.payment.R;

public final class ActivityRemovePaycardWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityRemovePaycardWebviewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemovePaycardWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemovePaycardWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept apart from inflation, so parent only supplies layout params here.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_remove_paycard_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemovePaycardWebviewBinding bind(@NonNull View rootView) {
    // Every required child view must exist; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.webview;
      // A view under this ID that is not a WebView fails the generic assignment with
      // ClassCastException, not the missing-view error.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityRemovePaycardWebviewBinding((LinearLayout) rootView);
    }
    // This line is reached only through the break, with id still set to R.id.webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
