/*
 * Mutable holder that pairs a Zendesk support request with its comments response, so the two can
 * be set separately and read together later.
 */
package app.support.model;

import zendesk.support.CommentsResponse;
import zendesk.support.Request;

public final class SupportRequestHolder {
    /**
     * Both fields stay null until their setters are called.
     */
    private Request request;
    private CommentsResponse commentsResponse;

    public CommentsResponse getCommentsResponse() {
        return commentsResponse;
    }

    public Request getRequest() {
        return request;
    }

    public void setCommentsResponse(CommentsResponse commentsResponse) {
        this.commentsResponse = commentsResponse;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}
