package app.errors;

import com.belvovia.common.utils.LogUtils;

/**
 * A screen part that reports failures of its background work to the user.
 */
public interface ErrorHost {

    // Shows the failure
    void showError(Throwable throwable);

    // Logs the failure and hands it to the host
    static void onError(ErrorHost host, Throwable throwable) {
        LogUtils.e("ErrorHost", "task failed", throwable);
        host.showError(throwable);
    }
}
