/*
 * Handles completion of the Firebase token tasks started by PushRegistrar, with the action code
 * choosing the meaning: 0 for fetching a token, anything else for deleting one. On a fetched token
 * it marks registration complete, stores the token as bindAccount and uploads it unless it was
 * already uploaded. On failure it reports a registration error. Delete completions only log the
 * outcome.
 */
package com.ai.guard.vicohome.notification;

import com.belvovia.common.utils.LogUtils;
import com.ai.guard.vicohome.push.A4xPushBaseManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class TokenCompleteListener
        implements OnCompleteListener {

    public final int action;

    public final PushRegistrar manager;


    public TokenCompleteListener(PushRegistrar pushRegistrar, int action) {
        this.action = action;
        this.manager = pushRegistrar;
    }

    @Override
    public final void onComplete(Task task) {
        A4xPushBaseManager pushManager;
        switch (action) {
            case 0:
                pushManager = this.manager;
                pushManager.getClass();
                LogUtils.d("A4xPushManager_FCM", "getInstanceId onComplete thread=" + Thread.currentThread());
                // Success alone is not enough: a successful task with a null result takes the
                // failure branch and goes to onRegisterError.
                if (task.isSuccessful() && task.getResult() != null) {
                    pushManager.getStepState().getAndSet(A4xPushBaseManager.Step.REGISTE_COMPLETE);
                    pushManager.bindAccount = (String) task.getResult();
                    LogUtils.d("A4xPushManager_FCM", "fcm register is Success token:" + pushManager.bindAccount);
                    // The upload is skipped when tokenUploaded is already true.
                    if (!pushManager.tokenUploaded) {
                        pushManager.setPushTokenToServer();
                    }

                } else {
                    LogUtils.w("A4xPushManager_FCM", "getInstanceId failed");
                    pushManager.onRegisterError();
                    Objects.toString(task.getException());
                }
                break;
            // Covers action 1 from unRegisterInternal; bindAccount is only logged here, not
            // cleared.
            default:
                pushManager = this.manager;
                pushManager.getClass();
                if (task.isSuccessful()) {
                    LogUtils.d("A4xPushManager_FCM", "delete account success:" + pushManager.bindAccount);
                } else {
                    LogUtils.e("A4xPushManager_FCM", "delete account exception:" + pushManager.bindAccount);
                }
                break;
        }
    }
}
