/*
 * Calls back into LoginExpiredReceiver once a login-expired dialog is dismissed. It passes the
 * receiver and the activity that were captured when the listener was created.
 */
package app.login.expiry;

import android.app.Activity;
import android.content.DialogInterface;

import com.ai.guard.vicohome.receiver.LoginExpiredReceiver;

public final class LoginExpiredDismissListener implements DialogInterface.OnDismissListener {
    public final LoginExpiredReceiver receiver;
    public final Activity activity;

    public LoginExpiredDismissListener(LoginExpiredReceiver receiver, Activity activity) {
        this.receiver = receiver;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        LoginExpiredReceiver.handleDialogDismiss(receiver, activity);
    }
}
