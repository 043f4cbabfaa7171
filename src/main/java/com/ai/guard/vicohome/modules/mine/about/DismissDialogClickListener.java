/*
 * Click handler that only dismisses the dialog it was built with; it keeps no other state and
 * triggers nothing else.
 */
package com.ai.guard.vicohome.modules.mine.about;

import android.view.View;

import com.ai.addxbase.view.dialog.CommonCornerDialog;

final class DismissDialogClickListener implements View.OnClickListener {

  final CommonCornerDialog dialog;

  DismissDialogClickListener(CommonCornerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
