// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): a file attached to a comment.
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

public class Attachment {
    private String fileName;
    private String contentUrl;
    private String contentType;
    private List<Attachment> thumbnails = new ArrayList<>();

    Attachment(String fileName, String contentUrl, String contentType) {
        this.fileName = fileName;
        this.contentUrl = contentUrl;
        this.contentType = contentType;
    }


    public String getContentUrl() {
        return contentUrl;
    }


    public List<Attachment> getThumbnails() {
        return thumbnails;
    }
}
