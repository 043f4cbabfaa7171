/*
 * Lets a caller hear when a share request starts, succeeds or fails.
 */
package app.share.dialog;

public interface ShareRequestCallback {
    void onStart();
    void onSuccess();
    void onFailed();
}
