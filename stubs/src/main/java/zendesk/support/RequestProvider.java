// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): creates and lists the user's requests (kept on the device). Callbacks run on the main thread.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestProvider {
    private final Map<String, Attachment> uploads;

    RequestProvider(Map<String, Attachment> uploads) {
        this.uploads = uploads;
    }

    /** The request's first comment is its description, with the uploaded attachments. */
    public void createRequest(CreateRequest request, ZendeskCallback<Request> callback) {
        List<Attachment> attachments = new ArrayList<>();
        for (String token : request.getAttachments()) {
            Attachment a = uploads.remove(token);
            if (a != null) attachments.add(a);
        }
        RequestStore.INSTANCE.answer(callback, RequestStore.INSTANCE.create(request, attachments));
    }

    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        RequestStore.INSTANCE.answer(callback, RequestStore.INSTANCE.all());
    }

    /** Fails with status 404 for an unknown request. */
    public void getComments(Long requestId, ZendeskCallback<CommentsResponse> callback) {
        CommentsResponse comments = RequestStore.INSTANCE.comments(requestId);
        if (comments != null) RequestStore.INSTANCE.answer(callback, comments);
        else RequestStore.INSTANCE.fail(callback, "No request " + requestId, 404);
    }
}
