// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): what a new request holds.
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

public class CreateRequest {
    private String subject;
    private String description;
    private List<String> tags = new ArrayList<>();
    private List<CustomField> customFields = new ArrayList<>();
    private List<String> attachments = new ArrayList<>();

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields;
    }

    /** Upload tokens from UploadProvider. */
    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    String getSubject() {
        return subject;
    }

    String getDescription() {
        return description;
    }

    List<String> getTags() {
        return tags;
    }

    List<CustomField> getCustomFields() {
        return customFields;
    }

    List<String> getAttachments() {
        return attachments;
    }
}
