/*
 * Runs one of two A4xPushBaseManager actions as a Runnable. Code 0 runs the primary action, and
 * every other code runs the secondary one.
 */
package app.push.task;

import com.ai.guard.vicohome.push.A4xPushBaseManager;

public final class PushManagerRunnable implements Runnable {
    public final int action;
    public final A4xPushBaseManager manager;

    public PushManagerRunnable(A4xPushBaseManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (action == 0) {
            A4xPushBaseManager.performPrimaryAction(manager);
        }
        else {
            A4xPushBaseManager.performSecondaryAction(manager);
        }
    }
}
