/*
 * Handles the confirm button of the clear-cache dialog by dismissing the dialog first and then
 * passing the activity to AboutActivity.loadCacheSize.
 */
package com.ai.guard.vicohome.modules.mine.about;

import android.view.View;

import com.ai.addxbase.view.dialog.CommonCornerDialog;

final class ClearCacheClickListener implements View.OnClickListener {

  final AboutActivity activity;
  final CommonCornerDialog dialog;

  ClearCacheClickListener(AboutActivity activity, CommonCornerDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    AboutActivity.loadCacheSize(activity);
  }
}
