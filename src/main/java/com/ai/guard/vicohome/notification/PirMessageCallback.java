/*
 * Forwards every Handler message to PirNotificationManager.handleMessage. Returning false lets
 * the Handler still run its own handleMessage afterwards.
 */
package com.ai.guard.vicohome.notification;

import android.os.Handler;
import android.os.Message;

public final class PirMessageCallback implements Handler.Callback {
    public final PirNotificationManager notifier;

    public PirMessageCallback(PirNotificationManager pirNotificationManager) {
        this.notifier = pirNotificationManager;
    }


    @Override
    public final boolean handleMessage(Message message) {
        PirNotificationManager.handleMessage(notifier, message);
        return false;
    }
}
