/*
 * Reports a request's outcome: an error code and message, or a typed result.
 */
package callback;

public interface RequestResultCallback<T> {
    void onError(int code, String errorMessage);
    void onSuccess(int code, String message, T result);
}
