// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): a support request (ticket).
package zendesk.support;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Request implements Serializable {
    private Long id;
    private String subject;
    private String description;
    private RequestStatus status = RequestStatus.New;
    private Date createdAt;
    private Date updatedAt;
    private Long requesterId;
    private int commentCount;
    private List<String> tags;
    private transient CommentResponse lastComment;

    Request(Long id, String subject, String description, Long requesterId, List<String> tags, Date createdAt) {
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.requesterId = requesterId;
        this.tags = tags;
        this.createdAt = createdAt;
        this.updatedAt = createdAt;
    }

    public Long getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Long getRequesterId() {
        return requesterId;
    }

    public int getCommentCount() {
        return commentCount;
    }


    public CommentResponse getLastComment() {
        return lastComment;
    }

    /** After loading from the store: the last comment and the count. */
    void onLoad(CommentResponse last, int count) {
        lastComment = last;
        commentCount = count;
    }

    void onComment(CommentResponse comment) {
        commentCount++;
        lastComment = comment;
        updatedAt = comment.getCreatedAt();
        // The status only ever moves from New to Open here, on a comment, whereas in Zendesk the
        // help desk sets it on the server.
        if (status == RequestStatus.New) status = RequestStatus.Open;
    }
}
