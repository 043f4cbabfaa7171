/*
 * Routes a view click to one of two static handlers on GoogleAuthActivity, chosen by the clickType
 * fixed at construction, and passes the stored activity to it; the clicked view itself is ignored.
 */
package com.ai.addxavlinkage.ui;

import android.view.View;

public final class AuthClickListener implements View.OnClickListener {

    // 0 forwards clicks to the primary handler, any other value to the secondary one
    public final int clickType;
    public final GoogleAuthActivity activity;

    /**
     * Both values are final, so a listener's target never changes after creation.
     */
    public AuthClickListener(GoogleAuthActivity googleAuthActivity, int clickType) {
        this.clickType = clickType;
        this.activity = googleAuthActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                GoogleAuthActivity.onPrimaryClick(this.activity);
                return;
            default:
                GoogleAuthActivity.onSecondaryClick(this.activity);
                return;
        }
    }
}
