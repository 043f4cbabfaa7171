// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): why a call failed.
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();

    int getStatus();
}
