/*
 * Wraps the activity_ai_bot layout. inflate reads the resource, optionally adds it to a parent,
 * then calls bind, which requires seven views (a button, an icon, a switch and four text views)
 * before wrapping the root LinearLayout. Only the root is kept; the checked views are not stored.
 */
package com.ai.addxsettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.addxsettings.R;

public final class ActivityAiBotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAiBotBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ActivityAiBotBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order shown and stop at the first null, so if both tv_meet and tv_show
    // were absent, only tv_meet would be reported.
    missingId: {
      id = R.id.btn_start_conversation;
      AppCompatButton btnStartConversation = ViewBindings.findChildViewById(rootView, id);
      if (btnStartConversation == null) {
        break missingId;
      }

      id = R.id.iv_ai_bot_icon;
      ImageView ivAiBotIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAiBotIcon == null) {
        break missingId;
      }

      id = R.id.switch_show_vico;
      SwitchCompat switchShowVico = ViewBindings.findChildViewById(rootView, id);
      if (switchShowVico == null) {
        break missingId;
      }

      id = R.id.tv_meet;
      TextView tvMeet = ViewBindings.findChildViewById(rootView, id);
      if (tvMeet == null) {
        break missingId;
      }

      id = R.id.tv_meet_desc;
      TextView tvMeetDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetDesc == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView tvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvShow == null) {
        break missingId;
      }

      id = R.id.tv_show_desc;
      TextView tvShowDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDesc == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; any other root type throws
      // ClassCastException here, after all seven checks have passed.
      return new ActivityAiBotBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityAiBotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiBotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with the attach flag false lets the inflater build layout params from the
    // parent without adding the view; the explicit addView below then attaches it. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_ai_bot, parent, false);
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
