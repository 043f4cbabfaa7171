/*
 * Wraps one ServicePageStep action in a Runnable so the call can be deferred. mode 0 starts the
 * service settings, 1 finishes with the service state, and any other value launches the settings.
 */
package app.settings2;

import com.ai.addxbase.permission.ServicePageStep;

/**
 * Runs one of several {@link ServicePageStep} actions, chosen by {@code mode}.
 */
public final class StepRunner implements Runnable {
    public final int mode;
    public final ServicePageStep step;

    public StepRunner(ServicePageStep step, int mode) {
        this.mode = mode;
        this.step = step;
    }

    @Override
    public final void run() {
        // Any mode other than 0 or 1 falls to the default branch.
        switch (mode) {
            case 0:
                ServicePageStep.startServiceSettings(step);
                return;
            case 1:
                ServicePageStep.finishWithServiceState(step);
                return;
            default:
                ServicePageStep.launchServiceSettings(step);
                return;
        }
    }
}
