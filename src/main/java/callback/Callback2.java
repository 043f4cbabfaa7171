package callback;

/**
 * The typed result arrives only through onSuccess. onError gets an int and a message.
 */
public interface Callback2<T> {
    void onError(int i, String errorMessage);
    void onSuccess(int i, String message, T result);
}
