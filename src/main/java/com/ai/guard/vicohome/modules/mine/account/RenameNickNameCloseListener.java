/*
 * Closes the rename-nickname screen when clicked by finishing the activity it was built with,
 * saving nothing.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.view.View;

final class RenameNickNameCloseListener implements View.OnClickListener {
    final RenameNickNameActivity activity;

    RenameNickNameCloseListener(RenameNickNameActivity renameNickNameActivity) {
        this.activity = renameNickNameActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.finish();
    }
}
