/*
 * Runnable that dispatches to one of five static handlers in different UI classes, chosen by the
 * int passed at construction. target is cast to the class each case expects, so pairing a code
 * with the wrong object throws ClassCastException only when run. Every code above 3, not only 4,
 * goes to WifiAPConnectFragment.
 */
package com.ai.addxbind.devicebind.ui;

public final class ChatInfoCallback implements Runnable {
    public final int kind;
    public final Object target;

    public ChatInfoCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                APSetPasswordActivity.retryConnectWifi((APSetPasswordActivity) this.target);
                return;
            case 1:
                BindCameraAPDingDongActivity.releaseMediaPlayer((BindCameraAPDingDongActivity) this.target);
                return;
            case 2:
                CableWireChooseActivity.onFeedbackClick((CableWireChooseActivity) this.target);
                return;
            case 3:
                Sim4GInfoCheckActivity.onFeedbackClick((Sim4GInfoCheckActivity) this.target);
                return;
            default:
                WifiAPConnectFragment.onFeedbackClick((WifiAPConnectFragment) this.target);
                return;
        }
    }
}
