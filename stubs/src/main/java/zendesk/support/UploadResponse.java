// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the token of an uploaded file.
package zendesk.support;

public class UploadResponse {
    private final String token;
    private final Attachment attachment;

    UploadResponse(String token, Attachment attachment) {
        this.token = token;
        this.attachment = attachment;
    }

    public String getToken() {
        return token;
    }

}
