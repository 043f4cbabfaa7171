/*
 * Callback to report progress with current and total counts, dismiss a dialog and toggle whether
 * progress shows.
 */
package app.progress;

public interface ProgressCallback {
    void updateProgress(int progress, int current, int total);

    void dismissDialog();

    void setShowProgress(Boolean isshow);
}
