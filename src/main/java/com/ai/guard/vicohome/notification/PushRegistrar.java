/*
 * Firebase Cloud Messaging variant of A4xPushBaseManager, kept as one instance built during class
 * initialization. registerInternal asks Firebase for the current token and hands the result to
 * TokenCompleteListener with action 0. unRegisterInternal deletes the token and reports through
 * action 1. Once received, the token lives in the inherited bindAccount field.
 */
package com.ai.guard.vicohome.notification;

import androidx.annotation.NonNull;

import com.belvovia.common.utils.AddxExecutors;
import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.AppTask;
import com.ai.guard.vicohome.push.A4xPushBaseManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.messaging.FirebaseMessaging;

public final class PushRegistrar extends A4xPushBaseManager {
    private static PushRegistrar instance;
    public static final int TOKEN_ACTION = 0;

    public static PushRegistrar getInstance() {
        return instance;
    }

    static {
        // Class initialization finishes before any other thread may use the class, so callers of
        // getInstance see the assigned instance even though the AppTask is submitted first.
        PushRegistrar a4xPushManagerFCM = new PushRegistrar();
        AddxExecutors.cachedThreadPool.execute(new AppTask(9));
        instance = a4xPushManagerFCM;
    }

    @Override
    public String getBindAccount() {
        return bindAccount;
    }

    @Override
    public void registerInternal() {
        super.registerInternal();
        LogUtils.d("A4xPushManager_FCM", "registerInternal--FCMManager");
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new TokenCompleteListener(this, 0))
                    .addOnFailureListener(new OnFailureListener() {
                        // Only logs here. The complete listener also fires for a failed task, and
                        // the registration error is reported there.
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            LogUtils.e("A4xPushManager_FCM", "getInstanceId onFailure :", e);
                            e.getMessage();
                            int tokenAction = PushRegistrar.TOKEN_ACTION;
                            PushRegistrar.this.getClass();
                        }
                    });
        } catch (Exception e) {
            LogUtils.e("A4xPushManager_FCM", "please check google service and login");
            e.getMessage();
            onRegisterError();
        }
    }

    @Override
    public void unRegisterInternal() {
        LogUtils.d("A4xPushManager_FCM", "delete account:" + bindAccount);
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new TokenCompleteListener(this, 1));
    }

    @Override
    public String getPushType() {
        return "101";
    }

    @Override
    public void resetBadgeNum() {
    }
}
