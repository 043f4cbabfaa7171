// Stand-in for Zendesk's core SDK (com.zendesk:core, which no registry serves): the answer of an asynchronous call.
package zendesk.core;

public abstract class Callback<T> {
    public abstract void onSuccess(T result);
}
