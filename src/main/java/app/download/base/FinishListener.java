/*
 * Reports the end of a batch with its total, error count and error-part text.
 */
package app.download.base;

public interface FinishListener {
    void onFinish(boolean success, int total, int errorCount, String errorPart);
}
