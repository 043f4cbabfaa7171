/*
 * Wraps one of three AboutActivity toggle calls in a Runnable so it can be posted and run later.
 * The activity and an action code are fixed at construction and read once each time run executes.
 */
package app.about.actions;

import com.ai.guard.vicohome.modules.mine.about.AboutActivity;

public final class AboutActionRunnable implements Runnable {
    public final int action;
    public final AboutActivity activity;

    public AboutActionRunnable(AboutActivity activity,
                               int action) {
        this.action = action;
        this.activity = activity;
    }

    // The action index picks which activity toggle to run
    @Override
    public final void run() {
        switch (action) {
            case 0:
                AboutActivity.invokeDeleteDeviceToggle(activity);
                break;
            case 1:
                AboutActivity.invokeLiveDebugToggle(activity);
                break;
            // Any code other than 0 or 1, including negative ones, lands here.
            default:
                AboutActivity.invokeSkipOtaToggle(activity);
                break;
        }
    }
}
