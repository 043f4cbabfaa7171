// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the answer of an asynchronous call.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
