/*
 * Binds one SupportRequestHolder to a list row. Each row shows the request's subject, its number
 * and an open or closed status. When the request has comments, the row also shows the first
 * comment's body, a date, up to four attachment images loaded with Fresco into child views of the
 * attachments layout, and the comment author's avatar loaded with Glide.
 */
package com.ai.feedbackui.ui;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.contentprovider.MyApp;
import com.ai.feedbackui.R;
import com.base.resmodule.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;

import app.support.model.SupportRequestHolder;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import zendesk.support.Attachment;
import zendesk.support.CommentResponse;
import zendesk.support.CommentsResponse;
import zendesk.support.Request;
import zendesk.support.RequestStatus;
import zendesk.support.User;

public class FeedbackHistoryAdapter extends BaseQuickAdapter {

    /**
     * A single formatter serves every row and formats to day precision (year-month-day) in the
     * device's default locale.
     */
    private final SimpleDateFormat dateFormat;

    public FeedbackHistoryAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        // Every item must be a SupportRequestHolder, because any other type makes this cast throw
        // ClassCastException.
        SupportRequestHolder supportRequestHolder = (SupportRequestHolder) item;
        ShapeableImageView avatarImageView = helper.getView(R.id.iv_author_photo);
        View lineView = helper.getView(R.id.v_arrow_top);
        ViewGroup lastCommentLayout = helper.getView(R.id.ll_last_comment);
        ViewGroup attachmentsLayout = helper.getView(R.id.ll_attachments);
        Request request = supportRequestHolder.getRequest();
        if (request.getSubject() == null) {
            request.getDescription();
        }
        helper.setText(R.id.tv_subject, request.getSubject());
        helper.setText(R.id.tv_order, mContext.getResources().getString(R.string.feedback_number)
                + request.getId());
        TextView status = helper.getView(R.id.tv_status);
        // Only the Closed status shows the first string in the tertiary colour. Every other status
        // shows the second string in the theme colour.
        if (request.getStatus() == RequestStatus.Closed) {
            status.setText(mContext.getResources().getString(R.string.auto_ota_status_off));
            status.setTextColor(MyApp.getInstance().getResources().getColor(R.color.tertiary));
        } else {
            status.setText(mContext.getResources().getString(R.string.auto_ota_status_on));
            status.setTextColor(MyApp.getInstance().getResources().getColor(R.color.theme_color));
        }
        CommentsResponse commentsResponse = supportRequestHolder.getCommentsResponse();
        // A request without a comments response shows as one without comments.
        List<CommentResponse> comments = commentsResponse == null ? Collections.emptyList() : commentsResponse.getComments();
        // With no comments, both the comment block and its connecting line view are hidden.
        if (comments.isEmpty()) {
            lastCommentLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            // The date shown is the request's creation time, not the comment's.
            helper.setText(R.id.tv_last_comment_time, dateFormat.format(request.getCreatedAt()));
            lineView.setVisibility(View.VISIBLE);
            lastCommentLayout.setVisibility(View.VISIBLE);
            // The first entry in the comments list is the one shown.
            CommentResponse commentResponse = comments.get(0);
            helper.setText(R.id.tv_last_comment_body, commentResponse.getBody());
            List<Attachment> attachments = commentResponse.getAttachments();
            if (attachments.isEmpty()) {
                attachmentsLayout.setVisibility(View.GONE);
            } else {
                attachmentsLayout.setVisibility(View.VISIBLE);
            }
            // At most four images are bound. For example, six attachments give max 4, so child
            // views 0 to 3 are set. The layout must therefore hold at least that many
            // SimpleDraweeView children in its first positions.
            int max = Math.min(4, attachments.size());
            for (int i = 0; i < max; i++) {
                Attachment attachment = attachments.get(i);
                SimpleDraweeView attachmentImageView =
                        (SimpleDraweeView) attachmentsLayout.getChildAt(i);
                List<Attachment> thumbnails = attachment.getThumbnails();
                String targetUrl;
                // The first thumbnail is preferred, and the full attachment URL is used only when
                // there are no thumbnails.
                if (thumbnails.size() > 0) {
                    targetUrl = thumbnails.get(0).getContentUrl();
                } else {
                    targetUrl = attachment.getContentUrl();
                }
                // Passing the view's old controller lets Fresco reuse it when the row is recycled.
                // Tap-to-retry lets the user reload a failed image.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(targetUrl))
                        .setTapToRetryEnabled(true)
                        .setOldController(attachmentImageView.getController())
                        .build();
                attachmentImageView.setController(controller);
            }
            // The author is matched by id against the response's users. Objects.equals also
            // handles a null author or user id.
            List<User> users = supportRequestHolder.getCommentsResponse().getUsers();
            Long authorId = commentResponse.getAuthorId();
            for (User user : users) {
                if (Objects.equals(authorId, user.getId())) {
                    // The avatar comes from the user's photo URL if there is one, otherwise the
                    // launcher icon cropped to a circle for agents, and otherwise the default user
                    // image.
                    if (user.getPhoto() != null) {
                        Glide.with(avatarImageView.getContext())
                                .load(user.getPhoto().getContentUrl())
                                .into(avatarImageView);
                    } else if (user.isAgent()) {
                        Glide.with(avatarImageView.getContext())
                                .load(R.mipmap.ic_launcher)
                                .transform(new GlideCircleTransform(avatarImageView.getContext()))
                                .into(avatarImageView);
                    } else {
                        avatarImageView.setImageResource(R.mipmap.feedback_default_user);
                    }
                }
            }
        }
    }
}
