// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): takes files to attach to a new request: they are copied on the device.
package zendesk.support;

import android.net.Uri;

import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.UUID;

import zendesk.core.Zendesk;

public class UploadProvider {
    private final Map<String, Attachment> uploads;

    UploadProvider(Map<String, Attachment> uploads) {
        this.uploads = uploads;
    }

    /** Copies the file to files/zendesk/uploads and answers a token for CreateRequest.setAttachments. */
    public void uploadAttachment(String fileName, File file, String mimeType, ZendeskCallback<UploadResponse> callback) {
        String token = UUID.randomUUID().toString();
        try {
            File dir = new File(new File(Zendesk.INSTANCE.context().getFilesDir(), "zendesk"), "uploads");
            dir.mkdirs();
            File copy = new File(dir, token + "-" + fileName);
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Attachment attachment = new Attachment(fileName, Uri.fromFile(copy).toString(), mimeType);
            uploads.put(token, attachment);
            RequestStore.INSTANCE.answer(callback, new UploadResponse(token, attachment));
        } catch (IOException | RuntimeException e) {
            RequestStore.INSTANCE.fail(callback, String.valueOf(e.getMessage()), 0);
        }
    }
}
