/*
 * Forwards a LiveData value to one of two DeleteAccountConfirmActivity handlers chosen by the type
 * code fixed at construction; both cases cast the value to AccountResultData, so the observed
 * LiveData must carry that type.
 */
package com.ai.guard.vicohome.modules.mine.account;

import androidx.lifecycle.Observer;

public final class DeleteAccountConfirmObserver implements Observer {
    public final int type;
    public final DeleteAccountConfirmActivity activity;

    public DeleteAccountConfirmObserver(DeleteAccountConfirmActivity deleteAccountConfirmActivity, int type) {
        this.type = type;
        this.activity = deleteAccountConfirmActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (type) {
            case 0:
                DeleteAccountConfirmActivity.onDeleteResult(this.activity, (AccountResultData) value);
                return;
            // Any code other than 0 goes to the state handler.
            default:
                DeleteAccountConfirmActivity.onDeleteStateChanged(this.activity, (AccountResultData) value);
                return;
        }
    }
}
