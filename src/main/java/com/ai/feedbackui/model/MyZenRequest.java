package com.ai.feedbackui.model;

import java.io.Serializable;
import java.util.Date;

import zendesk.support.CommentResponse;
import zendesk.support.Request;

/**
 * What the app keeps of a support request in its cache, to tell later whether support has
 * replied: id, requester, update time, comment count and the last comment's author.
 */
public final class MyZenRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final Long requesterId;
    private final Date updatedAt;
    private final int commentCount;
    private final LastComment lastComment;

    public MyZenRequest(Request request) {
        id = String.valueOf(request.getId());
        requesterId = request.getRequesterId();
        updatedAt = request.getUpdatedAt();
        commentCount = request.getCommentCount();
        CommentResponse last = request.getLastComment();
        lastComment = new LastComment(last == null ? null : last.getAuthorId());
    }

    public String getId() {
        return id;
    }

    public Long getRequesterId() {
        return requesterId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /** Never null; its author id is null when the request had no comment. */
    public LastComment getLastComment() {
        return lastComment;
    }

    public static final class LastComment implements Serializable {
        private static final long serialVersionUID = 1L;

        private final Long authorId;

        LastComment(Long authorId) {
            this.authorId = authorId;
        }

        public Long getAuthorId() {
            return authorId;
        }
    }
}
