/*
 * Wraps the activity_ai_assistant layout. inflate builds the view tree from that resource and
 * hands it to bind, which checks that the car_mark item and its car_mark_desc text exist before
 * wrapping the root LinearLayout. The views found are only checked; the binding keeps just the
 * root, which getRoot returns.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;

public final class ActivityAiAssistantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAiAssistantBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityAiAssistantBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id naming the first view not found.
    // Checks run in source order and stop at the first miss.
    missingId: {
      id = R.id.car_mark;
      CommonSettingItemView carMark = ViewBindings.findChildViewById(rootView, id);
      if (carMark == null) {
        break missingId;
      }

      id = R.id.car_mark_desc;
      AppCompatTextView carMarkDesc = ViewBindings.findChildViewById(rootView, id);
      if (carMarkDesc == null) {
        break missingId;
      }

      return new ActivityAiAssistantBinding((LinearLayout) rootView);
    }
    // getResourceName gives the full "package:type/entry" name, so a missing car_mark_desc yields
    // a message ending in id/car_mark_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityAiAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ai_assistant, parent, false);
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
