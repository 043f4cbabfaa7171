/*
 * Forwards LiveData updates on the registration screen to one of three static RegisterActivity
 * handlers, picked by the index given when the observer was built.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.util.Pair;

import androidx.lifecycle.Observer;

public final class RegisterObserver implements Observer {
    public final int index;

    public final RegisterActivity activity;

    public RegisterObserver(RegisterActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object object) {
        // Index 0 expects a Pair for onCountrySelected and 1 a registration result. Any other
        // index expects a node URL query result, and a value of the wrong type throws a
        // ClassCastException.
        switch (index) {
            case 0:
                RegisterActivity.onCountrySelected(activity, (Pair) object);
                return;
            case 1:
                RegisterActivity.handleRegisterResult(activity, (AccountResultData) object);
                return;
            default:
                RegisterActivity.onQueryNodeResult(activity, (NodeUrlResultData) object);
                return;
        }
    }
}
