/*
 * Wraps the activity_car_mark_change_name layout. bind checks that the Material text input layout
 * and its edit text are both found under the root, then keeps only the root LinearLayout.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxsettings.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityCarMarkChangeNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityCarMarkChangeNameBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityCarMarkChangeNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The edit text is looked up before its TextInputLayout, so if both IDs were absent, the
    // message would name text_input_edi_text__change_name.
    missingId: {
      id = R.id.text_input_edi_text__change_name;
      TextInputEditText textInputEdiTextChangeName = ViewBindings.findChildViewById(rootView, id);
      if (textInputEdiTextChangeName == null) {
        break missingId;
      }

      id = R.id.text_input_layout_change_name;
      TextInputLayout textInputLayoutChangeName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutChangeName == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout; otherwise it throws
      // ClassCastException.
      return new ActivityCarMarkChangeNameBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityCarMarkChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarMarkChangeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate runs the layout through the inflater with attach off, adds it to parent itself only
    // when attachToParent is true, and passes the new root to bind. One path therefore handles
    // both creation and the check for required views.
    View root = inflater.inflate(R.layout.activity_car_mark_change_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
