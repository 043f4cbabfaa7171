// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the visitor's profile, kept on the device.
package zendesk.chat;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileProvider {
    private final List<String> tags = Collections.synchronizedList(new ArrayList<>());
    private final StringBuilder notes = new StringBuilder();
    private volatile VisitorInfo visitorInfo;

    public synchronized void appendVisitorNote(String note) {
        if (notes.length() > 0) notes.append('\n');
        notes.append(note);
    }

    /** Null tags are left out; the callback, if any, hears success on the main thread. */
    public void addVisitorTags(List<String> tags, ZendeskCallback<Void> callback) {
        for (String tag : tags) if (tag != null && !this.tags.contains(tag)) this.tags.add(tag);
        done(callback);
    }

    public void setVisitorInfo(VisitorInfo visitorInfo, ZendeskCallback<Void> callback) {
        this.visitorInfo = visitorInfo;
        done(callback);
    }


    private static void done(ZendeskCallback<Void> callback) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null));
    }
}
