package com.ai.addxnet;

/**
 * Told by ApiClient.updateAPiHost when the API base URL changes, so that clients built on the old
 * URL can rebuild their services.
 */
public interface UrlChangeListener {
    void onUrlChange(String newUrl);
}
