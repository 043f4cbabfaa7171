/*
 * On click, passes the activity and the dialog it was built with to
 * RenameNickNameActivity.saveNickName, delegating all work there; the listener holds no state
 * beyond those two references.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.view.View;

import com.ai.addxbase.view.dialog.CommonCornerDialog;

final class RenameNickNameConfirmListener implements View.OnClickListener {
    final RenameNickNameActivity activity;
    final CommonCornerDialog dialog;

    RenameNickNameConfirmListener(RenameNickNameActivity renameNickNameActivity, CommonCornerDialog commonCornerDialog) {
        this.activity = renameNickNameActivity;
        this.dialog = commonCornerDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        RenameNickNameActivity.saveNickName(this.activity, this.dialog);
    }
}
