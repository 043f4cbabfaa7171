/*
 * Wraps the item_feedback_history layout: inflate builds the view tree and hands it to bind, which
 * checks that eleven child views exist in a fixed order. If one is missing, bind fails with a
 * NullPointerException naming the first missing id. The binding keeps only the root, which must be
 * a LinearLayout, and vArrowTop. The other ten lookups only confirm that those views are present.
 */
package com.ai.feedbackui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.feedbackui.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemFeedbackHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vArrowTop;

  private ItemFeedbackHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull View vArrowTop) {
    this.rootView = rootView;
    this.vArrowTop = vArrowTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only supplies layout params; attaching is then
    // done by addView when requested. A null parent with attachToParent true throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_feedback_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so a break out of this block leaves id holding the first view
    // that was not found. The message below then names exactly that view.
    missingId: {
      id = R.id.iv_author_photo;
      ShapeableImageView ivAuthorPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorPhoto == null) {
        break missingId;
      }

      id = R.id.iv_author_photo_heard;
      LinearLayout ivAuthorPhotoHeard = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorPhotoHeard == null) {
        break missingId;
      }

      id = R.id.ll_attachments;
      LinearLayout llAttachments = ViewBindings.findChildViewById(rootView, id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.ll_last_comment;
      ConstraintLayout llLastComment = ViewBindings.findChildViewById(rootView, id);
      if (llLastComment == null) {
        break missingId;
      }

      id = R.id.ll_text_container;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.tv_last_comment_body;
      TextView tvLastCommentBody = ViewBindings.findChildViewById(rootView, id);
      if (tvLastCommentBody == null) {
        break missingId;
      }

      id = R.id.tv_last_comment_time;
      TextView tvLastCommentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLastCommentTime == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.v_arrow_top;
      View vArrowTop = ViewBindings.findChildViewById(rootView, id);
      if (vArrowTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemFeedbackHistoryBinding((LinearLayout) rootView, vArrowTop);
    }
    // Converts the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
