// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the requests, kept on the device (files/zendesk/requests.json) instead of on a Zendesk server.
package zendesk.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import zendesk.core.Zendesk;

final class RequestStore {
    static final RequestStore INSTANCE = new RequestStore();
    private static final Gson GSON = new Gson();

    private List<Entry> entries;
    private File loadedFrom;

    private RequestStore() {
    }

    static Long requesterId() {
        return Zendesk.INSTANCE.userId();
    }

    private File file() {
        Context context = Zendesk.INSTANCE.context();
        return context == null ? null : new File(new File(context.getFilesDir(), "zendesk"), "requests.json");
    }

    private synchronized List<Entry> entries() {
        File file = file();
        // Read again for another file (the SDK set up for a new application)
        if (entries != null && java.util.Objects.equals(file, loadedFrom)) return entries;
        loadedFrom = file;
        entries = new ArrayList<>();
        if (file != null && file.exists()) {
            try (Reader r = new FileReader(file)) {
                List<Entry> loaded = GSON.fromJson(r, new TypeToken<List<Entry>>() {
                }.getType());
                if (loaded != null) entries = loaded;
                for (Entry e : entries) {
                    if (!e.comments.isEmpty()) e.request.onLoad(e.comments.get(e.comments.size() - 1), e.comments.size());
                }
            } catch (IOException | RuntimeException ignored) {
                // An unreadable file starts an empty store.
            }
        }
        return entries;
    }

    private synchronized void save() {
        File file = file();
        if (file == null) return;
        file.getParentFile().mkdirs();
        try (Writer w = new FileWriter(file)) {
            GSON.toJson(entries, w);
        } catch (IOException ignored) {
            // Kept in memory when the file can't be written.
        }
    }

    synchronized Request create(CreateRequest create, List<Attachment> attachments) {
        // Ids are numbered on the device, one above the highest so far: none gives 1, and ids 1
        // and 4 give 5. No Zendesk server assigns them.
        long id = 1;
        for (Entry e : entries()) id = Math.max(id, e.request.getId() + 1);
        Date now = new Date();
        Request request = new Request(id, create.getSubject(), create.getDescription(), requesterId(), create.getTags(), now);
        Entry entry = new Entry(request);
        String body = create.getDescription() != null ? create.getDescription() : create.getSubject();
        CommentResponse first = new CommentResponse(1L, body, request.getRequesterId(), now, attachments);
        entry.comments.add(first);
        request.onComment(first);
        entries().add(entry);
        save();
        return request;
    }

    synchronized List<Request> all() {
        List<Request> list = new ArrayList<>();
        for (Entry e : entries()) list.add(e.request);
        return list;
    }

    /** Null when there is no such request. */
    synchronized CommentsResponse comments(Long requestId) {
        for (Entry e : entries()) {
            if (e.request.getId().equals(requestId)) {
                List<CommentResponse> newestFirst = new ArrayList<>(e.comments);
                Collections.reverse(newestFirst);
                List<User> users = new ArrayList<>();
                // In this stub the requester is always named "Me", not by the user's name on
                // Zendesk.
                users.add(new User(e.request.getRequesterId(), "Me", false));
                for (Map.Entry<Long, String> agent : e.agents.entrySet()) {
                    users.add(new User(agent.getKey(), agent.getValue(), true));
                }
                return new CommentsResponse(newestFirst, users);
            }
        }
        return null;
    }

    /** An agent's comment on the request (agents get ids of their own, apart from the users'). */
    synchronized boolean reply(long requestId, String agentName, String body) {
        for (Entry e : entries()) {
            if (e.request.getId() == requestId) {
                Long agentId = null;
                for (Map.Entry<Long, String> agent : e.agents.entrySet()) {
                    if (agent.getValue().equals(agentName)) agentId = agent.getKey();
                }
                if (agentId == null) {
                    // Agents get negative ids, -1 then -2 and so on, in order of first reply
                    // within each request. In Zendesk, ids come from the server.
                    agentId = -(e.agents.size() + 1L);
                    e.agents.put(agentId, agentName);
                }
                // A moment after the request's last change, so that the reply reads as newer
                Date at = new Date(Math.max(System.currentTimeMillis(), e.request.getUpdatedAt().getTime() + 1));
                // Comment ids restart at 1 in each request here, counting the description as
                // comment 1.
                CommentResponse comment = new CommentResponse(e.comments.size() + 1L, body, agentId, at, null);
                e.comments.add(comment);
                e.request.onComment(comment);
                save();
                return true;
            }
        }
        return false;
    }

    <T> void answer(ZendeskCallback<T> callback, T result) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }

    <T> void fail(ZendeskCallback<T> callback, String reason, int status) {
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onError(new ErrorResponse() {
            @Override
            public String getReason() {
                return reason;
            }

            @Override
            public int getStatus() {
                return status;
            }
        }));
    }

    private static final class Entry {
        final Request request;
        final List<CommentResponse> comments = new ArrayList<>();
        // agent id -> name, of the agents who answered
        final Map<Long, String> agents = new LinkedHashMap<>();

        Entry(Request request) {
            this.request = request;
        }
    }
}
