// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the comments of a request (newest first) and their authors.
package zendesk.support;

import java.util.List;

public class CommentsResponse {
    private final List<CommentResponse> comments;
    private final List<User> users;

    CommentsResponse(List<CommentResponse> comments, List<User> users) {
        this.comments = comments;
        this.users = users;
    }

    public List<CommentResponse> getComments() {
        return comments;
    }

    public List<User> getUsers() {
        return users;
    }
}
