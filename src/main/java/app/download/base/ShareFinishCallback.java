/*
 * A single argument-free callback that signals sharing has finished.
 */
package app.download.base;

public interface ShareFinishCallback {
    void isShareFinish();
}
