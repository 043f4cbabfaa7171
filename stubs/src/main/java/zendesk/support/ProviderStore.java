// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the providers of the Support SDK.
package zendesk.support;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderStore {
    private final Map<String, Attachment> uploads = new ConcurrentHashMap<>();
    private final RequestProvider requestProvider = new RequestProvider(uploads);
    private final UploadProvider uploadProvider = new UploadProvider(uploads);

    public RequestProvider requestProvider() {
        return requestProvider;
    }

    public UploadProvider uploadProvider() {
        return uploadProvider;
    }
}
