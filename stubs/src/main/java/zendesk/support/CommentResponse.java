// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): a comment on a request.
package zendesk.support;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentResponse {
    private Long id;
    private String body;
    private Long authorId;
    private Date createdAt;
    private List<Attachment> attachments = new ArrayList<>();

    CommentResponse(Long id, String body, Long authorId, Date createdAt, List<Attachment> attachments) {
        this.id = id;
        this.body = body;
        this.authorId = authorId;
        this.createdAt = createdAt;
        if (attachments != null) this.attachments = attachments;
    }


    public String getBody() {
        return body;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
